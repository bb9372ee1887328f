/*
 * Shows one message, read from the static messageData, as a text area with a time line and a
 * sender line. When replyMode is 0 the real sender is shown and reply and delete buttons are
 * added; any other mode labels the sender as the system and adds no buttons. Choosing reply sets
 * MessageScreen.resultCode to 16 and requests state 17. Choosing delete opens a
 * DeleteConfirmAction whose confirmation calls confirmDelete. Back and a successful delete both
 * request state 6.
 */
package unnamed;

public final class MessageDetailScreen extends MenuScreen {
    /**
     * Must be set before construction, because the constructor reads its content, time and sender.
     */
    public static Message messageData;
    public static int replyMode = 0;
    private TextArea detailList;
    public static byte priority;

    public MessageDetailScreen() {
        super();
        title = "信息详情";
        mode = 2;
        try {
            Thread.sleep(600L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        int y = innerY;
        // For example, innerWidth 220 gives 200.
        int textWidth = innerWidth * 10 / 11;

        detailList = TextArea.create(messageData.content, textWidth, 0);
        TextArea textField = detailList;

        textField.font = DrawTools.defaultFont;
        if (replyMode == 0) {
            textField.appendLine("时间:" + UiUtil.formatTime(messageData.time), 0);
            textField.appendLine("发送者:" + messageData.sender, 0);
        } else {
            textField.appendLine("时间:" + UiUtil.formatTime(messageData.time), 0);
            textField.appendLine("发送者:系统", 0);
        }
        detailList.setBounds(innerX, y, innerWidth, innerHeight);
        if (replyMode == 0) {
            ListItem replyButton = new ListItem(0x59A9DE,
                    "回复", detailList.font);

            detailList.addComponent(replyButton);
            // For example, innerWidth 240 places the reply button at x 90.
            replyButton.x = innerWidth * 3 / 8;
            // Reply becomes selectable first and delete second, so handleEvent reads selectedIndex
            // 0 as reply and any other index as delete.
            detailList.selectables.addElement(detailList.elements.
                    lastElement());

            ListItem deleteButton = new ListItem(0x59A9DE,
                    "删除", detailList.font);
            detailList.appendComponent(deleteButton);
            // Moves delete 10 pixels right of where appendComponent placed it.
            deleteButton.x += 10;
            detailList.selectables.addElement(detailList.elements.
                    lastElement());
        }
        addItem(detailList);
        detailList.focused = true;
        detailList.selectedIndex = 0;

    }

    public final void handleInput() {
        super.handleInput();

        if (detailList.focused) {
            detailList.focused = true;
            detailList.handleInput();
        }
    }

    public final void handleEvent(Object sender, int event) {
        super.handleEvent(sender, event);
        if (sender == detailList) {
            if (detailList.selectedIndex == 0) {
                MessageScreen.resultCode = 16;

                Game.instance.nextState = 17;

            } else {
                DeleteConfirmAction
                        deleteConfirmAction
                        = new DeleteConfirmAction(this);
                deleteConfirmAction.setText("确认删除?");
                // The dialog is stored in slot 1 of Game.dialogs; its onClose calls confirmDelete
                // only for choice 1.
                Game.dialogs[1]
                        = deleteConfirmAction;

            }
        }
    }

    public final void onBack() {
        Game.instance.nextState = 6;
    }

    static void confirmDelete(MessageDetailScreen screen) {
        // Only a true result from Game.deleteMessage removes the message from the mailbox and
        // leaves the screen; on false nothing changes.
        if (Game.deleteMessage(messageData.id)) {
            MailboxScreen.removeMessage(messageData);
            Game.instance.nextState = 6;
        }
    }
}
