/*
 * Runs the platform UI on its own thread: key and pointer callbacks only queue events, and a loop
 * every 40 ms rebuilds the screen when Game.instance.nextState changes, drains the queue into the
 * open dialog or else the screen, refreshes focus when the shown dialog changes, then asks for a
 * repaint. paint draws the screen, a copy of its components, both dialog slots and the loading box
 * over one another. The static helpers fetch the game list and images, show alerts and hand the
 * display back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the platform: its loop builds the screen of Game.instance.nextState, hands each key and
 * tap to the open dialog or else to the screen, and paints the screen, its components, the dialogs
 * and the loading note.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;
    public static MIDlet midlet;
    /** Blank placeholders until the platform has its own images. */
    public static Image logo, defaultIcon;
    public static boolean inPlatform;
    public static int totalPages, currentPage;
    /** What the display showed before the platform; returnToGame shows it again. */
    public static Displayable previous;

    public MenuScreen screen;
    public int state = -1;
    boolean running = true;
    private final Vector events = new Vector();
    private Widget shownDialog;

    GameCanvas(MIDlet midlet) {
        instance = this;
        GameCanvas.midlet = midlet;
        setFullScreenMode(true);
        // The sizes go into InputState before the loop thread builds any screen, because
        // BaseScreen's field initialisers copy them.
        InputState.screenWidth = getWidth();
        InputState.screenHeight = getHeight();
        logo = Image.createImage(60, 20);
        defaultIcon = Image.createImage(40, 40);
        // The thread starts last, once instance and the sizes are in place.
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            try {
                // state starts at -1, which differs from a fresh nextState of 0, so the first pass
                // builds a screen.
                if (Game.instance.nextState != state) {
                    state = Game.instance.nextState;
                    build();
                }
                // Events run in arrival order; each is removed before it is dispatched, so one
                // that throws is not replayed.
                while (!events.isEmpty()) {
                    int[] event = (int[]) events.elementAt(0);
                    events.removeElementAt(0);
                    dispatch(event);
                }
                Widget dialog = openDialog();
                // Opening or closing a dialog makes the screen recompute its focus once per
                // change.
                if (dialog != shownDialog) {
                    shownDialog = dialog;
                    screen.updateFocus();
                }
            } catch (RuntimeException e) {
                // A failing step is printed and the loop goes on with the next frame.
                e.printStackTrace();
            }
            repaint();
            try {
                // About 25 passes a second; an interrupt ends the thread.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void build() {
        // A state with no case keeps the current screen; states 0 and 1 share MenuScreen2.
        switch (state) {
        case 0:
        case 1:
            screen = new MenuScreen2(Game.instance);
            break;
        case 2:
            screen = new PlayerListScreen();
            break;
        case 3:
            screen = new RankingScreen();
            break;
        case 4:
            screen = new SinglePageRankScreen();
            break;
        case 6:
            screen = new MailboxScreen();
            break;
        case 9:
        case 17:
            // States 9 and 17 share MessageScreen; mode2 records which one before the screen is
            // built.
            MessageScreen.mode2 = state;
            screen = new MessageScreen();
            break;
        case 16:
            screen = new MessageDetailScreen();
            break;
        case 32:
            screen = new ChallengeForm();
            break;
        }
        screen.updateFocus();
    }

    private static Widget openDialog() {
        // Slot 1 wins over slot 0, matching the rule that it takes input first.
        return Game.dialogs[1] != null ? Game.dialogs[1] : Game.dialogs[0];
    }

    /**
     * event is {0, key}, {1, x, y} for a press or {2, x, y} for a release.
     */
    private void dispatch(int[] event) {
        Widget dialog = openDialog();
        if (event[0] == 0) {
            InputState.keyCode = event[1];
            if (dialog != null) {
                dialog.handleInput();
            } else {
                screen.handleInput();
            }
            return;
        }
        InputState.pointerX = event[1];
        InputState.pointerY = event[2];
        if (event[0] == 1) {
            if (dialog != null) {
                dialog.pointerPressed();
            } else {
                screen.pointerPressed();
            }
        } else if (dialog == null) {
            // A release reaches the screen only when no dialog is open, and then as focusPrevious.
            screen.focusPrevious();
        }
    }

    protected void keyPressed(int keyCode) {
        int key;
        // The two soft keys become 99 and 98; other keys become their game action, or 0 when they
        // have none.
        if (keyCode == -6) {
            key = 99;
        } else if (keyCode == -7) {
            key = 98;
        } else {
            key = getGameAction(keyCode);
        }
        // Runs on the UI thread, so it only queues; InputState is set later, when the loop thread
        // dispatches.
        events.addElement(new int[] { 0, key });
    }

    protected void pointerPressed(int x, int y) {
        events.addElement(new int[] { 1, x, y });
    }

    protected void pointerReleased(int x, int y) {
        events.addElement(new int[] { 2, x, y });
    }

    protected void paint(Graphics g) {
        // A local copy, since the loop thread can replace screen while this paints.
        MenuScreen shown = screen;
        if (shown == null) {
            return;
        }
        g.setFont(DrawTools.defaultFont);
        shown.paint(g);
        Object[] widgets;
        // The components are copied under the vector's lock, so a screen changing them on the loop
        // thread doesn't disturb the drawing loop.
        synchronized (shown.components) {
            widgets = new Object[shown.components.size()];
            shown.components.copyInto(widgets);
        }
        for (int i = 0; i < widgets.length; i++) {
            // The clip is reset before each widget, so a clip one widget leaves narrowed doesn't
            // cut the next.
            g.setClip(0, 0, getWidth(), getHeight());
            ((Widget) widgets[i]).paint(g);
        }
        g.setClip(0, 0, getWidth(), getHeight());
        // Slots are painted 0 then 1, so slot 1 ends on top.
        for (int i = 0; i < Game.dialogs.length; i++) {
            if (Game.dialogs[i] != null) {
                Game.dialogs[i].paint(g);
            }
        }
        if (Game.loading) {
            g.setColor(0x3296d4);
            // A 100 by 30 box centred on the screen; the label is anchored top-centre (17) half a
            // font height above the middle.
            g.fillRect(getWidth() / 2 - 50, getHeight() / 2 - 15, 100, 30);
            g.setColor(0xffffff);
            g.drawString("加载中...", getWidth() / 2, getHeight() / 2 - (g.getFont().getHeight() >> 1), 17);
        }
    }

    /**
     * Hands the display back to what the host game showed before the platform.
     */
    public static void returnToGame() {
        Display.getDisplay(midlet).setCurrent(previous);
    }

    public static void showAlert(String text) {
        // The alert is shown first, then the display comes back to this canvas.
        Display.getDisplay(midlet).setCurrent(new Alert(null, text, null, AlertType.INFO), instance);
    }

    public static Game getController() {
        return Game.instance;
    }

    public static void sendMessage(String id, String text) {
        NetClient.request(NetClient.server, NetClient.session, "send", "&to=" + Util.encode(id) + "&text=" + text);
    }

    /**
     * One page of the game list (name|playerCount|iconUrl|downloadUrl); totalPages and currentPage
     * take the reply's page numbers.
     */
    public static Vector fetchGames(int page, int size) {
        // Fields are read by position; a non-numeric player count throws NumberFormatException.
        Vector records = NetClient.records(NetClient.request(NetClient.server, NetClient.session, "games", "&page=" + page + "&size=" + size));
        totalPages = NetClient.total;
        currentPage = NetClient.page;
        Vector games = new Vector();
        for (int i = 0; i < records.size(); i++) {
            String[] f = (String[]) records.elementAt(i);
            GameInfo game = new GameInfo();
            game.name = f[0];
            game.playerCount = Integer.parseInt(f[1]);
            game.iconUrl = f[2];
            game.downloadUrl = f[3];
            games.addElement(game);
        }
        return games;
    }

    public static Image loadImage(String url) throws java.io.IOException {
        byte[] data = NetClient.read(url);
        // Decodes the downloaded bytes; a read failure passes on as IOException.
        return Image.createImage(data, 0, data.length);
    }
}
