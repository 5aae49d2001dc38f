/*
 * Stand-in for the game's server (not available here): a small HTTP server on 127.0.0.1 that keeps
 * real state in memory. Scores are ranked, names and user ids are registered with the encoded
 * password they first came with, settings are saved per user and game, error reports are kept.
 * Every request is a POST of text/plain; the game reads only the last line of the answer.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
    /** One ranked play. */
    public static final class Score {
        public final String name, code;
        public final int score;
        public final boolean showCommand;
        public final long time;

        Score(String name, int score, String code, boolean showCommand, long time) {
            this.name = name;
            this.score = score;
            this.code = code;
            this.showCommand = showCommand;
            this.time = time;
        }
    }

    public final List<Score> scores = Collections.synchronizedList(new ArrayList<Score>());
    /** Registered names and user ids with their encoded passwords. */
    public final Map<String, String> users = Collections.synchronizedMap(new HashMap<String, String>());
    /** Saved settings by "user id/game id". */
    public final Map<String, String> saves = Collections.synchronizedMap(new HashMap<String, String>());
    public final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        int status = 200;
        if (path.endsWith("/connection_test.json")) {
            answer = "{}";
        } else if (path.endsWith("/get_ranker_data.cgi")) {
            answer = ranking("arg=1".equals(body.trim()));
        } else if (path.endsWith("/regist_score.cgi")) {
            answer = registerScore(body);
        } else if (path.endsWith("/save_load.cgi")) {
            answer = saveLoad(body);
        } else if (path.endsWith("/error_report.cgi")) {
            errorReports.add(body);
            answer = "1";
        } else if (path.endsWith("/print_score.cgi") || path.endsWith("/admin_user.html")) {
            answer = "<html><body>" + path + "</body></html>";
        } else {
            status = 404;
            answer = "not found";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Scores best first, at most 50, as TAB-joined code, date, flag and name; this year's only unless all. */
    String ranking(boolean all) {
        List<Score> list;
        synchronized (scores) {
            list = new ArrayList<Score>(scores);
        }
        list.sort((a, b) -> Integer.compare(b.score, a.score));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Score s : list) {
            if (count == 50) {
                break;
            }
            calendar.setTimeInMillis(s.time);
            if (!all && calendar.get(Calendar.YEAR) != year) {
                continue;
            }
            if (count++ > 0) {
                sb.append('\t');
            }
            sb.append(s.code).append('\t').append(format.format(new Date(s.time))).append('\t')
                    .append(s.showCommand ? "1" : "0").append('\t').append(s.name);
        }
        return sb.toString();
    }

    /** argc=name TAB password TAB score TAB v2,A,code TAB 1|0 [TAB comment]: the rank, or a status code. */
    String registerScore(String body) {
        if (!body.startsWith("argc=")) {
            return "-6";
        }
        String[] f = body.substring(5).split("\t", -1);
        if (f.length < 5 || f[0].trim().isEmpty() || !f[3].startsWith("v2,A,")) {
            return "-6";
        }
        int score;
        try {
            score = Integer.parseInt(f[2]);
        } catch (NumberFormatException e) {
            return "-7";
        }
        if (!checkUser(f[0], f[1])) {
            return "-1";
        }
        int rank = 1;
        synchronized (scores) {
            for (Score s : scores) {
                if (s.score > score) {
                    rank++;
                }
            }
            scores.add(new Score(f[0], score, f[3].substring(5), "1".equals(f[4]), System.currentTimeMillis()));
        }
        return Integer.toString(rank);
    }

    /** com=save|load TAB uid=.. TAB pwd=.. TAB game_id=.. TAB data=<URL-encoded> ...: -99 or the data, else a status code. */
    String saveLoad(String body) {
        Map<String, String> f = new HashMap<String, String>();
        for (String part : body.split("\t")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                f.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        String uid = f.get("uid");
        String pwd = f.containsKey("pwd") ? f.get("pwd") : "";
        if (uid == null || uid.trim().isEmpty()) {
            return "-54";
        }
        String key = uid + "/" + f.get("game_id");
        if ("save".equals(f.get("com"))) {
            if (!checkUser(uid, pwd)) {
                return "-2";
            }
            saves.put(key, URLDecoder.decode(f.containsKey("data") ? f.get("data") : "", StandardCharsets.UTF_8));
            return "-99";
        }
        if (!"load".equals(f.get("com"))) {
            return "-6";
        }
        if (!users.containsKey(uid)) {
            return "-4";
        }
        if (!users.get(uid).equals(pwd)) {
            return "-2";
        }
        String data = saves.get(key);
        return data == null ? "-50" : data.replace("\n", " ");
    }

    /** A new user is registered with the password; a known one must give the same password. */
    private boolean checkUser(String user, String password) {
        synchronized (users) {
            String known = users.get(user);
            if (known == null) {
                users.put(user, password);
                return true;
            }
            return known.equals(password);
        }
    }
}
