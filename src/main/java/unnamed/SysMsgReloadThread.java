/*
 * Reloads the mailbox list off the UI thread. It clears the cached static list for the view the
 * screen shows, system or user, reloads, swaps in a rebuilt messageList, focuses it, and hides the
 * loading indicator.
 */
package unnamed;

final class SysMsgReloadThread
        extends Thread {
    private MailboxScreen screen;

    SysMsgReloadThread(MailboxScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (MailboxScreen.showsSystem(screen)) {
            MailboxScreen.systemMessages = null;
        } else {
            MailboxScreen.userMessages = null;
        }
        System.out.println("this is reloadSysMsg");
        MailboxScreen.reloadMessages(screen);
        System.out.println("this is reloadSysMsg");

        // Both lists are removed before one is added, so only messageList remains.
        screen.components.removeElement(screen.otherList);
        screen.components.removeElement(screen.messageList);
        MailboxScreen.rebuildList(screen);
        screen.addItem(screen.messageList);
        if (screen.otherList != null) {
            screen.otherList.focused = false;
        }
        screen.messageList.focused = true;
        screen.messageList.activate();

        Game.hideLoading();
    }
}
