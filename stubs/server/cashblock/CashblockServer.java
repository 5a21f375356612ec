// A stand-in for the Cashblock kit's server (com.zenrovel.cashblock; the kit reaches it at BehaviorExecutor.serverUrl).
// It keeps in memory, per user (the Bearer token, or the userID that a call names), the ticket balance and its history,
// mission states, opened reward boxes, completed reward contents and feed participations, plus the app's event log,
// and computes every answer as {"result": ...} from the request and that state:
//   app/event (logged), app/settings (the asked keys), feed/list (the unit's ads not yet joined, cursor paging),
//   feed/participate (pays the ad once, 409 after), inventory/ticket/balance and /history (since, page, limit),
//   mission/action (a status only moves forward, 409 otherwise; status 2 pays the mission's tickets), mission/user,
//   news/list (count articles before lastID), publisher/initialize (401 for a wrong app key), rewardbox(es) and
//   rewardbox/open (pays the box's tickets once, 409 after), rewardcontent/list and /complete (once, 409 after).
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
    private static HttpServer server;

    public static final List<Map<String, Object>> events = new ArrayList<>();
    private static final Map<String, Integer> tickets = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> history = new HashMap<>();
    private static final Map<String, Integer> missionStates = new HashMap<>();
    private static final Set<String> done = new HashSet<>();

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
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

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
            synchronized (CashblockServer.class) { result = answer(ex.getRequestURI().getPath().substring(1), p, body, user); }
            text = gson.toJson(Collections.singletonMap("result", result));
        } catch (Answer a) {
            status = a.status;
            text = a.getMessage();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Object answer(String path, Map<String, String> p, JsonObject body, String user) {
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
            default:
                throw new Answer(404, "no such route: " + path);
        }
    }

    private static String mission(Map<String, String> p) {
        if (!MISSIONS.containsKey(p.get("missionID"))) throw new Answer(404, "no such mission: " + p.get("missionID"));
        return p.get("missionID");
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
