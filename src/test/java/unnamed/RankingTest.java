/*
 * Exercises the overall, friends and single-game ranking screens against the server's data, with
 * the game started in platform mode. Paging is done only by keys, and challenges are checked
 * through the challenged user's system messages. All tests share one game and one server, so a
 * message added by one test is still there in the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RankingTest extends PlatformFixture {

    @BeforeClass
    public static void startPlatform() throws Exception {
        start(true);
    }

    @Test
    public void overallRankingPagesAndChallengesAnotherPlayer() throws Exception {
        RankingScreen screen = open(3, RankingScreen.class);
        Form list = screen.overallList;
        // Eleven items: ten ranked rows, then the pager row that links reads.
        assertEquals(11, list.items.size());
        assertTrue(text(row(list, 0)).startsWith("1.老王"));
        assertTrue(text(row(list, 8)).startsWith("9.游客"));
        // The current user's row (小明, rank 6) has no challenge button.
        assertTrue(text(row(list, 5)).startsWith("6.小明"));
        assertEquals(0, row(list, 5).selectables.size());
        assertEquals("发起挑战", ((ListItem) row(list, 0).selectables.elementAt(0)).text);

        // Key 6 moves into the list, key 1 on its first row back to the tab bar.
        action(DOWN);
        // Entering the list selects row 0, and UP from there returns focus to the tab bar with
        // nothing selected.
        waitFor(() -> list.focused && list.selectedIndex == 0);
        action(UP);
        waitFor(() -> !list.focused && list.selectedIndex == -1);
        action(DOWN);
        // Ten more DOWNs go from row 0 to index 10, the pager. RIGHT moves onto its link and FIRE
        // loads page 2.
        actions(DOWN, 10);
        action(RIGHT);
        action(FIRE);
        // Page 2 is built as a new Form, so waiting for the reference to change means the new page
        // is in place.
        waitFor(() -> screen.overallList != list && RankingScreen.overallItems.size() == 4);
        assertTrue(text(row(screen.overallList, 0)).startsWith("11.丽丽"));
        // The last page offers only the link back.
        assertEquals("上一页", links(screen.overallList));

        // Challenge 丽丽 (u7) from the first row of page 2.
        action(RIGHT);
        action(FIRE);
        ChallengeForm challenge = shown(ChallengeForm.class);
        // Challenging from the overall list uses action 12 and carries the current user's id as
        // extra.
        assertEquals(12, ChallengeForm.action);
        assertEquals("u7", ChallengeForm.targetId);
        assertEquals("u1", ChallengeForm.extra);
        // Confirming sends the challenge, and the screen then returns to the ranking.
        action(FIRE);
        shown(RankingScreen.class);
        assertTrue(ask("u7", "messages", "&box=system&page=1&size=10").contains("小明向你发起挑战"));
    }

    @Test
    public void friendsRankingIsFetchedOnFirstVisitThenKept() {
        RankingScreen screen = open(3, RankingScreen.class);
        action(RIGHT);
        // The friends tab fetches its list the first time it is shown.
        waitFor(() -> screen.friendList != null && !Game.loading);
        assertEquals(11, screen.friendList.items.size());
        assertTrue(text(row(screen.friendList, 0)).startsWith("1.老王"));
        assertEquals("下一页", links(screen.friendList));
        Form friends = screen.friendList;
        action(LEFT);
        // Going back to the overall tab takes the friends Form off the screen.
        waitFor(() -> !screen.components.contains(friends));
        action(RIGHT);
        // Coming back builds a new Form, which must again hold eleven items.
        waitFor(() -> screen.friendList != friends && screen.components.contains(screen.friendList));
        assertEquals(11, screen.friendList.items.size());

        action(DOWN);
        actions(DOWN, 10);
        action(RIGHT);
        action(FIRE);
        // Friends page 2 holds three items: rank 11 in row 0, rank 12 in row 1, then the pager.
        waitFor(() -> screen.friendList.items.size() == 3 && !Game.loading);
        assertTrue(text(row(screen.friendList, 1)).startsWith("12.小雨"));
        // The right soft key leaves the ranking for the home menu.
        key(-7);
        shown(MenuScreen2.class);
    }

    @Test
    public void singleGameRankingPagesAndChallengesBackToIt() throws Exception {
        // State 4 opens the single-game ranking; its rows are numbered "1. " with a space, unlike
        // the overall list.
        SinglePageRankScreen screen = open(4, SinglePageRankScreen.class);
        assertEquals("游戏平台", screen.title);
        Form list = screen.itemList;
        assertEquals(11, list.items.size());
        assertTrue(text(row(list, 0)).startsWith("1. 老王"));
        actions(DOWN, 10);
        action(RIGHT);
        action(FIRE);
        waitFor(() -> screen.itemList != list && !Game.loading);
        // Page 2 holds two rows and the pager.
        assertEquals(3, screen.itemList.items.size());
        assertEquals("上一页", links(screen.itemList));

        // The first row of page 2 (小雨, u12) has its challenge button chosen already.
        action(FIRE);
        shown(ChallengeForm.class);
        // A challenge from the single-game ranking uses action 11.
        assertEquals(11, ChallengeForm.action);
        assertEquals("u12", ChallengeForm.targetId);
        action(FIRE);
        shown(SinglePageRankScreen.class);
        assertTrue(ask("u12", "messages", "&box=system&page=1&size=10").contains("小明向你发起挑战"));
        // Returning from the form must leave no request pending.
        assertFalse(Game.loading);
    }
}
