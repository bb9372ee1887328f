package unnamed;

final class ReloadThread extends Thread {
	private PagedListScreen owner;

	ReloadThread(PagedListScreen comp) {
		this.owner = comp;
	}

	/**
	 * This runs off the UI thread. The old lists are swapped for the rebuilt contentList, which
	 * must be non-null after rebuildList. The loading indicator is hidden last.
	 */
	public final void run() {
		PagedListScreen.fetchPage(this.owner);

		((BaseScreen)this.owner).items.removeElement(this.owner.tabList);
		if (this.owner.contentList != null) {
			((BaseScreen)this.owner).items.removeElement(this.owner.contentList);
		}

		this.owner.rebuildList();
		this.owner.addItem(this.owner.contentList);
		this.owner.contentList.active = true;
		if (this.owner.tabList != null) {
			this.owner.tabList.active = false;
		}

		this.owner.contentList.activateSelected();
		GameCanvas.instance.hideLoading();
	}
}
