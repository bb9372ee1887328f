// Stand-in for the game platform's server, for local tests only; it is NOT the real platform server.
// Serves the plain-text protocol on loopback from the in-memory data loaded from platform-data.txt.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class PlatformServer {

    static class User {
        String id, nick;
        List<String> friends = new ArrayList<>();
        long score, time, gameTime;
        Long gameScore;
    }

    record Game(String name, String players, String url) {}

    record Msg(int id, String to, String box, String senderId, String sender, long time, String content) {}

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Game> games = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int nextMsgId = 1;
    private byte[] icon;

    public static HttpServer start(int port, String dataFile) throws IOException {
        PlatformServer ps = new PlatformServer();
        ps.load(dataFile);
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ps.icon = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ps::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/platform-data.txt");
    }

    private void load(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Path.of(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user" -> {
                    User u = new User();
                    u.id = f[1];
                    u.nick = f[2];
                    if (!f[3].isEmpty()) {
                        u.friends.addAll(Arrays.asList(f[3].split(",")));
                    }
                    u.score = Long.parseLong(f[4]);
                    u.gameScore = f[5].isEmpty() ? null : Long.parseLong(f[5]);
                    u.time = u.gameTime = Long.parseLong(f[6]);
                    users.put(u.id, u);
                }
                case "game" -> games.add(new Game(f[1], f[2], f[3]));
                case "msg" -> msgs.add(new Msg(nextMsgId++, f[1], f[2], f[3], f[4], Long.parseLong(f[5]), f[6]));
                default -> throw new IOException("bad record: " + line);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/icon/")) {
            send(ex, "image/png", icon);
            return;
        }
        String body;
        try {
            body = String.join("\n", reply(ex, query(ex.getRequestURI().getRawQuery())));
        } catch (RuntimeException e) {
            body = "1";
        }
        send(ex, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private List<String> reply(HttpExchange ex, Map<String, String> q) {
        String cmd = q.getOrDefault("cmd", "");
        if (cmd.equals("login")) {
            User u = users.get(q.get("user"));
            if (u == null) {
                return List.of("1");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u.id);
            return List.of("0", token, u.id + "|" + u.nick);
        }
        User me = users.get(sessions.get(q.get("session")));
        if (me == null) {
            return List.of("2");
        }
        long now = System.currentTimeMillis();
        switch (cmd) {
            case "games": {
                String host = ex.getRequestHeaders().getFirst("Host");
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < games.size(); i++) {
                    Game g = games.get(i);
                    rows.add(g.name() + "|" + g.players() + "|http://" + host + "/icon/" + (i + 1) + ".png|" + g.url());
                }
                return page(q, rows);
            }
            case "top":
                return page(q, ranking(u -> true, u -> u.score, u -> u.time));
            case "friends":
                return page(q, ranking(u -> u == me || me.friends.contains(u.id), u -> u.score, u -> u.time));
            case "rank":
                return page(q, ranking(u -> u.gameScore != null, u -> u.gameScore, u -> u.gameTime));
            case "messages": {
                String box = q.get("box");
                List<String> rows = new ArrayList<>();
                msgs.stream()
                        .filter(m -> m.to().equals(me.id) && m.box().equals(box))
                        .sorted(Comparator.comparingLong(Msg::time).reversed())
                        .forEach(m -> rows.add(m.id() + "|" + m.senderId() + "|" + m.sender() + "|" + m.time() + "|" + m.content()));
                return page(q, rows);
            }
            case "send": {
                User to = users.get(q.get("to"));
                if (to == null) {
                    return List.of("1");
                }
                msgs.add(new Msg(nextMsgId++, to.id, "user", me.id, me.nick, now, q.getOrDefault("text", "")));
                return List.of("0");
            }
            case "delete": {
                String id = q.get("id");
                boolean removed = msgs.removeIf(m -> m.to().equals(me.id) && String.valueOf(m.id()).equals(id));
                return List.of(removed ? "0" : "1");
            }
            case "challenge": {
                User to = users.get(q.get("target"));
                if (to == null) {
                    return List.of("1");
                }
                msgs.add(new Msg(nextMsgId++, to.id, "system", "0", "系统", now, me.nick + "向你发起挑战"));
                return List.of("0");
            }
            case "upload": {
                long index = Long.parseLong(q.get("index"));
                if (index < 0) {
                    return List.of("1");
                }
                if (me.gameScore == null || index > me.gameScore) {
                    me.gameScore = index;
                    me.gameTime = now;
                }
                return List.of("0");
            }
            default:
                return List.of("1");
        }
    }

    private List<String> ranking(Predicate<User> who, Function<User, Long> score, Function<User, Long> time) {
        List<User> list = users.values().stream().filter(who)
                .sorted(Comparator.comparing(score).reversed()).toList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            User u = list.get(i);
            rows.add((i + 1) + "|" + u.id + "|" + u.nick + "|" + score.apply(u) + "|" + time.apply(u));
        }
        return rows;
    }

    private static List<String> page(Map<String, String> q, List<String> rows) {
        int size = Integer.parseInt(q.getOrDefault("size", "10"));
        int total = (rows.size() + size - 1) / size;
        int page = Math.max(1, Math.min(Integer.parseInt(q.getOrDefault("page", "1")), total));
        List<String> out = new ArrayList<>(List.of("0", String.valueOf(total), String.valueOf(page)));
        out.addAll(rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size())));
        return out;
    }
}
