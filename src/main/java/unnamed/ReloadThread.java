package unnamed;

final class ReloadThread extends Thread {
	private MailboxScreen owner;

	ReloadThread(MailboxScreen comp) {
		this.owner = comp;
	}

	/**
	 * This runs off the UI thread. The old lists are swapped for the rebuilt messageList, which
	 * must be non-null after rebuildList. The loading indicator is hidden last.
	 */
	public final void run() {
		MailboxScreen.reloadMessages(this.owner);

		this.owner.components.removeElement(this.owner.otherList);
		if (this.owner.messageList != null) {
			this.owner.components.removeElement(this.owner.messageList);
		}

		this.owner.rebuildList();
		this.owner.addItem(this.owner.messageList);
		this.owner.messageList.focused = true;
		if (this.owner.otherList != null) {
			this.owner.otherList.focused = false;
		}

		this.owner.messageList.activate();
		Game.hideLoading();
	}
}
