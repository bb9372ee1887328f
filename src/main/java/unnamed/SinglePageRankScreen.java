/*
 * Single ranking list for one server's ranking, fetched with serverUrl and sessionKey when the
 * screen is built and titled with userId. Rows show rank, nickname, time and score, with a
 * challenge button on each row except the current user's. A pager row follows when the page has
 * entries. Choosing a challenge sets ChallengeForm action 11 with the target id and serverUrl and
 * requests state 32. Pager links step pageIndex and reload on SinglePageRefreshThread.
 */
package unnamed;

import java.util.Vector;

public final class SinglePageRankScreen
        extends MenuScreen {

    /**
     * Page to request next; loadPageData replaces it with the page the server returns.
     */
    private int pageIndex = 1; // 当前页
    private int pageSize = 10; // 页面数据量
    public Form itemList;
    private Vector pageItems;
    private int totalPages;
    private int currentPage;
    public static String userId;
    public static String serverUrl;
    public static String sessionKey;

    public SinglePageRankScreen() {
        super();
        System.out.println("CM_Rank_Single_Page");
        mode = 2;
        title = userId;
        // The first page is fetched synchronously, before the list is built.
        loadPageData();
        buildItemList();
        addItem(itemList);
        itemList.focused = true;
        // The list takes input at once, with row 0 selected.
        itemList.select(0);
    }

    private void buildItemList() {
        itemList = new Form();
        itemList.setItemWidth(innerWidth);
        itemList.scrollable = true;
        // The list fills the whole inner area because this screen has no tab bar.
        itemList.setBounds(innerX, innerY, innerWidth, innerHeight);

        int len = pageItems.size();
        for (int i = 0; i < len; i++) {
            RankEntry user = (RankEntry) pageItems.elementAt(i);

            TextAreaItem item = new TextAreaItem();

            item.width = itemList.itemWidth;

            TextArea textField = new TextArea();

            textField.insetLeft = 5;
            textField.insetTop = 2;
            textField.insetBottom = 2;
            textField.font = DrawTools.defaultFont;
            textField.bordered = false;
            item.layoutText(textField);
            // An empty or missing nickname is replaced on the entry with the guest label.
            if (user.nickname == null || user.nickname.length() == 0) {
                user.nickname = "游客";
            }
            textField.appendText(user.rank + ". " + user.nickname,
                                                    0);
            System.out.println(user.time);
            textField.appendLine(UiUtil.formatTime(user.time),
                                                    0);
            textField.appendText("分数:" + user.score,
                                                    0);
            // Only other users' rows get a challenge button, which becomes selectable index 0 in
            // the row.
            if (!user.userId.equals(Game.currentUser.userId)) {
                textField.appendButton("发起挑战", 0x59A9DE);
                textField.selectables.addElement(textField.elements.lastElement());
            }
            textField.focused = false;
            // Row text starts unfocused with its selection at index 0, which is the challenge
            // button when one is present.
            textField.select(0);
            item.layoutText(textField);
            itemList.add(item);
            // Laid out again after add so the text bounds follow the item's y at that point.
            item.layoutText(textField);
        }

        // For example, width 240 gives a placeholder size of 6, and no pager is added.
        if (pageItems.size() == 0) {
            itemList.add(UiUtil.createEmptyItem(itemList.itemWidth,
                                                      (byte) (width / 40)));
            return;
        } else {
            UiUtil.appendPager(itemList, width,
                                       totalPages, currentPage);
            return;
        }
    }

    private void startPageReload() {
        Game.showLoading();
        new SinglePageRefreshThread(this).start();
    }

    private void loadPageData() {
        // Game.lastTotal and Game.lastPage are read right after the fetch, before another fetch
        // can overwrite them.
        pageItems = Game.fetchRanking(serverUrl, sessionKey,
                                                 pageIndex, pageSize);
        totalPages = Game.lastTotal;
        currentPage = Game.lastPage;
        pageIndex = currentPage;
    }

    public final void handleInput() {
        super.handleInput();
        // Focus is forced on every key, so the list always receives input.
        itemList.focused = true;
        itemList.handleInput();
    }

    public final void handleEvent(Object sender, int event) {
        super.handleEvent(sender, event);
        if (sender == itemList) {
            ListItem item = itemList.selectedItem();
            switch (item.type) {
            case 0: {
                TextAreaItem lineItem = (TextAreaItem) itemList.selectedItem();
                // A row without selectables is the current user's, so selecting it does nothing.
                if (lineItem.textItem.selectables.size() == 0) {
                    break;
                }
                if (lineItem.textItem.selectedIndex == 0) {
                    // The row index maps directly to pageItems because rows were added in page
                    // order.
                    RankEntry user = (RankEntry) pageItems.elementAt(
                            itemList.selectedIndex);
                    ChallengeForm.action = 11;

                    ChallengeForm.targetId = user.userId;
                    ChallengeForm.extra = serverUrl;
                    Game.instance.nextState = 32;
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
                    // The previous-page link decrements pageIndex and any other link increments it
                    // before the background reload.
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
        }
    }

    public final void pointerPressed() {
        super.pointerPressed();
    }

    public final void focusPrevious() {
        super.focusPrevious();
    }

    public final void onBack() {
        Game.instance.nextState = 1;
    }

    /**
     * These static helpers let SinglePageRefreshThread reach the private fetch and build methods.
     */
    static void reloadPageData(SinglePageRankScreen screen) {
        screen.loadPageData();
    }

    static void rebuildItemList(SinglePageRankScreen screen) {
        screen.buildItemList();
    }

}
