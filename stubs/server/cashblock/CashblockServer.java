// A stand-in for the Cashblock kit's server (com.zenrovel.cashblock; the kit reaches it at BehaviorExecutor.serverUrl).
// It keeps in memory, per user (the Bearer token, or the userID that a call names), the ticket balance and its history,
// mission states, opened reward boxes, completed reward contents and feed participations, plus the app's event log,
// and computes every answer as {"result": ...} from the request and that state:
//   app/event (logged), app/settings (the asked keys), feed/list (the unit's ads not yet joined, cursor paging),
//   feed/participate (pays the ad once, 409 after), inventory/ticket/balance and /history (since, page, limit),
//   mission/action (a status only moves forward, 409 otherwise; status 2 pays the mission's tickets), mission/user,
//   news/list (count articles before lastID), publisher/initialize (401 for a wrong app key), rewardbox(es) and
//   rewardbox/open (pays the box's tickets once, 409 after), rewardcontent/list and /complete (once, 409 after);
//   advertising/offerwall/tabs (the offers' kinds), /offerwalls (a tab's offers, each marked done once converted), /blockMain,
//   /offerwalls/available (what the user's unconverted offers pay), /impression and /click (ids, a click only on the user's
//   impression of that ad), /conversion (on the user's click: pays the offer once, 409 after), /close;
//   advertising/rewardCPC (GET the first campaign the user hasn't joined, POST joins once and hands a click id, PUT on that
//   click pays once), advertising/banner/direct/reward (GET what the post pays, POST pays once), advertising/adUnit;
//   support/notices (offset, limit, newest first) and /notice, support/contact/reward (one inquiry per user and ad) and
//   /rewards (the user's inquiries); roulette/games, /game (ticket: the user's plays left, one a game), /participate (once
//   per user and game; the prize goes round PRIZES by the participations so far), /ranking (GET by prize, POST sets the
//   message of the user's own participation).
// Unknown ids answer 404. Start: CashblockServer.start() listens on 127.0.0.1 at a free port; url() is its address.
package cashblock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class CashblockServer {
    private static final Gson gson = new Gson();
    private static final Map<String, Integer> MISSIONS = Map.of("mission-1", 2, "mission-2", 5);
    private static final Map<String, Integer> BOXES = new TreeMap<>(Map.of("box-1", 3, "box-2", 5, "box-3", 10));
    private static final Map<String, Object> SETTINGS = Map.of("ofwEnabled", true, "rouletteEnabled", true, "newsPageSize", 50);
    private static final Map<String, String> PUBLISHERS = Map.of("pub-1", "key-1");
    private static final Map<String, Integer> OFFERS = new TreeMap<>(Map.of("install-1", 100, "install-2", 150, "action-1", 30));
    private static final Map<String, Integer> CPCS = new TreeMap<>(Map.of("cpc-1", 5, "cpc-2", 8));
    private static final Map<String, String> UNITS = Map.of("banner-1", "BANNER", "native-1", "NATIVE", "interstitial-1", "INTERSTITIAL");
    private static final Map<String, String> ROULETTES = new TreeMap<>(Map.of("roulette-1", "Daily roulette", "roulette-2", "Weekend roulette"));
    private static final int[] PRIZES = {10, 50, 5, 100};
    private static final int BANNER_REWARD = 3, NOTICES = 12;
    private static HttpServer server;

    public static final List<Map<String, Object>> events = new ArrayList<>();
    private static final Map<String, Integer> tickets = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> history = new HashMap<>();
    private static final Map<String, Integer> missionStates = new HashMap<>();
    private static final Set<String> done = new HashSet<>();
    private static final Map<String, String> impressions = new HashMap<>(), clicks = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> contacts = new HashMap<>();
    private static final Map<String, Map<String, Object>> participations = new LinkedHashMap<>();

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", CashblockServer::handle);
            server.start();
        }
        return url();
    }

    public static String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public static void stop() {
        HttpServer stopping;
        synchronized (CashblockServer.class) {
            stopping = server;
            server = null;
            events.clear(); tickets.clear(); history.clear(); missionStates.clear(); done.clear();
            impressions.clear(); clicks.clear(); contacts.clear(); participations.clear();
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

    /** An answer under its own key instead of "result", as the kit's banner and reward CPC parsers read it. */
    private record Keyed(String key, Object value) {}

    private static class Answer extends RuntimeException {
        final int status;
        Answer(int status, String message) { super(message); this.status = status; }
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        int status = 200;
        String text;
        try {
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                String[] two = kv.split("=", 2);
                p.put(URLDecoder.decode(two[0], StandardCharsets.UTF_8), two.length > 1 ? URLDecoder.decode(two[1], StandardCharsets.UTF_8) : "");
            }
            JsonObject body = ex.getRequestMethod().equals("GET") ? new JsonObject()
                    : gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            body.entrySet().forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            String user = p.getOrDefault("userID", auth.replaceFirst("^Bearer ", ""));
            Object result;
            synchronized (CashblockServer.class) { result = answer(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), p, body, user); }
            text = gson.toJson(result instanceof Keyed k ? Collections.singletonMap(k.key(), k.value()) : Collections.singletonMap("result", result));
        } catch (Answer a) {
            status = a.status;
            text = a.getMessage();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Object answer(String method, String path, Map<String, String> p, JsonObject body, String user) {
        switch (path) {
            case "app/event":
                events.add(Map.of("eventKey", p.get("eventKey"), "eventData", body.has("eventData") ? body.get("eventData").toString() : "null"));
                return null;
            case "app/settings": {
                Map<String, Object> out = new TreeMap<>(SETTINGS);
                if (p.containsKey("keys")) out.keySet().retainAll(Arrays.asList(p.get("keys").split(",")));
                return out;
            }
            case "feed/list": {
                List<Map<String, Object>> ads = new ArrayList<>();
                int from = p.getOrDefault("cursor", "").isEmpty() ? 1 : Integer.parseInt(p.get("cursor")) + 1;
                int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
                int last = 0;
                for (int i = from; i <= 20 && ads.size() < limit; i++) {
                    String id = p.get("unitType") + "-" + i;
                    if (done.contains("feed|" + p.get("deviceADID") + "|" + id)) continue;
                    ads.add(Map.of("adID", id, "reward", i * 10));
                    last = i;
                }
                Map<String, Object> out = new HashMap<>(Map.of("ads", ads));
                if (Boolean.parseBoolean(p.get("pageable")) && last < 20 && last > 0) out.put("cursor", String.valueOf(last));
                return out;
            }
            case "feed/participate": {
                String id = p.get("adID"), prefix = p.get("unitType") + "-";
                int n = id.startsWith(prefix) && id.substring(prefix.length()).matches("[1-9]|1[0-9]|20") ? Integer.parseInt(id.substring(prefix.length())) : 0;
                if (n == 0) throw new Answer(404, "no such ad: " + id);
                once("feed|" + p.get("deviceADID") + "|" + id);
                return Map.of("adID", id, "reward", n * 10, "payload", p.get("payload"));
            }
            case "inventory/ticket/balance":
                return Map.of("balance", tickets.getOrDefault(user, 0));
            case "inventory/ticket/history": {
                List<Map<String, Object>> all = new ArrayList<>(history.getOrDefault(user, List.of()));
                long since = Long.parseLong(p.getOrDefault("since", "0"));
                all.removeIf(e -> (long) e.get("time") < since);
                Collections.reverse(all);
                int limit = Integer.parseInt(p.get("limit")), from = Integer.parseInt(p.get("page")) * limit;
                return all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()));
            }
            case "mission/action": {
                String id = mission(p);
                int to = Integer.parseInt(p.get("actionStatus"));
                if (to <= missionStates.getOrDefault(user + "|" + id, 0) || to > 2) throw new Answer(409, "mission " + id + " can't move to " + to);
                missionStates.put(user + "|" + id, to);
                if (to == 2) pay(user, MISSIONS.get(id), id);
                return Map.of("missionID", id, "actionStatus", to);
            }
            case "mission/user": {
                String id = mission(p);
                return Map.of("missionID", id, "actionStatus", missionStates.getOrDefault(user + "|" + id, 0), "reward", MISSIONS.get(id));
            }
            case "news/list": {
                int last = p.containsKey("lastID") ? Integer.parseInt(p.get("lastID").replace("news-", "")) : 51;
                List<String> ids = new ArrayList<>();
                for (int i = last - 1; i >= 1 && ids.size() < Integer.parseInt(p.get("count")); i--) ids.add("news-" + i);
                return ids;
            }
            case "publisher/initialize":
                if (!p.get("publisherAppKey").equals(PUBLISHERS.get(p.get("publisherID")))) throw new Answer(401, "wrong app key");
                return Map.of("publisherID", p.get("publisherID"), "deviceADID", p.get("publisherAAID"), "settings", SETTINGS);
            case "rewardbox":
                return box(p.get("boxID"), user);
            case "rewardboxes": {
                List<Object> out = new ArrayList<>();
                for (String id : p.containsKey("boxIDs") ? Arrays.asList(p.get("boxIDs").split(",")) : BOXES.keySet()) out.add(box(id, user));
                return out;
            }
            case "rewardbox/open": {
                Map<String, Object> box = box(p.get("boxID"), user);
                once("box|" + user + "|" + p.get("boxID"));
                pay(user, BOXES.get(p.get("boxID")), p.get("boxID"));
                return Map.of("boxID", p.get("boxID"), "reward", box.get("reward"), "balance", tickets.get(user));
            }
            case "rewardcontent/list": {
                List<Map<String, Object>> out = new ArrayList<>();
                int after = p.get("lastID").isEmpty() ? 0 : Integer.parseInt(p.get("lastID").replaceAll("\\D", ""));
                for (int i = after + 1; i <= 10 && out.size() < Integer.parseInt(p.get("count")); i++) {
                    String id = p.get("type") + "-" + i;
                    if (!done.contains("content|" + user + "|" + id)) out.add(Map.of("rewardContentID", id, "reward", i));
                }
                return out;
            }
            case "rewardcontent/complete": {
                String id = p.get("rewardContentID");
                if (!id.matches("[a-z]+-([1-9]|10)")) throw new Answer(404, "no such content: " + id);
                once("content|" + user + "|" + id);
                return Map.of("rewardContentID", id, "reward", Integer.parseInt(id.replaceAll("\\D", "")));
            }
            case "advertising/offerwall/tabs":
                return OFFERS.keySet().stream().map(id -> id.replaceAll("-\\d+$", "")).distinct().map(t -> Map.of("tabID", t)).toList();
            case "advertising/offerwalls":
                return offers(p.get("tabID"), user);
            case "advertising/offerwalls/blockMain":
                return Map.of("blockServiceID", p.get("blockServiceID"), "ads", offers(null, user), "availableReward", available(user));
            case "advertising/offerwalls/available":
                return String.valueOf(available(user));
            case "advertising/offerwall/impression":
                return track(impressions, "imp-", user + "|" + offer(p.get("advertiseID")));
            case "advertising/offerwall/click":
                if (!owned(impressions, p.get("impressionID"), user).equals(p.get("advertiseID"))) throw new Answer(404, "no such impression of that ad");
                return track(clicks, "click-", user + "|" + p.get("advertiseID"));
            case "advertising/offerwall/conversion":
                if (!owned(clicks, p.get("clickID"), user).equals(offer(p.get("advertiseID")))) throw new Answer(404, "no such click on that ad");
                once("offer|" + user + "|" + p.get("advertiseID"));
                pay(user, OFFERS.get(p.get("advertiseID")), p.get("advertiseID"));
                return null;
            case "advertising/offerwall/close":
                offer(p.get("advertiseID"));
                return null;
            case "advertising/rewardCPC": {
                if (method.equals("GET")) {
                    String id = CPCS.keySet().stream().filter(c -> !done.contains("cpc|" + user + "|" + c)).findFirst().orElse(null);
                    return new Keyed("bannerRewardCampaign", id == null ? null : Map.of("cpcID", id, "reward", CPCS.get(id)));
                }
                String id = method.equals("POST") ? p.get("cpcID") : owned(clicks, p.get("clickID"), user);
                if (!CPCS.containsKey(id)) throw new Answer(404, "no such campaign: " + id);
                once((method.equals("POST") ? "cpc|" : "cpcdone|") + user + "|" + id);
                if (method.equals("POST")) return new Keyed("bannerRewardParticipate", Map.of("cpcID", id, "clickID", track(clicks, "click-", user + "|" + id)));
                pay(user, CPCS.get(id), id);
                return null;
            }
            case "advertising/banner/direct/reward":
                if (method.equals("GET")) return new Keyed("bannerReward", String.valueOf(done.contains("banner|" + user) ? 0 : BANNER_REWARD));
                once("banner|" + user);
                pay(user, BANNER_REWARD, "banner");
                return null;
            case "advertising/adUnit":
                if (!UNITS.containsKey(p.get("placementID"))) throw new Answer(404, "no such placement: " + p.get("placementID"));
                return Map.of("placementID", p.get("placementID"), "unitType", UNITS.get(p.get("placementID")));
            case "support/notices": {
                List<Object> out = new ArrayList<>();
                for (int i = NOTICES - Math.max(0, Integer.parseInt(p.get("offset"))); i >= 1 && out.size() < Integer.parseInt(p.get("limit")); i--) out.add(notice("notice-" + i));
                return out;
            }
            case "support/notice":
                return notice(p.get("noticeID"));
            case "support/contact/reward": {
                String id = offer(p.get("advertiseID"));
                once("contact|" + user + "|" + id);
                List<Map<String, Object>> mine = contacts.computeIfAbsent(user, u -> new ArrayList<>());
                mine.add(Map.of("contactID", "contact-" + (mine.size() + 1), "advertiseID", id, "title", p.getOrDefault("title", ""), "clicked", clicks.containsValue(user + "|" + id)));
                return null;
            }
            case "support/contact/rewards":
                return contacts.getOrDefault(user, List.of());
            case "roulette/games":
                return ROULETTES.entrySet().stream().map(e -> Map.of("rouletteID", e.getKey(), "title", e.getValue())).toList();
            case "roulette/game":
                return Map.of("rouletteID", roulette(p), "title", ROULETTES.get(p.get("rouletteID")), "ticket", done.contains("roulette|" + user + "|" + p.get("rouletteID")) ? 0 : 1);
            case "roulette/participate": {
                once("roulette|" + user + "|" + roulette(p));
                Map<String, Object> it = new HashMap<>(Map.of("participateID", "participate-" + (participations.size() + 1), "userName", user,
                        "reward", PRIZES[participations.size() % PRIZES.length], "message", ""));
                participations.put((String) it.get("participateID"), it);
                return Map.of("participateID", it.get("participateID"), "reward", it.get("reward"));
            }
            case "roulette/ranking": {
                if (method.equals("POST")) {
                    Map<String, Object> it = participations.getOrDefault(p.get("participateID"), Map.of());
                    if (!user.equals(it.get("userName"))) throw new Answer(404, "no such participation: " + p.get("participateID"));
                    it.put("message", p.get("message"));
                    return null;
                }
                List<Map<String, Object>> all = new ArrayList<>(participations.values());
                all.sort(Comparator.comparing(it -> -(int) it.get("reward")));
                List<Object> rankings = new ArrayList<>();
                for (Map<String, Object> it : all) rankings.add(Map.of("rank", rankings.size() + 1, "userName", it.get("userName"), "reward", it.get("reward"), "message", it.get("message")));
                return Map.of("rankings", rankings);
            }
            default:
                throw new Answer(404, "no such route: " + path);
        }
    }

    private static String mission(Map<String, String> p) {
        if (!MISSIONS.containsKey(p.get("missionID"))) throw new Answer(404, "no such mission: " + p.get("missionID"));
        return p.get("missionID");
    }

    private static String offer(String id) {
        if (!OFFERS.containsKey(id)) throw new Answer(404, "no such offer: " + id);
        return id;
    }

    private static List<Map<String, Object>> offers(String tab, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        OFFERS.forEach((id, reward) -> {
            if (tab == null || id.startsWith(tab + "-")) out.add(Map.of("advertiseID", id, "reward", reward, "done", done.contains("offer|" + user + "|" + id)));
        });
        return out;
    }

    private static int available(String user) {
        return offers(null, user).stream().filter(o -> !(boolean) o.get("done")).mapToInt(o -> (int) o.get("reward")).sum();
    }

    /** A new id in ids for what the user did (user|ad); owned() gives back the ad of an id that the user holds, else 404. */
    private static String track(Map<String, String> ids, String prefix, String what) {
        String id = prefix + (ids.size() + 1);
        ids.put(id, what);
        return id;
    }

    private static String owned(Map<String, String> ids, String id, String user) {
        String what = ids.getOrDefault(id, "");
        if (!what.startsWith(user + "|")) throw new Answer(404, "no such id: " + id);
        return what.substring(user.length() + 1);
    }

    private static Map<String, Object> notice(String id) {
        if (!id.matches("notice-([1-9]|1[0-2])")) throw new Answer(404, "no such notice: " + id);
        return Map.of("noticeID", id, "title", "Notice " + id.substring(7), "contents", "The kit's notice number " + id.substring(7) + " of " + NOTICES + ".");
    }

    private static String roulette(Map<String, String> p) {
        if (!ROULETTES.containsKey(p.get("rouletteID"))) throw new Answer(404, "no such roulette: " + p.get("rouletteID"));
        return p.get("rouletteID");
    }

    private static Map<String, Object> box(String id, String user) {
        if (!BOXES.containsKey(id)) throw new Answer(404, "no such box: " + id);
        return Map.of("boxID", id, "reward", BOXES.get(id), "opened", done.contains("box|" + user + "|" + id));
    }

    private static void once(String key) {
        if (!done.add(key)) throw new Answer(409, "already done");
    }

    private static void pay(String user, int amount, String reason) {
        tickets.merge(user, amount, Integer::sum);
        history.computeIfAbsent(user, u -> new ArrayList<>())
                .add(Map.of("time", System.currentTimeMillis(), "amount", amount, "reason", reason, "balance", tickets.get(user)));
    }
}
