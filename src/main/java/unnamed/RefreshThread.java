package unnamed;

/**
 * Reloads the player list off the UI thread. games is cleared first so callLoadItems fetches fresh
 * data.
 */
final class RefreshThread
        extends Thread {
    private PlayerListScreen screen;

    RefreshThread(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.games = null;
        PlayerListScreen.callLoadItems(screen);

        screen.components.removeElement(screen.itemList);
        PlayerListScreen.callBuildList(screen);
        screen.addItem(screen.itemList);

        screen.itemList.focused = true;
        screen.itemList.activate();

        // Hides the loading indicator shown by whoever started this thread.
        Game.hideLoading();
    }
}
