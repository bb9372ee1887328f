/*
 * Starts the platform embedded, as a host game does. It checks the list screen's host-mode labels,
 * uploads through Notifier, and the parsing of paged replies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The platform as a host game starts it: embedded (In-Platform false), with uploads through
 * Notifier.
 */
public class HostTest extends PlatformFixture {

    @BeforeClass
    public static void startEmbedded() throws Exception {
        start(false);
    }

    @Test
    public void embeddedGameListHasNoMenuAndReturnsToTheGame() throws Exception {
        Form hostScreen = new Form("host game");
        // The screen to return to when the list is left.
        GameCanvas.previous = hostScreen;
        PlayerListScreen screen = open(2, PlayerListScreen.class);
        assertEquals("精品推荐", screen.title);
        assertEquals("返回游戏", screen.labels[1]);
        // In embedded mode the left soft key opens no menu popup, so dialog slot 1 stays empty.
        key(-6);
        settle();
        assertNull(Game.dialogs[1]);
        key(-7);
        waitFor(() -> current() == hostScreen);
    }

    @Test
    public void uploadTellsSuccessOrRefusal() throws Exception {
        List<String> said = new CopyOnWriteArrayList<>();
        Notifier notifier = new Notifier();
        // Replacing the listener lets the test hear each message; upload runs on its own thread,
        // so the checks wait.
        notifier.listener = said::add;
        notifier.upload(500);
        waitFor(() -> said.contains("上传成功"));
        // The rank reply as u1 must show the uploaded score 500.
        assertTrue(ask("u1", "rank", "&page=1&size=10").contains("|u1|小明|500|"));
        notifier.upload(-1);
        waitFor(() -> said.contains("上传失败"));
    }

    @Test
    public void aFailedReplyHasNoRecordsAndNoPages() {
        // Page 2 of games holds two records out of two pages.
        assertEquals(2, NetClient.records(NetClient.request(base, NetClient.session, "games", "&page=2&size=10")).size());
        assertEquals(2, NetClient.total);
        // An unknown session fails, and records resets total and page to zero before it checks the
        // reply.
        assertEquals(0, NetClient.records(NetClient.request(base, "unknown", "games", "&page=2&size=10")).size());
        assertEquals(0, NetClient.total);
        assertEquals(0, NetClient.page);
    }

    @Test
    public void pairsOrderByFirstThenSecond() {
        PairComparator comparator = new PairComparator();
        assertTrue(comparator.compare(new SortPair("a", "z"), new SortPair("b", "a")) < 0);
        assertTrue(comparator.compare(new SortPair("b", "a"), new SortPair("b", "c")) < 0);
        assertTrue(comparator.compare(new SortPair("b", "c"), new SortPair("b", "a")) > 0);
        assertEquals(0, comparator.compare(new SortPair("b", "c"), new SortPair("b", "c")));
    }
}
