// A stand-in for the offerwall's server (kr.co.cyvevia: OfferwallPageApi, str_server_base_url ow-api.example and
// str_server_test_url ow-test.example, mapped to 127.0.0.24 by stubs/hosts). It answers GET/POST /{page}/{action} with the
// JSON the app reads (result_code, result_message, ad_list, media_info, landing_url, is_rewarded) and serves the web-view
// offerwall at /v2/front and the ads' images at /img/{ad_key}.png. It keeps in memory, per placement and user (picker_uid):
// the joins started (check), the rewards (confirm, or at once for click ads), the view hits and the questions registered.
// Its ads are the catalogue below. Start: from tests PointClickServer.start()/stop(); by hand, after a test build,
// java -cp target/test-classes pointclick.PointClickServer (ports 80 and 443 need root or CAP_NET_BIND_SERVICE).
package pointclick;

import appserver.AppServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;

import javax.imageio.ImageIO;

public final class PointClickServer {
    static final String ADDRESS = "127.0.0.24";
    static final List<HttpServer> servers = new ArrayList<>();

    /** key, name, sub name, type, sub type, reward, package (install ads) */
    static final String[][] CATALOGUE = {
            {"1001", "퍼즐 나라 설치하기", "설치 후 실행하면 적립", "CPI", "RUN", "150", "com.example.puzzle"},
            {"1002", "가계부 앱 회원가입", "가입 완료 시 적립", "CPA", "SIGNUP", "300", ""},
            {"1003", "레벨 10 달성하기", "게임 미션", "CPE", "RUN", "1200", "com.example.rpg"},
            {"1004", "쇼핑몰 첫 구매", "구매 확정 시 적립", "CPS", "PURCHASE", "2000", ""},
            {"1005", "오늘의 특가 보기", "클릭하면 바로 적립", "CPC", "CLICK", "10", ""},
            {"1006", "뉴스 채널 구독", "구독 시 적립", "CPSNS", "SUBSCRIBE", "50", ""},
    };

    static final class Media { String type = "CARD"; boolean splash = false; }
    static final class User {
        final Map<String, String> joined = new LinkedHashMap<>();   // ad key -> date of the check
        final Set<String> rewarded = new HashSet<>();
        final List<Map<String, Object>> questions = new ArrayList<>();
    }
    static final Map<String, Media> media = new HashMap<>();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Integer> hits = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("offerwall server stand-in listening on " + ADDRESS + " ports 80 and 443");
    }

    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) return;
        reset();
        try {
            listen(HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(AppServer.tls()));
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(AppServer.tls().getSocketFactory());
            listen(https);
        } catch (BindException e) {
            // another class loader of this JVM (a second Robolectric sandbox) already serves this address
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static void stop() {
        List<HttpServer> stopping;
        synchronized (PointClickServer.class) {
            stopping = new ArrayList<>(servers);
            servers.clear();
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        for (HttpServer server : stopping) server.stop(0);
    }

    /** Forgets all joins, rewards, hits, questions and media settings. */
    public static synchronized void reset() {
        media.clear();
        users.clear();
        hits.clear();
    }

    /** What the placement's media info says: its layout (CARD, BANNER, INTERSTITIAL) and whether the splash shows. */
    public static synchronized void setMedia(String placementUid, String type, boolean splash) {
        Media m = media.computeIfAbsent(placementUid, k -> new Media());
        m.type = type;
        m.splash = splash;
    }

    public static synchronized int hits(String adKey) {
        return hits.getOrDefault(adKey, 0);
    }

    public static synchronized Set<String> joined(String placementUid, String pickerUid) {
        return new HashSet<>(user(placementUid, pickerUid).joined.keySet());
    }

    public static synchronized List<Map<String, Object>> questions(String placementUid, String pickerUid) {
        return new ArrayList<>(user(placementUid, pickerUid).questions);
    }

    static void listen(HttpServer server) {
        server.createContext("/", PointClickServer::handle);
        server.start();
        servers.add(server);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else if (path.equals("/v2/front")) {
                send(ex, 200, "text/html; charset=utf-8", front(q).getBytes(StandardCharsets.UTF_8));
            } else {
                String[] parts = path.substring(1).split("/");
                Map<String, Object> answer;
                synchronized (PointClickServer.class) {
                    answer = parts.length == 2 && parts[0].equals("offerwall") ? answer(parts[1], q, ex) : result(404, "unknown page " + path);
                }
                send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> answer(String action, Map<String, String> q, HttpExchange ex) {
        String placement = q.getOrDefault("placement_uid", ""), picker = q.getOrDefault("picker_uid", "");
        if (placement.isEmpty()) return result(400, "placement_uid가 없습니다.");
        if (action.equals("media")) {
            Media m = media.getOrDefault(placement, new Media());
            Map<String, Object> r = result(200, "");
            r.put("media_info", map("mediaOfferwallType", m.type, "mediaSplashScreen", String.valueOf(m.splash)));
            return r;
        }
        if (picker.isEmpty()) return result(400, "picker_uid가 없습니다.");
        User user = user(placement, picker);
        String adKey = q.getOrDefault("ad_key", "");
        String[] ad = ad(adKey);
        switch (action) {
            case "list": {
                String type = q.getOrDefault("ad_type", ""), os = q.getOrDefault("os_type", "");
                if (!os.equals("AOS") && !os.equals("ANY")) return result(400, "지원하지 않는 OS입니다.");
                List<Object> list = new ArrayList<>();
                for (String[] a : CATALOGUE)
                    if (!user.rewarded.contains(a[0]) && matches(type, a[3])) list.add(item(a, user));
                Map<String, Object> r = result(200, "");
                r.put("ad_list", list);
                return r;
            }
            case "check": {
                if (ad == null) return result(404, "");
                if (user.rewarded.contains(adKey)) return result(450, "이미 적립된 광고입니다.");
                user.joined.putIfAbsent(adKey, LocalDate.now().toString());
                if (ad[3].equals("CPC")) user.rewarded.add(adKey);
                Map<String, Object> r = result(200, "");
                r.put("landing_url", ad[6].isEmpty() ? "https://ow-api.example/landing/" + adKey : "market://details?id=" + ad[6]);
                return r;
            }
            case "confirm": {
                if (ad == null) return result(404, "");
                if (!user.joined.containsKey(adKey)) return result(450, "참여 기록이 없습니다.");
                user.rewarded.add(adKey);
                return result(200, ad[1] + " " + ad[5] + "P 적립");
            }
            case "rewarded": {
                Map<String, Object> r = result(ad == null ? 404 : 200, "");
                r.put("is_rewarded", user.rewarded.contains(adKey));
                return r;
            }
            case "hits": {
                if (ad == null) return result(404, "");
                hits.merge(adKey, 1, Integer::sum);
                return result(200, "");
            }
            case "history":
            case "qna_ads": {
                List<Object> list = new ArrayList<>();
                for (String key : user.joined.keySet()) {
                    Map<String, Object> item = item(ad(key), user);
                    item.put("check_date", user.joined.get(key));
                    list.add(item);
                }
                Map<String, Object> r = result(200, "");
                r.put("ad_list", list);
                return r;
            }
            case "qna": {
                if (!ex.getRequestMethod().equals("POST")) return result(400, "POST로 보내야 합니다.");
                for (String field : new String[] {"email", "phone", "name", "message"})
                    if (q.getOrDefault(field, "").isBlank()) return result(400, field + " 값이 없습니다.");
                if (!adKey.equals("0") && !user.joined.containsKey(adKey)) return result(400, "참여하지 않은 광고입니다.");
                Map<String, Object> question = map("ad_key", adKey, "email", q.get("email"), "phone", q.get("phone"),
                        "name", q.get("name"), "message", q.get("message"));
                user.questions.add(question);
                return result(200, "문의가 접수되었습니다. (접수번호 " + user.questions.size() + ")");
            }
            default:
                return result(404, "unknown action " + action);
        }
    }

    /** 전체 = every ad, 참여형 = all but shopping, 쇼핑형 = shopping, else the one type named. */
    static boolean matches(String wanted, String type) {
        switch (wanted) {
            case "전체": return true;
            case "참여형": return !type.equals("CPS");
            case "쇼핑형": return type.equals("CPS");
            default: return wanted.equals(type);
        }
    }

    static Map<String, Object> item(String[] a, User user) {
        String img = "https://ow-api.example/img/" + a[0] + ".png";
        return map("ad_key", a[0], "ad_name", a[1], "ad_sub_name", a[2], "ad_type", a[3], "ad_type_sub", a[4],
                "reward_view", a[5], "reward_unit", "P", "reward_status", user.rewarded.contains(a[0]) ? "DONE" : "READY",
                "is_rewarded", user.rewarded.contains(a[0]), "install_checker", a[6], "creative_icon", img,
                "creative_list_img", img, "creative_detail_img", img, "creative_front_img", img,
                "ad_participation", "참여 방법: " + a[2], "ad_description", a[1] + " 후 " + a[5] + "P가 적립됩니다.");
    }

    static String[] ad(String key) {
        for (String[] a : CATALOGUE) if (a[0].equals(key)) return a;
        return null;
    }

    static User user(String placement, String picker) {
        return users.computeIfAbsent(placement + "\n" + picker, k -> new User());
    }

    static String front(Map<String, String> q) {
        User user;
        synchronized (PointClickServer.class) {
            user = user(q.getOrDefault("placement_uid", ""), q.getOrDefault("picker_uid", ""));
        }
        StringBuilder html = new StringBuilder("<!doctype html><html><head><meta charset='utf-8'><title>offerwall</title></head><body style='color:")
                .append(q.getOrDefault("point_color", "blue")).append("'><h3>").append(q.getOrDefault("picker_uid", "")).append("</h3><ul>");
        for (String[] a : CATALOGUE)
            if (!user.rewarded.contains(a[0]))
                html.append("<li><a href='#' onclick=\"Android.checkAppInstall('").append(a[6]).append("','").append(a[3]).append("','")
                        .append(a[0]).append("')\">").append(a[1]).append(" +").append(a[5]).append("P</a></li>");
        return html.append("</ul><a href='#' onclick='Android.closePopup()'>close</a></body></html>").toString();
    }

    static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x3D7BF7 ^ (name.hashCode() & 0x7F7F7F);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 90; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, Object> result(int code, String message) {
        return map("result_code", code, "result_message", message);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) j.add(json(String.valueOf(e.getKey())) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (v instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object o : (List<?>) v) j.add(json(o));
            return j.toString();
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') s.append('\\').append(c);
            else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
            else s.append(c);
        }
        return s.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
