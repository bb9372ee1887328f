/*
 * Confirmation dialog for a message detail screen; choosing option 1 on close deletes the shown
 * message.
 */
package unnamed;

final class DeleteConfirmAction
        extends ConfirmDialog {
    private MessageDetailScreen screen;

    DeleteConfirmAction(MessageDetailScreen screen) {
        this.screen = screen;
    }

    public final void onClose() {
        if (choice == 1) {
            MessageDetailScreen.confirmDelete(screen);
        }
    }
}
