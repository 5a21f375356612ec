// A stand-in for the benefit kit's ad server (BuzzAdBenefit.serverUrl, http://ads.benefit.example), http on
// 127.0.0.42:80 (stubs/hosts). It keeps a catalogue of ads and, per app and user, the impressions, the rewarded ads,
// the points and the daily check-ins, all in memory, and computes every answer from the request and that state:
//   GET /ads?app_id=&unit_id=&user_id=&count=&gender=  the ads of the catalogue that suit the user's gender, at most
//       count, each with its impression and click URLs (400 without app_id or unit_id);
//   GET /articles?app_id=&unit_id=&count=&categories=  the catalogue's articles of those categories (all if none);
//   GET /imp?...  counts an impression;  POST /click?...  pays a rewarded ad once per user: {"result":"SUCCESS"}, then
//       "ALREADY_PARTICIPATED" (400 without user_id);  GET /inquiry: the inquiry page;
//   GET /sdk/{app}/promotions/pages?type=daily-reward (header buid) the daily check-in page: days attended, whether
//       today is attended, and the reward callback;  GET /sdk/{app}/promotions/daily/page/click/{user}: checks in once a
//       day and pays reward_point_amount.
// Start: BenefitAdServer.start()/stop() from tests.
package benefitad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BenefitAdServer {
    public static final String BASE = "http://ads.benefit.example/";
    /** id, title, description, call to action, reward, revenue type, gender it targets ("" for all). */
    public static final Object[][] ADS = {
            {1001L, "Coffee coupon", "A coffee for checking the new menu", "Get 10P", 10, "cpc", ""},
            {1002L, "Running shoes", "Spring sale on running shoes", "Get 5P", 5, "cpc", "MALE"},
            {1003L, "Skin care set", "Try the new skin care set", "Get 5P", 5, "cpc", "FEMALE"},
            {1004L, "Bank app", "Open an account in five minutes", "Learn more", 0, "cpm", ""},
    };
    /** id, title, category: the articles that the feed shows between its ads. */
    public static final Object[][] ARTICLES = {
            {2001L, "Five spring hiking trails", "travel"},
            {2002L, "How to brew coffee at home", "food"},
            {2003L, "Saving tips for the new year", "finance"},
    };
    static final int DAILY_REWARD = 2, MAX_DAYS = 5;

    static final class User {
        final Set<Long> rewarded = new HashSet<>();
        final Map<Long, Integer> impressions = new HashMap<>();
        final Set<LocalDate> checkIns = new HashSet<>();
        long points;
    }

    static final Map<String, User> users = new HashMap<>();
    static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        users.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.42", 80), 0);
        server.createContext("/", BenefitAdServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized long points(String appId, String userId) {
        return user(appId, userId).points;
    }

    public static synchronized int impressions(String appId, String userId, long adId) {
        return user(appId, userId).impressions.getOrDefault(adId, 0);
    }

    static User user(String appId, String userId) {
        return users.computeIfAbsent(appId + "/" + userId, k -> new User());
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            Matcher daily = Pattern.compile("/sdk/([^/]+)/promotions/pages").matcher(path);
            Matcher check = Pattern.compile("/sdk/([^/]+)/promotions/daily/page/click/([^/]+)").matcher(path);
            if (path.equals("/ads")) ads(ex, q);
            else if (path.equals("/articles")) articles(ex, q);
            else if (path.equals("/imp") || path.equals("/click")) event(ex, q, path.equals("/click"));
            else if (path.equals("/inquiry")) send(ex, 200, "text/html", "<html><body>Inquiry: unit " + q.get("unit_id") + "</body></html>");
            else if (daily.matches()) dailyPage(ex, daily.group(1), ex.getRequestHeaders().getFirst("buid"), false);
            else if (check.matches()) dailyPage(ex, check.group(1), check.group(2), true);
            else send(ex, 404, "text/plain", "not found");
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static void ads(HttpExchange ex, Map<String, String> q) throws Exception {
        String app = q.get("app_id"), unit = q.get("unit_id"), uid = q.getOrDefault("user_id", "");
        if (app == null || app.isEmpty() || unit == null || unit.isEmpty()) { send(ex, 400, "text/plain", "app_id and unit_id"); return; }
        int count = Integer.parseInt(q.getOrDefault("count", "1"));
        String gender = q.getOrDefault("gender", "");
        JSONArray ads = new JSONArray();
        for (Object[] a : ADS) {
            if (ads.length() >= count) break;
            if (!((String) a[6]).isEmpty() && !a[6].equals(gender)) continue;
            String ids = "ad_id=" + a[0] + "&app_id=" + app + "&unit_id=" + unit + "&user_id=" + uid;
            ads.put(new JSONObject().put("id", a[0]).put("title", a[1]).put("description", a[2])
                    .put("call_to_action", a[3]).put("reward", a[4]).put("revenue_type", a[5])
                    .put("landing_url", "https://example.com/ad/" + a[0])
                    .put("impression_urls", new JSONArray().put(BASE + "imp?" + ids))
                    .put("click_url", BASE + "click?" + ids));
        }
        send(ex, 200, "application/json", new JSONObject().put("ads", ads).toString());
    }

    static void articles(HttpExchange ex, Map<String, String> q) throws Exception {
        if (q.get("app_id") == null || q.get("unit_id") == null) { send(ex, 400, "text/plain", "app_id and unit_id"); return; }
        int count = Integer.parseInt(q.getOrDefault("count", "1"));
        Set<String> categories = new HashSet<>();
        for (String c : q.getOrDefault("categories", "").split(",")) if (!c.isEmpty()) categories.add(c);
        JSONArray articles = new JSONArray();
        for (Object[] a : ARTICLES) {
            if (articles.length() >= count) break;
            if (!categories.isEmpty() && !categories.contains(a[2])) continue;
            articles.put(new JSONObject().put("id", a[0]).put("title", a[1]).put("category", a[2])
                    .put("landing_url", "https://example.com/article/" + a[0]));
        }
        send(ex, 200, "application/json", new JSONObject().put("articles", articles).toString());
    }

    static void event(HttpExchange ex, Map<String, String> q, boolean click) throws Exception {
        String uid = q.get("user_id");
        if (uid == null || uid.isEmpty()) { send(ex, 400, "text/plain", "user_id"); return; }
        long adId = Long.parseLong(q.get("ad_id"));
        User user = user(q.get("app_id"), uid);
        if (!click) {
            user.impressions.merge(adId, 1, Integer::sum);
            send(ex, 200, "application/json", "{}");
            return;
        }
        int reward = 0;
        for (Object[] a : ADS) if (a[0].equals(adId)) reward = (Integer) a[4];
        String result = "SUCCESS";
        if (reward > 0 && !user.rewarded.add(adId)) result = "ALREADY_PARTICIPATED";
        else user.points += reward;
        send(ex, 200, "application/json", new JSONObject().put("result", result).toString());
    }

    static void dailyPage(HttpExchange ex, String app, String uid, boolean checkIn) throws Exception {
        if (uid == null || uid.isEmpty()) { send(ex, 401, "text/plain", "buid"); return; }
        User user = user(app, uid);
        LocalDate today = LocalDate.now();
        String toast = null;
        if (checkIn && user.checkIns.size() < MAX_DAYS && user.checkIns.add(today)) {
            user.points += DAILY_REWARD;
            toast = "Checked in: " + DAILY_REWARD + "P";
        }
        JSONObject detail = new JSONObject().put("attended_days", user.checkIns.size())
                .put("entry_description", "Check in every day").put("is_attended_today", user.checkIns.contains(today))
                .put("max_attendable_days", MAX_DAYS).put("notice", new JSONArray().put("One check-in a day."))
                .put("reward_callback", "sdk/" + app + "/promotions/daily/page/click/" + uid)
                .put("reward_point_amount", DAILY_REWARD).put("toast_message", toast == null ? JSONObject.NULL : toast)
                .put("tooltip_message", "Check in today");
        send(ex, 200, "application/json", new JSONObject().put("page_type", "daily_reward").put("page_detail", detail).toString());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
