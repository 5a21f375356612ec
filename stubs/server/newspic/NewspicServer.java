// A stand-in for the Newspic offerwall's server (https://api.example, see offerwall/*Request.kt): it answers the meta,
// in and out requests and serves the article list and the articles. It keeps each user's reading time per article and the
// points earned in memory: a reward cycle is ACCUMULATE_TIME seconds of reading, paid REWARD points, at most DAILY_LIMIT
// cycles a day. A user's requests carry userId and s = MD5(userId + SECRET) (MainActivity.goNewspic); without a valid
// signature rewards are off. It listens with https on 127.0.0.23:443 (stubs/hosts) with the app server stand-in's
// certificate (AppServer.tls()), and hands c.html on the same host over to AppServer.
// Start: NewspicServer.start()/stop() from tests (start() also makes this JVM trust that certificate). The list page
// (/offerwall/articles) shows what each user has read.
package newspic;

import appserver.AppServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public final class NewspicServer {
    static final String SECRET = "YOUR_NEWSPIC_SECRET";
    static final long ACCUMULATE_TIME = 10, IDLE_TIME = 10, REWARD = 5, DAILY_LIMIT = 20;
    /** The catalogue: article id -> title and reading time in seconds. */
    static final Object[][] ARTICLES = {{1L, "오늘의 경제 뉴스", 30L}, {2L, "주말 날씨 전망", 20L}, {3L, "새로 나온 스마트폰", 40L}};

    static final class User {
        final Map<Long, Long> readTime = new HashMap<>();
        long points;
        String day = "";
        long cyclesToday;
    }

    static final Map<String, User> users = new HashMap<>();
    static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        users.clear();
        HttpsURLConnection.setDefaultSSLSocketFactory(AppServer.tls().getSocketFactory());
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.23", 443), 0);
        } catch (BindException e) {
            return; // another class loader of this JVM (a second Robolectric sandbox) already serves the address
        }
        server.setHttpsConfigurator(new HttpsConfigurator(AppServer.tls()));
        server.createContext("/", NewspicServer::handle);
        server.start();
    }

    public static void stop() {
        HttpsServer stopping;
        synchronized (NewspicServer.class) {
            stopping = server;
            server = null;
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/c.html")) {
            AppServer.handle(ex);
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (NewspicServer.class) {
            if (path.equals("/offerwall/meta")) {
                out = meta(query);
            } else if (path.equals("/offerwall/in") && ex.getRequestMethod().equals("POST")) {
                out = in(body);
            } else if (path.equals("/offerwall/out") && ex.getRequestMethod().equals("POST")) {
                out = out(body);
            } else if (path.equals("/offerwall/articles")) {
                out = list(query);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/article/") && article(number(path.substring(9))) != null) {
                Object[] a = article(number(path.substring(9)));
                out = "<html><body><h1>" + a[1] + "</h1>" + "<p>기사 본문입니다.</p>".repeat(40) + "</body></html>";
                type = "text/html; charset=utf-8";
            } else {
                status = 404;
                out = "{\"resultYn\":\"N\",\"message\":\"not found\"}";
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static String meta(Map<String, String> q) {
        boolean signed = signed(q.get("userId"), q.get("s"));
        return json("resultYn", "Y", "companyName", q.getOrDefault("packageName", ""), "serviceName", "무료충전소",
                "testYn", "Y".equals(q.get("testYn")) ? "Y" : "N", "rewardYn", signed ? "Y" : "N", "articleViewBottomMargin", 56L);
    }

    /** Opens a reading session: the article's time, what the user has read of it, and the cycle length. */
    static String in(String body) {
        User user = user(body);
        Object[] a = article(number(field(body, "articleId")));
        if (user == null || a == null) return json("resultYn", "N", "message", user == null ? "잘못된 요청입니다." : "없는 기사입니다.");
        long read = user.readTime.getOrDefault((Long) a[0], 0L);
        return json("resultYn", "Y", "message", "", "articleTime", Math.max(0, (Long) a[2] - read), "idleTime", IDLE_TIME,
                "accumulateTime", ACCUMULATE_TIME, "userTime", read, "rewardCountLimitYn", user.cyclesToday >= DAILY_LIMIT ? "Y" : "N");
    }

    /** Closes a session: the viewed time counts up to the article's length; each full cycle reached pays REWARD points. */
    static String out(String body) {
        User user = user(body);
        Object[] a = article(number(field(body, "articleId")));
        if (user == null || a == null) return json("resultYn", "N", "message", "");
        long before = user.readTime.getOrDefault((Long) a[0], 0L);
        long after = Math.min((Long) a[2], before + Math.max(0, number(field(body, "viewTime"))));
        user.readTime.put((Long) a[0], after);
        long cycles = Math.min(after / ACCUMULATE_TIME - before / ACCUMULATE_TIME, DAILY_LIMIT - user.cyclesToday);
        if (cycles <= 0) return json("resultYn", "Y", "message", "");
        user.cyclesToday += cycles;
        user.points += cycles * REWARD;
        return json("resultYn", "Y", "message", cycles * REWARD + "포인트가 적립되었습니다.");
    }

    static String list(Map<String, String> q) {
        User user = signed(q.get("userId"), q.get("s")) ? users.computeIfAbsent(q.get("userId"), k -> new User()) : null;
        StringBuilder html = new StringBuilder("<html><body><h1>기사 읽고 포인트 받기</h1><ul>");
        for (Object[] a : ARTICLES) {
            long read = user == null ? 0 : user.readTime.getOrDefault((Long) a[0], 0L);
            String data = "{&quot;articleId&quot;:" + a[0] + ",&quot;link&quot;:&quot;https://api.example/article/" + a[0] + "&quot;}";
            html.append("<li><a href=\"#\" onclick=\"NewspicOfferwallInterface.article('").append(data).append("')\">")
                    .append(a[1]).append("</a> ").append(read).append('/').append(a[2]).append("초</li>");
        }
        return html.append("</ul><a href=\"#\" onclick=\"NewspicOfferwallInterface.tutorial()\">도움말</a> ")
                .append("<a href=\"#\" onclick=\"NewspicOfferwallInterface.close()\">닫기</a></body></html>").toString();
    }

    /** The user of an in or out body, or null when its signature doesn't check out. */
    static User user(String body) {
        String id = field(body, "userId");
        if (!signed(id, field(body, "s"))) return null;
        User user = users.computeIfAbsent(id, k -> new User());
        String today = LocalDate.now().toString();
        if (!today.equals(user.day)) {
            user.day = today;
            user.cyclesToday = 0;
        }
        return user;
    }

    static boolean signed(String userId, String s) {
        return userId != null && !userId.isEmpty() && md5(userId + SECRET).equals(s);
    }

    static Object[] article(long id) {
        for (Object[] a : ARTICLES) if ((Long) a[0] == id) return a;
        return null;
    }

    /** A string or number field of the request's JSON (the app sends flat objects of plain values). */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?\\d+)").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    /** A flat JSON object of the given name/value pairs; text other than ASCII is written as \\u escapes. */
    static String json(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":");
            if (pairs[i + 1] instanceof Long) {
                sb.append(pairs[i + 1]);
                continue;
            }
            sb.append('"');
            for (char c : String.valueOf(pairs[i + 1]).toCharArray())
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            sb.append('"');
        }
        return sb.append('}').toString();
    }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
