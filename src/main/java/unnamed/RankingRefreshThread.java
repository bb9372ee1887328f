/*
 * Fetches the overall ranking page off the UI thread and swaps a rebuilt overall list in for
 * whichever list was shown. It then focuses and activates that list and hides the loading
 * indicator.
 */
package unnamed;

final class RankingRefreshThread
        extends Thread {
    private RankingScreen screen;

    RankingRefreshThread(RankingScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.overallItems = null;
        RankingScreen.reloadData(screen);

        screen.components.removeElement(screen.friendList);
        screen.components.removeElement(screen.overallList);
        RankingScreen.rebuildOverallList(screen);
        screen.addItem(screen.overallList);
        if (screen.friendList != null) {
            screen.friendList.focused = false;
        }
        screen.overallList.focused = true;
        screen.overallList.activate();

        Game.hideLoading();
    }
}
