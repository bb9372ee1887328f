/*
 * Confirmation dialog for the mailbox; choice 1 on close deletes the mailbox's selected message.
 */
package unnamed;

final class SysMsgAction
        extends ConfirmDialog {
    private MailboxScreen screen;

    SysMsgAction(MailboxScreen screen) {
        this.screen = screen;
    }

    public final void onClose() {
        if (choice == 1) {
            MailboxScreen.deleteSelected(screen, MailboxScreen.selectedMessage);
        }
    }
}
