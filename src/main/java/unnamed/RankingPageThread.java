/*
 * Fetches the friend ranking page off the UI thread, replaces whichever list was shown with a
 * rebuilt friend list, leaves both lists unfocused, and hides the loading indicator.
 */
package unnamed;

final class RankingPageThread
        extends Thread {
    private RankingScreen screen;

    RankingPageThread(RankingScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.pageItems = null;
        RankingScreen.loadPageData(screen);

        screen.components.removeElement(screen.overallList);
        screen.components.removeElement(screen.friendList);
        RankingScreen.rebuildFriendList(screen);
        screen.addItem(screen.friendList);
        if (screen.overallList != null) {
            screen.overallList.focused = false;
        }
        screen.friendList.focused = false;

        Game.hideLoading();
    }
}
