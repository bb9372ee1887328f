package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp reads the JAD (Platform-Server, User-Id, In-Platform), logs in and shows
 * the GameCanvas, whose loop builds the screen of nextState. As the canvas's controller it edits
 * the text of a MessageScreen in a TextBox.
 */
public final class Game extends MIDlet implements CommandListener {
    public static Game instance;
    public int nextState;
    /** Slot 0 and 1 hold what is shown over the screen; slot 1 takes input first. */
    public static Widget[] dialogs = new Widget[2];
    public static int lastTotal, lastPage;
    public static RankEntry currentUser;
    public static boolean loggedIn;
    static boolean loading;

    final Command ok = new Command("确定", Command.OK, 1);
    private final Command back = new Command("返回", Command.BACK, 1);
    private TextBox box;

    public Game() {
        instance = this;
    }

    protected void startApp() {
        if (GameCanvas.instance != null) {
            return;
        }
        NetClient.server = getAppProperty("Platform-Server");
        NetClient.userId = getAppProperty("User-Id");
        GameCanvas.inPlatform = "true".equals(getAppProperty("In-Platform"));
        RankingScreen.serverUrl = NetClient.server;
        SinglePageRankScreen.serverUrl = NetClient.server;
        SinglePageRankScreen.userId = getAppProperty("MIDlet-Name");
        NetClient.connect();
        Display display = Display.getDisplay(this);
        GameCanvas.previous = display.getCurrent();
        display.setCurrent(new GameCanvas(this));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.instance.running = false;
    }

    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public static void showLoading() {
        loading = true;
    }

    public static void hideLoading() {
        loading = false;
    }

    public static boolean deleteMessage(String id) {
        return NetClient.succeeded(NetClient.request(NetClient.server, NetClient.session, "delete", "&id=" + Util.encode(id)));
    }

    /**
     * The ranking of this game (the single-game ranking) from the server at url.
     */
    public static Vector fetchRanking(String url, String key, int page, int size) {
        return ranking(NetClient.request(url, key, "rank", "&page=" + page + "&size=" + size));
    }

    public static Vector fetchTopRanking(int page, int size) {
        return ranking(NetClient.request(NetClient.server, NetClient.session, "top", "&page=" + page + "&size=" + size));
    }

    public static Vector fetchFriendRanking(int page, int size) {
        return ranking(NetClient.request(NetClient.server, NetClient.session, "friends", "&page=" + page + "&size=" + size));
    }

    /**
     * The RankEntries of a ranking reply (rank|userId|nickname|score|time); lastTotal and lastPage
     * take its page numbers.
     */
    private static Vector ranking(Vector reply) {
        Vector records = NetClient.records(reply);
        lastTotal = NetClient.total;
        lastPage = NetClient.page;
        Vector entries = new Vector();
        for (int i = 0; i < records.size(); i++) {
            String[] f = (String[]) records.elementAt(i);
            RankEntry entry = new RankEntry();
            entry.rank = Integer.parseInt(f[0]);
            entry.userId = f[1];
            entry.nickname = f[2];
            entry.score = Integer.parseInt(f[3]);
            entry.time = Long.parseLong(f[4]);
            entries.addElement(entry);
        }
        return entries;
    }

    /**
     * 11 writes to a contact, 13 replies: both edit ChatState.draftText in a TextBox.
     */
    public void execute(byte command) {
        box = new TextBox(command == 13 ? "回复" : "发消息", ChatState.draftText, 200, TextField.ANY);
        box.addCommand(ok);
        box.addCommand(back);
        box.setCommandListener(this);
        Display.getDisplay(this).setCurrent(box);
    }

    /**
     * OK puts the text into the shown MessageScreen's input; either command returns to the canvas.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == ok) {
            ChatState.draftText = box.getString();
            if (GameCanvas.instance.screen instanceof MessageScreen) {
                ((MessageScreen) GameCanvas.instance.screen).input.text = ChatState.draftText;
            }
        }
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }
}
