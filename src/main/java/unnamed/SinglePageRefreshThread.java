/*
 * Refetches the current page off the UI thread and replaces the screen's list with a rebuilt one.
 * It then focuses and activates the list and hides the loading indicator.
 */
package unnamed;

final class SinglePageRefreshThread
        extends Thread {
    private SinglePageRankScreen screen;

    SinglePageRefreshThread(SinglePageRankScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        SinglePageRankScreen.reloadPageData(screen);
        screen.components.removeElement(screen.itemList);
        SinglePageRankScreen.rebuildItemList(screen);
        screen.addItem(screen.itemList);
        screen.itemList.focused = true;
        screen.itemList.activate();

        Game.hideLoading();
    }
}
