/*
 * Boots PlatformServer on a free loopback port, points a temporary copy of platform.jad at it and
 * launches the game headlessly in MicroEmulator. Once the home menu is up, the tests drive
 * GameCanvas.instance directly: key, action and tap feed it input, open sets
 * Game.instance.nextState, and shown polls until that screen is current and loading has finished.
 * text, row and links read what a list rendered, and ask queries the server as another user to
 * check side effects. server and base are static and set by start, which must run before any other
 * helper.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import stubs.PlatformServer;

/**
 * Starts the server stand-in on a free loopback port and the MIDlet in MicroEmulator, in this JVM
 * (each test class runs in a JVM of its own), and drives the real GameCanvas.
 */
abstract class PlatformFixture {
    static HttpServer server;
    static String base;

    static void start(boolean inPlatform) throws Exception {
        // Port 0 lets the OS choose a free port, which is then read back from the bound address to
        // build base.
        server = PlatformServer.start(0, "stubs/platform-data.txt");
        base = "http://localhost:" + server.getAddress().getPort() + "/platform";
        File jad = File.createTempFile("platform", ".jad");
        jad.deleteOnExit();
        // Each pattern replaces the attribute's whole value up to the end of its line; an
        // attribute missing from platform.jad is simply left out.
        String text = new String(Files.readAllBytes(Paths.get("platform.jad")), StandardCharsets.UTF_8)
                .replaceAll("Platform-Server: .*", "Platform-Server: " + base)
                .replaceAll("In-Platform: .*", "In-Platform: " + inPlatform);
        Files.write(jad.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The game uses the system class loader, so its classes are the same ones whose statics
        // the tests read. The device is resizable at 240x320, and attributes come from the
        // rewritten JAD.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", jad.getPath(), "unnamed.Game" });
        // Headless.main does not wait for the UI, so this blocks until the canvas exists and shows
        // the home menu.
        waitFor(() -> GameCanvas.instance != null && GameCanvas.instance.screen instanceof MenuScreen2);
    }

    /**
     * Polls every 20 ms for up to 10 s, then fails the test with an AssertionError; an interrupt
     * fails it as well.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the canvas's loop take what was sent, for checks that nothing changed. */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
    }

    @SuppressWarnings("unchecked")
    static <T extends MenuScreen> T open(int state, Class<T> type) {
        // The canvas's own loop picks up nextState and switches screens.
        Game.instance.nextState = state;
        return shown(type);
    }

    @SuppressWarnings("unchecked")
    static <T extends MenuScreen> T shown(Class<T> type) {
        // Both the state and a cleared Game.loading are required, so a screen that is still
        // fetching its data is never returned.
        waitFor(() -> type.isInstance(GameCanvas.instance.screen) && GameCanvas.instance.state == Game.instance.nextState && !Game.loading);
        return (T) GameCanvas.instance.screen;
    }

    /** A key by its device code: -6 and -7 are the soft keys. */
    static void key(int code) {
        // Calls the handler on the test thread, not through the emulator's event queue.
        GameCanvas.instance.keyPressed(code);
    }

    static void action(int gameAction) {
        // Maps the game action to this device's key code, so tests do not depend on the keymap.
        key(GameCanvas.instance.getKeyCode(gameAction));
    }

    static void actions(int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            action(gameAction);
        }
    }

    static void tap(int x, int y) {
        GameCanvas.instance.pointerPressed(x, y);
        GameCanvas.instance.pointerReleased(x, y);
    }

    static Object current() {
        return Display.getDisplay(Game.instance).getCurrent();
    }

    /** The texts of a TextArea's elements, joined. */
    static String text(TextArea area) {
        // Every element is cast to ListItem; any other element type throws ClassCastException.
        StringBuilder s = new StringBuilder();
        for (Object e : area.elements) {
            s.append(((ListItem) e).text);
        }
        return s.toString();
    }

    static TextArea row(Form list, int index) {
        // Each list item is expected to be a TextAreaItem; an out-of-range index throws.
        return ((TextAreaItem) list.items.elementAt(index)).textItem;
    }

    /** The link texts of a list's last row, the pager. */
    static String links(Form list) {
        StringBuilder s = new StringBuilder();
        // On an empty list lastElement throws. Two links "上一页" and "下一页" give "上一页 下一页".
        for (Object e : ((TextAreaItem) list.items.lastElement()).textItem.selectables) {
            s.append(((ListItem) e).text).append(' ');
        }
        return s.toString().trim();
    }

    /** Asks the stand-in as user: cmd with args ("&k=v..."); returns the reply. */
    static String ask(String user, String cmd, String args) throws IOException {
        // The second line of the login reply is the session token; an unknown user gets a one-line
        // reply, and indexing it throws.
        String session = get(base + "?cmd=login&user=" + user).split("\n")[1];
        // Only the session is encoded here, so callers must encode the values in args themselves.
        return get(base + "?cmd=" + cmd + "&session=" + URLEncoder.encode(session, "UTF-8") + args);
    }

    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;
}
