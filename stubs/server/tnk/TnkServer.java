// A stand-in for the TNK offerwall's server (http://tnk.example, TnkCore.serverUrl; the kit's calls are in
// com/tnkfactory/ad/off/OffHttpApi.kt). It keeps its own catalogue of three ads and, per user, the app starts reported,
// the joins, the campaigns paid, the attendance days and the points, all in memory, and computes every answer from the
// request (form fields user, app, campaign, package) and that state:
//   /started: records the start of package;  /ads: the ads with a campaign still unpaid for the user (each campaign's payYn);
//   /join-info: the ad's action and its market page (or landing page when it has no package);  /join: records the join;
//   /attend: pays an attendance ad (actionId > 100) once a day;  /install-reward: pays an install campaign once, only after
//   the join (pay_yn "Y" with the points, else "N").
// Errors: {"code", "message"} with 401 (no user), 404 (unknown ad or campaign), 409 (attended today). It listens with http
// on 127.0.0.51:80 (stubs/hosts). Start: TnkServer.start()/stop() from tests; alone: java -cp target/test-classes tnk.TnkServer
package tnk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TnkServer {
    /** The catalogue: appId, title, app_pkg, actionId, actionText, point, campaignId. */
    static final Object[][] ADS = {
            {1L, "퍼즐 게임", "com.example.puzzle", 0, "설치 후 실행하면 적립됩니다.", 300, 10L},
            {2L, "쇼핑몰 앱", "com.example.mall", 3, "설치하면 바로 적립됩니다.", 200, 20L},
            {3L, "오늘의 뉴스", "", 101, "오늘의 뉴스를 읽으면 매일 적립됩니다.", 10, 30L},
    };

    public static final class User {
        public final List<String> started = new java.util.ArrayList<>();
        public final Set<Long> joined = new HashSet<>();
        public final Set<Long> paid = new HashSet<>();
        final Map<Long, LocalDate> attended = new HashMap<>();
        public int points;
    }

    static final Map<String, User> users = new HashMap<>();
    static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        users.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.51", 80), 0);
        server.createContext("/", TnkServer::handle);
        server.start();
    }

    public static void stop() {
        HttpServer stopping;
        synchronized (TnkServer.class) {
            stopping = server;
            server = null;
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

    public static synchronized User user(String name) {
        return users.computeIfAbsent(name, k -> new User());
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("TNK offerwall server stand-in on http://127.0.0.51:80");
    }

    static Object[] ad(long appId) {
        for (Object[] a : ADS) if ((long) a[0] == appId) return a;
        return null;
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> p = new HashMap<>();
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String kv : form.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            synchronized (TnkServer.class) {
                body = answer(ex.getRequestURI().getPath(), p).toString();
            }
        } catch (Failure f) {
            code = f.code;
            body = "{\"code\":" + code + ",\"message\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (Exception e) {
            code = 500;
            body = "{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static final class Failure extends RuntimeException {
        final int code;
        Failure(int code, String message) { super(message); this.code = code; }
    }

    static Object answer(String path, Map<String, String> p) throws Exception {
        String name = p.getOrDefault("user", "");
        if (name.isEmpty()) throw new Failure(401, "사용자가 설정되지 않았습니다.");
        User u = user(name);
        if (path.equals("/started")) {
            u.started.add(p.getOrDefault("package", ""));
            return new JSONObject().put("started", u.started.size());
        }
        if (path.equals("/ads")) {
            JSONArray list = new JSONArray();
            for (Object[] a : ADS) {
                if (u.paid.contains((long) a[6])) continue;
                list.put(new JSONObject().put("appId", a[0]).put("title", a[1]).put("app_pkg", a[2]).put("actionId", a[3])
                        .put("actionText", a[4]).put("point", a[5]).put("campaignItems", new JSONArray().put(new JSONObject()
                                .put("campaignId", a[6]).put("actionId", (int) a[3] > 100 ? a[3] : 0)
                                .put("payYn", u.paid.contains((long) a[6])))));
            }
            return list;
        }
        Object[] a = ad(Long.parseLong(p.getOrDefault("app", "0")));
        if (a == null) throw new Failure(404, "광고가 없습니다.");
        switch (path) {
            case "/join-info":
                String pkg = (String) a[2];
                return new JSONObject().put("actionText", a[4])
                        .put("url", pkg.isEmpty() ? "http://tnk.example/landing/" + a[0] : "market://details?id=" + pkg);
            case "/join":
                u.joined.add((long) a[0]);
                return new JSONObject().put("joined", a[0]);
            case "/attend":
                if ((int) a[3] <= 100) throw new Failure(404, "출석 광고가 아닙니다.");
                if (LocalDate.now().equals(u.attended.get((long) a[0]))) throw new Failure(409, "오늘은 이미 적립되었습니다.");
                u.attended.put((long) a[0], LocalDate.now());
                u.points += (int) a[5];
                return new JSONObject().put("point", a[5]).put("total", u.points);
            case "/install-reward":
                if ((long) a[6] != Long.parseLong(p.getOrDefault("campaign", "0"))) throw new Failure(404, "캠페인이 없습니다.");
                if (!u.joined.contains((long) a[0]) || !u.paid.add((long) a[6])) return new JSONObject().put("pay_yn", "N").put("point", 0);
                u.points += (int) a[5];
                return new JSONObject().put("pay_yn", "Y").put("point", a[5]);
            default:
                throw new Failure(404, "없는 요청입니다: " + path);
        }
    }
}
