/*
 * Drives the game list in platform mode through its pager and download links.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class GameListTest extends PlatformFixture {

    @BeforeClass
    public static void startPlatform() throws Exception {
        start(true);
    }

    @Test
    public void gamesPageByPagerAndDownloadOpensTheirUrl() {
        // State 2 is the game list; page 1 holds ten games.
        PlayerListScreen screen = open(2, PlayerListScreen.class);
        assertEquals("逛逛", screen.title);
        assertEquals(10, screen.games.size());
        assertEquals("贪吃蛇", ((GameInfo) screen.games.elementAt(0)).name);
        assertSame(ImageTextItem.class, screen.itemList.items.elementAt(0).getClass());
        // A row's text runs the name, the player count and the download link together.
        assertEquals("贪吃蛇有1200人在玩下载", text(((ImageTextItem) screen.itemList.items.elementAt(0)).textItem));
        assertEquals("下一页", links(screen.itemList));

        List<String> said = new CopyOnWriteArrayList<>();
        // FIRE on the first row makes the emulator report the game's download URL.
        Message.addListener((level, title, text, e) -> said.add(title + text));
        action(FIRE);
        waitFor(() -> said.stream().anyMatch(s -> s.endsWith("http://localhost/download/snake.jad")));

        // Ten DOWNs pass the ten game rows to the pager, where RIGHT picks the next-page link.
        actions(DOWN, 10);
        action(RIGHT);
        action(FIRE);
        // Page 2 holds two games plus the pager row, hence three items.
        waitFor(() -> screen.games != null && screen.games.size() == 2 && screen.itemList.items.size() == 3);
        assertEquals("扫雷", ((GameInfo) screen.games.elementAt(0)).name);
        assertEquals("上一页", links(screen.itemList));

        // On page 2 the pager has only the previous-page link.
        actions(DOWN, 2);
        action(RIGHT);
        action(FIRE);
        waitFor(() -> screen.games != null && screen.games.size() == 10);

        // The right soft key leaves the list for the menu screen.
        key(-7);
        shown(MenuScreen2.class);
    }
}
