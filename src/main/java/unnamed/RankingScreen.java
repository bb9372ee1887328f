/*
 * Ranking screen with a two-tab bar: an overall ranking fetched when the screen is built, and a
 * friend ranking fetched when its tab is first chosen. Each tab renders its entries into a
 * scrollable Form below the tab bar, with a challenge button on each row but the current user's
 * and a pager row at the end. Switching tabs removes both ranking lists from components and adds
 * back the rebuilt one, so only one of them is present. Page changes run on RankingRefreshThread
 * or RankingPageThread, which call back through the static helpers at the bottom to fetch and
 * rebuild. Focus moves between the tab bar and the active list on key codes 6 and 1.
 */
package unnamed;

import java.util.Vector;

public final class RankingScreen extends MenuScreen {
    /**
     * loadPageData overwrites this with the page the server returns, so the next paging step
     * starts from that page.
     */
    private int pageIndex = 1; // 当前页
    private int pageSize = 10; // 页面数据量
    private int totalPages;
    private int currentPage;
    /**
     * Static, so the overall page position survives leaving and recreating the screen.
     */
    public static int overallPageIndex = 1;
    private static int fetchSize = 10; // 每页最多显示条目
    /**
     * Copied from Game.lastTotal and Game.lastPage after each overall fetch; these values and the
     * next field feed the overall pager.
     */
    public static int overallTotalPages;
    public static int overallCurrentPage;
    /**
     * Passed as ChallengeForm.extra when a challenge starts from either list.
     */
    public static String userId;
    /**
     * Null means the friend tab has not been fetched yet, so choosing that tab starts a reload
     * instead of a rebuild.
     */
    public Vector pageItems;
    public static Vector overallItems;
    public Form overallList;
    public Form friendList;
    private Form tabBar;
    public static RankEntry currentUser;
    /**
     * Used as the screen title.
     */
    public static String serverUrl;

    /**
     * Top y of both lists, set in the constructor to clipY plus listPadding so the lists start
     * under the tab bar.
     */
    private int listTop = 0;
    /**
     * Height of the tab bar; it is also subtracted from the list heights.
     */
    private int listPadding = 25;

    public RankingScreen() {
        super();
        super.title = serverUrl;
        mode = 3;
        int y = clipY;
        innerY = y;
        RankingScreen self = this;
        int height;

        // Fetches the first overall page synchronously, so overallItems is filled before
        // buildOverallList runs below.
        loadRankData();
        self.font = DrawTools.defaultFont;

        height = self.clipY;
        self.listTop = height;
        // Tab 0 is the overall ranking and tab 1 the friend ranking; handleEvent and handleInput
        // rely on these indexes.
        self.tabBar = self.addDialog("总排名", "好友排名",
                                     self.clipX, height, self.width,
                                     self.listPadding, 0);
        self.tabBar.listener = self;
        // The tab bar starts focused while the overall list starts unfocused, so handleInput first
        // routes keys to the tabs.
        self.tabBar.focused = true;
        self.tabBar.activate();

        // For example, clipY 30 gives a listTop of 55.
        self.listTop += self.listPadding;

        self.buildOverallList();
        self.addItem(self.overallList);
        self.overallList.listener = self;
        self.overallList.focused = false;
    }

    /**
     * Rebuilds friendList from pageItems, which must be non-null. Rows are added in pageItems
     * order, so a row index in handleEvent is also a pageItems index.
     */
    private void buildFriendList() {
        friendList = new Form();

        friendList.setItemWidth(innerWidth);
        friendList.scrollable = true;
        friendList.focused = false;
        friendList.listener = this;

        int y = listTop;
        int height = this.height;
        int itemHeight = listPadding;

        // The height leaves room for the tab bar and margins; for example, height 320 gives 267.
        friendList.setBounds(innerX, y, innerWidth, height - itemHeight - 25 - 3);

        int len = pageItems.size();

        for (int i = 0; i < len; i++) {
            TextAreaItem item;

            RankEntry user = (RankEntry) pageItems.elementAt(i);

            item = new TextAreaItem();

            System.out.println("++++++++++++============" + pageItems.size());
            // Row width comes from overallList, so overallList must already be built; the
            // constructor builds it.
            item.width = overallList.itemWidth;

            TextArea textField = new TextArea();

            textField.insetLeft = 5;
            textField.insetTop = 2;
            textField.insetBottom = 2;
            textField.font = DrawTools.defaultFont;
            textField.bordered = false;
            // The first layoutText attaches the empty text area to the item; the later calls size
            // the row to the finished content.
            item.layoutText(textField);
            // A missing or empty nickname is replaced on the entry itself with the guest label.
            if (user.nickname == null || user.nickname.length() == 0) {
                user.nickname = "游客";
            }
            textField.appendText((user.rank) + "." + user.nickname, 0);

            textField.appendLine(UiUtil.formatTime(user.time),
                                                    0);
            textField.appendText("  分数:" + user.score, 0);
            // Only rows for other users get a challenge button. Adding it to selectables makes it
            // selection index 0 of that row, and the current user's row has no selectables.
            if (!user.userId.equals(Game.currentUser.userId)) {
                textField.appendButton("发起挑战", 0x59A9DE);
                textField.selectables.addElement(textField.elements.lastElement());
            }
            item.layoutText(textField);
            friendList.add(item);
            // Laid out again after add, which recomputes the text bounds from the item's y at that
            // point.
            item.layoutText(textField);
        }
        // An empty page shows one placeholder row and no pager; for example, width 240 passes size
        // 6.
        if (len == 0) {
            friendList.add(UiUtil.createEmptyItem(friendList.itemWidth,
                                                        (byte) (width /
                    40)));
            return;
        } else {
            // The pager uses the friend page count and page stored by loadPageData.
            UiUtil.appendPager(friendList, width,
                                       totalPages, currentPage);
            return;
        }
    }

    /**
     * Same row layout as buildFriendList, but built from the static overallItems, so a tab switch
     * can rebuild it without a fetch.
     */
    private void buildOverallList() {
        overallList = new Form();
        overallList.setItemWidth(innerWidth);
        overallList.scrollable = true;
        overallList.focused = false;
        overallList.listener = this;
        overallList.setBounds(innerX, listTop, innerWidth,
                                         height - listPadding - 25 - 3);
        int len = overallItems.size();
        for (int i = 0; i < len; i++) {
            TextAreaItem item;
            RankEntry user = (RankEntry) overallItems.elementAt(i);

            item = new TextAreaItem();
            item.width = overallList.itemWidth;

            TextArea textField = new TextArea();

            textField.insetLeft = 5;
            textField.insetTop = 2;
            textField.insetBottom = 2;
            textField.font = DrawTools.defaultFont;
            textField.bordered = false;
            item.layoutText(textField);
            if (user.nickname == null || user.nickname.length() == 0) {
                user.nickname = "游客";
            }
            textField.appendText((user.rank) + "." + user.nickname, 0);

            textField.appendLine(UiUtil.formatTime(user.time),
                                                    0);
            textField.appendText("  分数:" + user.score, 0);
            if (!user.userId.equals(Game.currentUser.userId)) {
                textField.appendButton("发起挑战", 0x59A9DE);
                textField.selectables.addElement(textField.elements.lastElement());
            }
            item.layoutText(textField);
            overallList.add(item);
            item.layoutText(textField);
        }

        if (len == 0) {
            overallList.add(UiUtil.createEmptyItem(overallList.itemWidth,
                                                         (byte) (width /
                    40)));
            return;
        } else {
            // The overall pager is driven by the static overall page numbers, not the per-instance
            // totalPages and currentPage.
            UiUtil.appendPager(overallList, width,
                                        overallTotalPages, overallCurrentPage);
            return;
        }
    }

    /**
     * overallPageIndex is replaced by the page the server reports, so
     * later prev/next steps start from that page. Game.lastTotal and lastPage must be read right
     * after the fetch, because the next fetch overwrites them.
     */
    private static void loadRankData() {
        overallItems = Game.fetchTopRanking(overallPageIndex, fetchSize);
        overallTotalPages = Game.lastTotal;
        overallCurrentPage = Game.lastPage;
        overallPageIndex = overallCurrentPage;
        System.out.println("TOP>SIZE+++++++" + overallItems.size());
    }

    /**
     * Dispatches on the sender: the tab bar switches lists, and a list reports either a row's
     * challenge button or a pager link.
     */
    public final void handleEvent(Object sender, int event) {
        super.handleEvent(sender, event);

        if (sender == tabBar) {
            if (tabBar.selectedIndex == 0) {
                // Removing both lists before adding one leaves a single ranking list in
                // components, whichever was shown.
                components.removeElement(friendList);
                components.removeElement(overallList);
                // Rebuilt from the cached overallItems without a network fetch.
                buildOverallList();
                components.addElement(overallList);
                if (friendList != null) {
                    friendList.focused = false;
                }
                overallList.focused = false;
                // The list stays unfocused with nothing selected, so the tab bar keeps input until
                // key code 6 moves focus down.
                overallList.select(-1);
            } else if (tabBar.selectedIndex == 1) {
                // The first visit to the friend tab fetches in the background; later visits
                // rebuild from the cached page.
                if (pageItems == null) {
                    startPageReload();
                } else {
                    components.removeElement(overallList);
                    components.removeElement(friendList);
                    buildFriendList();
                    components.addElement(friendList);
                    friendList.focused = false;
                    if (overallList != null) {
                        overallList.focused = false;
                    }
                    friendList.select(-1);
                }
            }
        } else if (sender == friendList) {
            ListItem item = friendList.selectedItem();
            // Type 0 is handled as an entry row and type 1 as the pager row.
            switch (item.type) {
            case 0: {
                if (item instanceof TextAreaItem) {
                    // The current user's row has no selectables, so selecting it does nothing.
                    if (((TextAreaItem) item).textItem.selectables.size() == 0) {
                        break;
                    }
                    if (((TextAreaItem) item).textItem.selectedIndex == 0) {
                        // The form row index maps straight to pageItems because rows were added in
                        // the same order.
                        RankEntry user = (RankEntry) pageItems.
                                elementAt(friendList.selectedIndex);
                        // Action 12, the target's id and the static userId are handed to
                        // ChallengeForm, and then state 32 is requested.
                        ChallengeForm.action = 12;
                        ChallengeForm.targetId = user.userId;
                        ChallengeForm.extra = userId;
                        Game.instance.nextState = 32;
                    }
                }
                break;
            }
            case 1: {
                if (item instanceof TextAreaItem) {
                    TextAreaItem lineItem = (TextAreaItem) item;
                    if (lineItem.textItem.selectedIndex == -1) {
                        break;
                    }
                    ListItem link = (ListItem) lineItem.textItem.selectables.
                            elementAt(lineItem.textItem.
                                                        selectedIndex);
                    // The previous-page link decrements and any other link increments; the thread
                    // then replaces pageIndex with the page the server reports.
                    if (link.text.equals("上一页")) {
                        pageIndex--;
                        startPageReload();
                    } else {
                        pageIndex++;
                        startPageReload();
                    }
                }
            }

            default:
            }
        } else if (sender == overallList) {
            ListItem item = overallList.selectedItem();
            switch (item.type) {
            case 0: {
                if (item instanceof TextAreaItem) {
                    TextAreaItem lineItem = (TextAreaItem) item;
                    System.out.println(
                            "##################:" +
                            lineItem.textItem.selectedIndex);
                    if (lineItem.textItem.selectables.size() == 0) {
                        break;
                    }
                    if (lineItem.textItem.selectedIndex == 0) {
                        RankEntry user = (RankEntry) overallItems.
                                elementAt(overallList.selectedIndex);

                        ChallengeForm.action = 12;
                        ChallengeForm.targetId = user.userId;
                        ChallengeForm.extra = userId;
                        Game.instance.nextState = 32;
                    }
                }
                break;
            }
            case 1: {
                if (item instanceof TextAreaItem) {
                    TextAreaItem lineItem = (TextAreaItem) item;
                    if (lineItem.textItem.selectedIndex == -1) {
                        break;
                    }
                    ListItem link = (ListItem) lineItem.textItem.selectables.
                            elementAt(lineItem.textItem.
                                                        selectedIndex);
                    // Same paging as the friend list, but on the static overallPageIndex and with
                    // a full refetch of the overall ranking.
                    if (link.text.equals("上一页")) {
                        overallPageIndex--;
                        startRankReload();
                    } else {
                        overallPageIndex++;
                        startRankReload();
                    }
                }
                break;
            }

            default:
            }
        }
    }

    /**
     * Shows the loading indicator; the thread hides it once the rebuilt list is in place.
     */
    private void startRankReload() {
        Game.showLoading();
        new RankingRefreshThread(this).start();
    }

    private void startPageReload() {
        Game.showLoading();
        new RankingPageThread(this).start();
    }

    /**
     * Input goes to the tab bar, the overall list or the friend list, whichever is focused,
     * checked in that order.
     */
    public final void handleInput() {
        super.handleInput();
        if (tabBar.focused) {
            // The tab bar handles the key first, so key code 6 acts on the tab selected after
            // that.
            tabBar.handleInput();
            switch (InputState.keyCode) {
            // Key code 6 hands focus to the list for the selected tab and activates it.
            case 6: {
                if (tabBar.selectedIndex == 0) {
                    tabBar.focused = false;
                    overallList.focused = true;
                    overallList.activate();
                } else if (tabBar.selectedIndex == 1) {
                    tabBar.focused = false;
                    friendList.focused = true;
                    friendList.activate();
                }
                break;
            }
            default:
            }
        } else if (overallList != null && overallList.focused) {
            switch (InputState.keyCode) {
            // Key code 1 on the first row clears the row's inner selection and the list selection,
            // then returns focus to the tab bar.
            case 1: {
                if (overallList.selectedIndex == 0) {
                    if (overallList.selectedItem() instanceof TextAreaItem) {
                        ((TextAreaItem) overallList.selectedItem()).textItem.focused = false;
                        ((TextAreaItem) overallList.selectedItem()).textItem.select( -1);
                    }
                    tabBar.focused = true;
                    overallList.focused = false;
                    overallList.select( -1);
                    break;
                }
            }

            // Key code 1 away from the first row falls through here, so the list moves its own
            // selection.
            default:
                overallList.handleInput();
            }
        } else if (friendList != null && friendList.focused) {
            switch (InputState.keyCode) {
            case 1: {
                if (friendList.selectedIndex == 0) {
                    if (friendList.selectedItem() instanceof TextAreaItem) {
                        ((TextAreaItem) friendList.selectedItem()).textItem.focused = false;
                        ((TextAreaItem) friendList.selectedItem()).textItem.select( -1);
                    }
                    tabBar.focused = true;
                    friendList.focused = false;
                    friendList.select( -1);
                    break;
                }
            }

            default:
                friendList.handleInput();
            }
        }
    }

    public final void focusPrevious() {
        super.focusPrevious();
    }

    public final void pointerPressed() {
        super.pointerPressed();
    }

    public final void onBack() {
        if (Game.loggedIn) {
            Game.instance.nextState = 1;
        } else {
            Game.instance.nextState = 0;
        }
    }

    /**
     * These static helpers let the reload threads call the private fetch and build methods.
     */
    static void reloadData(RankingScreen screen) {
        screen.loadRankData();
    }

    static void rebuildOverallList(RankingScreen screen) {
        screen.buildOverallList();
    }

    /**
     * Fetches pageSize friend rows for pageIndex and copies Game.lastTotal and Game.lastPage right
     * away, before another fetch can overwrite them. pageIndex then becomes the server's page.
     */
    static void loadPageData(RankingScreen screen) {
        screen.pageItems = Game.fetchFriendRanking(screen.pageIndex,
                                                      screen.pageSize);
        screen.totalPages = Game.lastTotal;
        screen.currentPage = Game.lastPage;
        screen.pageIndex = screen.currentPage;
    }

    static void rebuildFriendList(RankingScreen screen) {
        screen.buildFriendList();
    }
}
