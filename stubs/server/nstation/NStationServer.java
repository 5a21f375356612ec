// A stand-in for the NStation offerwall's server (http://nstation.example, campaign/ApiConstants.kt and api/ApiRequest.kt).
// It keeps its own catalogue of campaigns and, per user, each campaign's participation state, the rewards paid and the
// inquiries sent, all in memory, and computes every answer from the request and that state:
//   /list: the campaigns that are not rewarded yet for userid;  /join: state 1 and a landing url (404 for an unknown
//   campaign, 402 when it was already rewarded);  /inst and /conv: the install or the conversion, state 3 with a new
//   nstkey;  /state: the state and nstkey;  /reward: pays the campaign when nstkey matches (state 4), 401 otherwise;
//   /point, /pointuse: the user's balance;  /camplist: the campaigns the user joined;  /rewardlist: the rewards paid
//   between sdate and edate (yyyyMMdd), of rewardtype when given;  /cs: stores an inquiry;  /agree, /view, /imp.
// Every request needs mkey >= 1 and userid (401 otherwise). It listens with http on 127.0.0.31:80 (stubs/hosts).
// Start: NStationServer.start()/stop() from tests.
package nstation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NStationServer {
    /** The catalogue: campid, name, bm, rewardprice, package, browsertype, retentionsec, rewardtype, bmcheck, detailpage. */
    public static final Object[][] CAMPAIGNS = {
            {101, "날씨 앱 설치하기", 2, 300.0, "com.example.weather", 1, 5, 1, 0, 1},
            {102, "쇼핑몰 회원가입", 1, 500.0, "", 1, 5, 1, 1, 0},
            {103, "가계부 앱 실행하기", 3, 200.0, "com.example.budget", 2, 5, 1, 2, 0},
            {104, "운동화 구매하기", 4, 1000.0, "", 2, 5, 2, 0, 0},
    };

    static final class User {
        final Map<Integer, Integer> state = new HashMap<>();
        final Map<Integer, String> nstKey = new HashMap<>();
        final List<JSONObject> rewards = new ArrayList<>();
        final List<Map<String, String>> inquiries = new ArrayList<>();
        long points;
    }

    static final Map<String, User> users = new HashMap<>();
    static HttpServer server;
    static int keys;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        users.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.31", 80), 0);
        server.createContext("/", NStationServer::handle);
        server.start();
    }

    public static void stop() {
        HttpServer stopping;
        synchronized (NStationServer.class) {
            stopping = server;
            server = null;
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

    public static synchronized int state(String userId, int campId) {
        return user(userId).state.getOrDefault(campId, 0);
    }

    public static synchronized List<Map<String, String>> inquiries(String userId) {
        return user(userId).inquiries;
    }

    /** Runs a campaign's whole participation for the user (join, install, reward), as the app's requests would. */
    public static synchronized void pay(String userId, int campId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("mkey", "7");
        p.put("userid", userId);
        p.put("campid", String.valueOf(campId));
        answer("/join", p);
        answer("/inst", p);
        p.put("nstkey", user(userId).nstKey.get(campId));
        answer("/reward", p);
    }

    static User user(String id) {
        return users.computeIfAbsent(id, k -> new User());
    }

    static Object[] campaign(int id) {
        for (Object[] c : CAMPAIGNS) if ((int) c[0] == id) return c;
        return null;
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> p = params(ex);
            synchronized (NStationServer.class) {
                Object r = answer(ex.getRequestURI().getPath(), p);
                if (r instanceof Integer) {
                    code = (Integer) r;
                    body = "{}";
                } else {
                    body = r.toString();
                }
            }
        } catch (Exception e) {
            code = 500;
            body = "{}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object answer(String path, Map<String, String> p) throws Exception {
        if (parse(p.get("mkey")) < 1 || p.getOrDefault("userid", "").isEmpty()) return 401;
        User u = user(p.get("userid"));
        int campId = parse(p.get("campid"));
        Object[] c = campaign(campId);
        JSONObject o = new JSONObject();
        switch (path) {
            case "/list": {
                JSONArray camp = new JSONArray();
                for (Object[] k : CAMPAIGNS) {
                    if (u.state.getOrDefault((int) k[0], 0) == 4) continue;
                    camp.put(row(k, u));
                }
                return o.put("adtype", 1).put("rewardtype", 1).put("pricedecimal", 0)
                        .put("noticecontents", "참여 전 유의사항을 확인해 주세요.").put("camp", camp).put("housemd", new JSONArray());
            }
            case "/join":
                if (c == null) return 404;
                if (u.state.getOrDefault(campId, 0) == 4) return 402;
                u.state.put(campId, 1);
                return o.put("lurl", "http://nstation.example/landing?campid=" + campId)
                        .put("convurl", "http://nstation.example/conv?campid=" + campId + "&subparam=" + p.get("userid") + "-" + campId);
            case "/inst":
            case "/conv":
                if (c == null || u.state.getOrDefault(campId, 0) != 1) return 406;
                u.state.put(campId, 3);
                u.nstKey.put(campId, "K" + (++keys));
                return o.put("result", "ok");
            case "/state":
                if (c == null) return 404;
                return o.put("state", u.state.getOrDefault(campId, 0)).put("nstkey", u.nstKey.getOrDefault(campId, ""));
            case "/reward": {
                if (c == null || u.state.getOrDefault(campId, 0) != 3 || !u.nstKey.get(campId).equals(p.get("nstkey"))) return 401;
                u.state.put(campId, 4);
                u.points += Math.round((double) c[3]);
                u.rewards.add(new JSONObject().put("campid", campId).put("name", c[1]).put("rewardprice", c[3])
                        .put("rewardmark", "P").put("bm", c[2]).put("rewardtype", c[7])
                        .put("rewarddate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
                return o.put("point", u.points);
            }
            case "/point":
                return o.put("point", u.points);
            case "/pointuse": {
                long use = parse(p.get("point"));
                if (use < 0 || use > u.points) return 403;
                u.points -= use;
                return o.put("point", u.points);
            }
            case "/camplist": {
                JSONArray camp = new JSONArray();
                for (Object[] k : CAMPAIGNS)
                    if (u.state.containsKey((int) k[0])) camp.put(new JSONObject().put("campid", k[0]).put("name", k[1]).put("joinmckey", parse(p.get("mckey"))));
                return o.put("camp", camp);
            }
            case "/rewardlist": {
                JSONArray list = new JSONArray();
                String from = p.getOrDefault("sdate", ""), to = p.getOrDefault("edate", "");
                for (JSONObject r : u.rewards) {
                    String d = r.getString("rewarddate");
                    if (d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
                    if (p.containsKey("rewardtype") && r.getInt("rewardtype") != parse(p.get("rewardtype"))) continue;
                    list.put(r);
                }
                return o.put("reward", list);
            }
            case "/cs":
                for (String k : new String[]{"name", "tel", "email", "content", "cstype"})
                    if (p.getOrDefault(k, "").isEmpty()) return 400;
                u.inquiries.add(p);
                return o.put("result", "ok").put("csid", u.inquiries.size());
            case "/agree":
                return o.put("cs_agree_contents", "문의 처리를 위해 이름, 연락처, 이메일을 수집합니다.");
            case "/view":
            case "/imp":
            case "/agent/agentjoin":
                return c == null && !path.startsWith("/agent") ? (Object) 404 : o.put("result", "ok");
            default:
                return 404;
        }
    }

    static JSONObject row(Object[] k, User u) throws Exception {
        int id = (int) k[0];
        return new JSONObject().put("campid", id).put("name", k[1]).put("bm", k[2]).put("bmcheck", k[8])
                .put("detailpage", k[9]).put("package", k[4]).put("joindesc", "앱을 설치하고 실행하면 적립됩니다.")
                .put("rewarddesc", "참여 시").put("cta", "참여하기").put("rewardprice", k[3]).put("pricemark", "P")
                .put("cpsdcprice", (int) k[2] == 4 ? 9900 : -1).put("nstkey", u.nstKey.getOrDefault(id, ""))
                .put("convflag", 0).put("orderseq", id - 100).put("browsertype", k[5]).put("retentionsec", k[6])
                .put("ctv", new JSONArray().put(new JSONObject().put("ctvid", id * 10).put("nativeurl", "")
                        .put("iconurl", "").put("viewurl", "").put("impurl", "")));
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
            while (m.find()) p.put(m.group(1), m.group(2));
        }
        return p;
    }
}
