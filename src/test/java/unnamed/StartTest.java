/*
 * Checks the home menu, text wrapping, pointer focus and quitting. Methods run in name order: a
 * relies on the home screen left by start, and z ends the MIDlet, so it must run last. b and c
 * build widgets directly and never touch the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends PlatformFixture {

    @BeforeClass
    public static void startPlatform() throws Exception {
        start(true);
    }

    @Test
    public void aHomeMenuOpensScreensByKeyAndTap() {
        MenuScreen home = shown(MenuScreen2.class);
        assertEquals("上一级", home.labels[home.rightIndex]);
        assertTrue(Game.loggedIn);
        // The left soft key opens a MenuPopup in dialog slot 1; DOWN then FIRE picks its second
        // entry, and the popup is cleared.
        key(-6);
        waitFor(() -> Game.dialogs[1] instanceof MenuPopup);
        action(DOWN);
        action(FIRE);
        shown(RankingScreen.class);
        assertEquals(null, Game.dialogs[1]);

        // A tap near the bottom-left of the 240x320 screen opens the same popup, and a tap just
        // inside its bottom edge picks the last entry.
        tap(20, 310);
        waitFor(() -> Game.dialogs[1] instanceof MenuPopup);
        MenuPopup menu = (MenuPopup) Game.dialogs[1];
        tap(menu.x + 5, menu.y + menu.height - 5);
        shown(MailboxScreen.class);
    }

    @Test
    public void bTextWrapsAtTheAreaWidth() {
        TextArea area = TextArea.create("排行榜已刷新，快来看看你的名次吧，好友都在等你", 100, 0);
        assertTrue(area.elements.size() > 1);
        for (Object e : area.elements) {
            ListItem run = (ListItem) e;
            // Each run must end within the width less twice the left inset.
            assertTrue(run.x + run.width <= 100 - 2 * area.insetLeft);
        }
        ListItem last = (ListItem) area.elements.lastElement();
        // textHeight is the top inset plus the bottom of the last run plus the bottom inset.
        assertEquals(area.insetTop + last.y + last.height + area.insetBottom, area.textHeight);
    }

    @Test
    public void cTapMovesFocusFromALaterWidget() {
        MenuScreen screen = new MenuScreen();
        TextArea first = TextArea.create("一", 100, 0);
        TextArea second = TextArea.create("二", 100, 0);
        first.setBounds(0, 30, 100, 40);
        second.setBounds(0, 80, 100, 40);
        screen.addItem(first);
        screen.addItem(second);
        second.focused = true;
        // The screen is not on the canvas, so pointer coordinates are set in InputState directly.
        // Point (10, 40) lies only inside the first area (y 30 to 70).
        InputState.pointerX = 10;
        InputState.pointerY = 40;
        screen.pointerPressed();
        assertTrue(first.focused && !second.focused);
    }

    @Test
    public void zRightSoftKeyOnHomeQuits() {
        open(0, MenuScreen2.class);
        key(-7);
        // Quitting from home makes MicroEmulator drop the game as its current MIDlet, and the
        // canvas loop stops.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != Game.instance);
        assertTrue(!GameCanvas.instance.running);
    }
}
