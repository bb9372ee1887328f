package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Talks to the platform server: GET server?cmd=NAME&session=S&k=v..., answered by UTF-8 lines,
 * the first of them the status ("0" for success) and the others split at '|'.
 */
public final class NetClient {
    /** Base URL of the platform server (JAD Platform-Server). */
    public static String server;
    /** The user who logs in (JAD User-Id). */
    public static String userId;
    public static String session;
    /** Total pages and current page of the last reply given to records. */
    public static int total, page;

    public static boolean isConnected() {
        return session != null;
    }

    /**
     * Logs in as userId; the reply gives the session and "userId|nickname".
     */
    public static void connect() {
        Vector reply = request(server, null, "login", "&user=" + Util.encode(userId));
        if (reply.size() < 3 || !succeeded(reply)) {
            return;
        }
        session = ((String[]) reply.elementAt(1))[0];
        String[] user = (String[]) reply.elementAt(2);
        Game.currentUser = new RankEntry();
        Game.currentUser.userId = user[0];
        Game.currentUser.nickname = user[1];
        Game.loggedIn = true;
        RankingScreen.userId = user[0];
        SinglePageRankScreen.sessionKey = session;
    }

    public static String[] upload(int index) {
        return (String[]) request(server, session, "upload", "&index=" + index).elementAt(0);
    }

    /**
     * Sends one command; args is "&k=v..." with the values encoded. Returns the reply's lines, each
     * split at '|'. A request that fails returns the one line "-1".
     */
    public static Vector request(String url, String session, String cmd, String args) {
        Vector lines = new Vector();
        try {
            String text = new String(read(url + "?cmd=" + cmd + (session == null ? "" : "&session=" + Util.encode(session)) + args), "UTF-8");
            String[] rows = Util.split(text, '\n');
            for (int i = 0; i < rows.length; i++) {
                lines.addElement(Util.split(rows[i], '|'));
            }
        } catch (IOException e) {
            lines.addElement(new String[] { "-1" });
        }
        return lines;
    }

    /**
     * Whether a reply's status (its first line) is "0".
     */
    public static boolean succeeded(Vector reply) {
        return "0".equals(((String[]) reply.elementAt(0))[0]);
    }

    /**
     * The records of a paged reply (status, total pages, current page, records). total and page
     * take its numbers; a failed reply has no records and no pages.
     */
    public static Vector records(Vector reply) {
        Vector result = new Vector();
        total = 0;
        page = 0;
        if (reply.size() >= 3 && succeeded(reply)) {
            total = Integer.parseInt(((String[]) reply.elementAt(1))[0]);
            page = Integer.parseInt(((String[]) reply.elementAt(2))[0]);
            for (int i = 3; i < reply.size(); i++) {
                result.addElement(reply.elementAt(i));
            }
        }
        return result;
    }

    public static byte[] read(String url) throws IOException {
        HttpConnection c = (HttpConnection) Connector.open(url);
        try {
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            c.close();
        }
    }
}
