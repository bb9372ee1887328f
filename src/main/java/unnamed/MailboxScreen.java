package unnamed;

import java.util.Vector;

/**
 * The mailbox (state 6): a tab bar for system and user messages over the list of the shown tab.
 * The messages of each tab stay in static fields with their page, so the mailbox opens again on
 * what it last fetched. A row's "查看" (or a tap beside its links) opens the message, "删除" asks
 * to delete it.
 */
public final class MailboxScreen extends MenuScreen {
    public static Vector systemMessages;
    public static Vector userMessages;
    public static Message selectedMessage;
    /** Page asked for and total pages, of the system tab [0] and the user tab [1]. */
    private static int[] pageIndex = { 1, 1 };
    private static int[] pageCount = new int[2];
    private static int pageSize = 10;

    public Form tabBar;
    /** The shown tab's list, and the list the other tab showed before a tab change. */
    public Form messageList;
    public Form otherList;

    public MailboxScreen() {
        super();
        mode = 3;
        innerY = clipY;
        tabBar = addDialog("系统消息", "用户消息", clipX, clipY, width, 25, 0);
        tabBar.focused = true;
        tabBar.activate();
        if (systemMessages == null) {
            reloadMessages(this);
        }
        rebuildList();
        addItem(messageList);
    }

    static boolean showsSystem(MailboxScreen screen) {
        return screen.tabBar.selectedIndex == 0;
    }

    /**
     * Fetches the shown tab's page (id|senderId|sender|time|content) into its static field.
     */
    static void reloadMessages(MailboxScreen screen) {
        int tab = showsSystem(screen) ? 0 : 1;
        Vector records = NetClient.records(NetClient.request(NetClient.server, NetClient.session, "messages",
                "&box=" + (tab == 0 ? "system" : "user") + "&page=" + pageIndex[tab] + "&size=" + pageSize));
        pageIndex[tab] = NetClient.page;
        pageCount[tab] = NetClient.total;
        Vector messages = new Vector();
        for (int i = 0; i < records.size(); i++) {
            String[] f = (String[]) records.elementAt(i);
            Message m = new Message();
            m.id = f[0];
            m.senderId = f[1];
            m.sender = f[2];
            m.time = Long.parseLong(f[3]);
            m.content = f[4];
            messages.addElement(m);
        }
        if (tab == 0) {
            systemMessages = messages;
        } else {
            userMessages = messages;
        }
    }

    static void rebuildList(MailboxScreen screen) {
        screen.rebuildList();
    }

    private Vector shownMessages() {
        return showsSystem(this) ? systemMessages : userMessages;
    }

    /**
     * Builds messageList from the shown tab's messages, with the pager after the rows.
     */
    public void rebuildList() {
        int tab = showsSystem(this) ? 0 : 1;
        Vector messages = shownMessages();
        messageList = new Form();
        messageList.setItemWidth(innerWidth);
        messageList.scrollable = true;
        messageList.setBounds(innerX, clipY + 25, innerWidth, height - 25 - 25 - 3);
        for (int i = 0; i < messages.size(); i++) {
            Message m = (Message) messages.elementAt(i);
            TextAreaItem item = new TextAreaItem();
            item.width = messageList.itemWidth;
            TextArea text = new TextArea();
            text.bordered = false;
            item.layoutText(text);
            text.appendText((tab == 0 ? "系统" : m.sender) + "  " + UiUtil.formatTime(m.time), 0x59a9de);
            text.appendLine(m.content, 0);
            text.appendLine("", 0);
            text.appendButton("查看", 0x59a9de);
            text.selectables.addElement(text.elements.lastElement());
            text.appendButton("  删除", 0xff4500);
            text.selectables.addElement(text.elements.lastElement());
            item.layoutText(text);
            messageList.add(item);
            item.layoutText(text);
        }
        if (messages.size() == 0) {
            messageList.add(UiUtil.createEmptyItem(messageList.itemWidth, (byte) (width / 40)));
        } else {
            UiUtil.appendPager(messageList, width, pageCount[tab], pageIndex[tab]);
        }
    }

    static void deleteSelected(MailboxScreen screen, Message message) {
        if (Game.deleteMessage(message.id)) {
            removeMessage(message);
            Game.showLoading();
            new SysMsgReloadThread(screen).start();
        }
    }

    static void removeMessage(Message message) {
        if (systemMessages != null) {
            systemMessages.removeElement(message);
        }
        if (userMessages != null) {
            userMessages.removeElement(message);
        }
    }

    public void handleEvent(Object sender, int event) {
        if (sender == tabBar) {
            otherList = messageList;
            Game.showLoading();
            new SysMsgReloadThread(this).start();
        } else if (sender == messageList) {
            TextAreaItem item = (TextAreaItem) messageList.selectedItem();
            if (item.type == 0) {
                selectedMessage = (Message) shownMessages().elementAt(messageList.selectedIndex);
                if (item.textItem.selectedIndex == 1) {
                    SysMsgAction action = new SysMsgAction(this);
                    action.setText("确认删除?");
                    Game.dialogs[1] = action;
                } else {
                    MessageDetailScreen.messageData = selectedMessage;
                    MessageDetailScreen.replyMode = showsSystem(this) ? 1 : 0;
                    Game.instance.nextState = 16;
                }
            } else if (item.type == 1 && item.textItem.selectedIndex != -1) {
                int tab = showsSystem(this) ? 0 : 1;
                ListItem link = (ListItem) item.textItem.selectables.elementAt(item.textItem.selectedIndex);
                pageIndex[tab] += "上一页".equals(link.text) ? -1 : 1;
                Game.showLoading();
                new ReloadThread(this).start();
            }
        }
    }

    /**
     * Like the ranking: key 6 moves from the tab bar into the list, key 1 on the first row back.
     */
    public void handleInput() {
        super.handleInput();
        if (messageList.focused) {
            if (InputState.keyCode == 1 && messageList.selectedIndex == 0) {
                messageList.select(-1);
                messageList.focused = false;
                tabBar.focused = true;
            } else {
                messageList.handleInput();
            }
        } else if (tabBar.focused) {
            tabBar.handleInput();
            if (InputState.keyCode == 6) {
                tabBar.focused = false;
                messageList.focused = true;
                messageList.activate();
            }
        }
    }

    public void onBack() {
        Game.instance.nextState = Game.loggedIn ? 1 : 0;
    }
}
