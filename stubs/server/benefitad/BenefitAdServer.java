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
//   POST /sessions (form app_id, user_id, ifa, gender, birth_year): opens a session: a new session_key, the user's
//       user_device_id (one per app and user) and families_policy_restricted (the app is in families mode, see
//       setFamiliesPolicy, and the birth year makes the user younger than 13); 400 without app_id or user_id;
//   GET /units/{id}: a unit set with putUnit (type and banner settings), 404 for any other;
//   GET /external_profiles/{unit} (header Authorization: Bearer session_key): the session user's external profile,
//       401 without a known session.
//   POST /video/click?ad_id=&app_id=&user_id=  a video ad's click: a new reward session with its postback URL (409 once
//       the ad is rewarded);  GET /video/playtime?session_id=  seconds since that click;
//   POST /video/postback (form session_id)  pays the session's ad once (400 for an unknown session, 409 when rewarded);
//   GET /base_reward?app_id=&unit_id=&user_id=  the feed unit's base reward left today and its key;  POST /base_reward (form
//       app_id, unit_id, user_id, reward_key)  pays it once a day (400 for another day's key, 409 when paid).
// POST forms are read with the query.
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
    static final int DAILY_REWARD = 2, MAX_DAYS = 5, BASE_REWARD = 3;

    static final class User {
        final Set<Long> rewarded = new HashSet<>();
        final Map<Long, Integer> impressions = new HashMap<>();
        final Set<LocalDate> checkIns = new HashSet<>();
        final Set<String> baseRewards = new HashSet<>();
        long points;
    }

    /** A video click's reward session: app, user, ad id and when it began. */
    record VideoSession(String app, String user, long adId, long startedAt) {}

    static final Map<String, User> users = new HashMap<>();
    /** session key -> {app, user}; (app/user) -> device id; unit id -> unit; apps in families mode. */
    static final Map<String, String[]> sessions = new HashMap<>();
    static final Map<String, Integer> deviceIds = new HashMap<>();
    static final Map<String, JSONObject> units = new HashMap<>();
    static final Set<String> familiesApps = new HashSet<>();
    static final Map<String, VideoSession> videoSessions = new HashMap<>();
    static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        users.clear();
        sessions.clear();
        deviceIds.clear();
        units.clear();
        familiesApps.clear();
        videoSessions.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.42", 80), 0);
        server.createContext("/", BenefitAdServer::handle);
        server.start();
    }

    public static void stop() {
        HttpServer stopping;
        synchronized (BenefitAdServer.class) {
            stopping = server;
            server = null;
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

    public static synchronized void putUnit(String id, String type, boolean bannerActive, int bannerFirstPosition, int bannerRatio) throws Exception {
        units.put(id, new JSONObject().put("id", id).put("type", type).put("benefit_settings", new JSONObject()
                .put("banner_active", bannerActive).put("banner_first_position", bannerFirstPosition).put("banner_ratio", bannerRatio)));
    }

    public static synchronized void setFamiliesPolicy(String appId, boolean on) {
        if (on) familiesApps.add(appId); else familiesApps.remove(appId);
    }

    /** Whether the session key is one that the server opened for the app's user. */
    public static synchronized boolean isSessionOf(String key, String appId, String userId) {
        String[] s = key == null ? null : sessions.get(key);
        return s != null && s[0].equals(appId) && s[1].equals(userId);
    }

    /** How many sessions were opened for the app's user. */
    public static synchronized int sessions(String appId, String userId) {
        int n = 0;
        for (String[] s : sessions.values()) if (s[0].equals(appId) && s[1].equals(userId)) n++;
        return n;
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
            if (ex.getRequestMethod().equals("POST")) q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath();
            Matcher daily = Pattern.compile("/sdk/([^/]+)/promotions/pages").matcher(path);
            Matcher check = Pattern.compile("/sdk/([^/]+)/promotions/daily/page/click/([^/]+)").matcher(path);
            if (path.equals("/ads")) ads(ex, q);
            else if (path.equals("/articles")) articles(ex, q);
            else if (path.equals("/imp") || path.equals("/click")) event(ex, q, path.equals("/click"));
            else if (path.equals("/video/click")) videoClick(ex, q);
            else if (path.equals("/video/playtime")) videoPlayTime(ex, q);
            else if (path.equals("/video/postback")) videoPostback(ex, q);
            else if (path.equals("/base_reward")) baseReward(ex, q, ex.getRequestMethod().equals("POST"));
            else if (path.equals("/inquiry")) send(ex, 200, "text/html", "<html><body>Inquiry: unit " + q.get("unit_id") + "</body></html>");
            else if (path.equals("/sessions") && ex.getRequestMethod().equals("POST")) session(ex, q);
            else if (path.startsWith("/units/")) unit(ex, path.substring("/units/".length()));
            else if (path.startsWith("/external_profiles/")) externalProfile(ex, path.substring("/external_profiles/".length()));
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
        int reward = reward(adId);
        String result = "SUCCESS";
        if (reward > 0 && !user.rewarded.add(adId)) result = "ALREADY_PARTICIPATED";
        else user.points += reward;
        send(ex, 200, "application/json", new JSONObject().put("result", result).toString());
    }

    static int reward(long adId) {
        for (Object[] a : ADS) if (a[0].equals(adId)) return (Integer) a[4];
        return 0;
    }

    static void videoClick(HttpExchange ex, Map<String, String> q) throws Exception {
        String uid = q.get("user_id");
        if (uid == null || uid.isEmpty()) { send(ex, 400, "text/plain", "user_id"); return; }
        long adId = Long.parseLong(q.get("ad_id"));
        if (user(q.get("app_id"), uid).rewarded.contains(adId)) { send(ex, 409, "application/json", "{\"result\":\"ALREADY_PARTICIPATED\"}"); return; }
        String sessionId = java.util.UUID.randomUUID().toString();
        videoSessions.put(sessionId, new VideoSession(q.get("app_id"), uid, adId, System.currentTimeMillis()));
        send(ex, 200, "application/json", new JSONObject().put("type", "SDK_COVI").put("session_id", sessionId)
                .put("postback_url", BASE + "video/postback").toString());
    }

    static void videoPlayTime(HttpExchange ex, Map<String, String> q) throws Exception {
        VideoSession session = videoSessions.get(q.get("session_id"));
        if (session == null) { send(ex, 400, "text/plain", "session_id"); return; }
        send(ex, 200, "application/json", new JSONObject().put("play_time", (System.currentTimeMillis() - session.startedAt()) / 1000).toString());
    }

    static void videoPostback(HttpExchange ex, Map<String, String> q) throws Exception {
        VideoSession session = videoSessions.remove(q.getOrDefault("session_id", ""));
        if (session == null) { send(ex, 400, "text/plain", "session_id"); return; }
        User user = user(session.app(), session.user());
        if (!user.rewarded.add(session.adId())) { send(ex, 409, "application/json", "{\"result\":\"ALREADY_PARTICIPATED\"}"); return; }
        user.points += reward(session.adId());
        send(ex, 200, "application/json", "{}");
    }

    static void baseReward(HttpExchange ex, Map<String, String> q, boolean claim) throws Exception {
        String app = q.get("app_id"), unit = q.get("unit_id"), uid = q.get("user_id");
        if (app == null || unit == null || uid == null || uid.isEmpty()) { send(ex, 400, "text/plain", "app_id, unit_id and user_id"); return; }
        User user = user(app, uid);
        String key = unit + "/" + LocalDate.now();
        if (!claim) {
            send(ex, 200, "application/json", new JSONObject().put("amount", user.baseRewards.contains(key) ? 0 : BASE_REWARD)
                    .put("reward_key", key).toString());
        } else if (!key.equals(q.get("reward_key"))) {
            send(ex, 400, "text/plain", "reward_key");
        } else if (!user.baseRewards.add(key)) {
            send(ex, 409, "application/json", "{\"result\":\"ALREADY_PARTICIPATED\"}");
        } else {
            user.points += BASE_REWARD;
            send(ex, 200, "application/json", "{}");
        }
    }

    static void session(HttpExchange ex, Map<String, String> f) throws Exception {
        String app = f.get("app_id"), uid = f.get("user_id");
        if (app == null || app.isEmpty() || uid == null || uid.isEmpty()) { send(ex, 400, "text/plain", "app_id and user_id"); return; }
        int device = deviceIds.computeIfAbsent(app + "/" + uid, k -> 5000 + deviceIds.size() + 1);
        int birthYear = Integer.parseInt(f.getOrDefault("birth_year", "0"));
        boolean restricted = familiesApps.contains(app) && birthYear > 0 && LocalDate.now().getYear() - birthYear < 13;
        String key = java.util.UUID.randomUUID().toString();
        sessions.put(key, new String[]{app, uid});
        send(ex, 200, "application/json", new JSONObject().put("session_key", key).put("user_device_id", device)
                .put("families_policy_restricted", restricted).toString());
    }

    static void unit(HttpExchange ex, String id) throws Exception {
        JSONObject unit = units.get(id);
        if (unit == null) send(ex, 404, "text/plain", "no unit " + id);
        else send(ex, 200, "application/json", unit.toString());
    }

    static void externalProfile(HttpExchange ex, String unitId) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] s = auth == null || !auth.startsWith("Bearer ") ? null : sessions.get(auth.substring(7));
        if (s == null) { send(ex, 401, "text/plain", "no session"); return; }
        send(ex, 200, "application/json", new JSONObject().put("external_id", s[1]).put("app_key", s[0])
                .put("extra", new JSONObject().put("unit_id", unitId)).toString());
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
