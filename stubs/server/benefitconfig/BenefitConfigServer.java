// A stand-in for the benefit kit's config service (com.zenvitec.config.api.ConfigServiceApi), at the kit's BASE server
// http://benefit.example (com.zenvitec.lib.endpoint.ServerUrlSettings), http on 127.0.0.41:80 (stubs/hosts).
// GET /config/v1/configs?app_id=&unit_id=&ifa= answers {"configs":[{"key":..,"value":..}]}: the defaults below, then
// what was set for the app (unit "0"), then what was set for the unit, later ones winning. No app_id or unit_id: 400;
// a request whose App-Id header names another app: 403. It counts the fetches per app and unit.
// The lottery service (com.zenvitec.lottery.api.LotteryServiceApi) at the same host: GET /lottery/v1/tickets/active
// answers the user's ticket of this week's lottery {"lottery":{"id","isDrawable","day","winningNumbers"},"numbers"};
// day 1 is Monday, 6 Saturday (lotteryDay(n) sets it), on Sunday the lottery is closed and its winning numbers are out.
// POST /lottery/v1/tickets/draw with {"lotteryId":1} (the active lottery's id) adds a number from 1 to 45 that the ticket
// doesn't hold, only while the lottery is open and the ticket is on the day or one day behind (as LotteryTicket.drawable()
// reads it); otherwise 409. A body with another lotteryId or none: 400.
// The pop's custom preview messages: GET /api/v3/pop/custom-preview-messages?unit_id= answers {"messages":[{"id",
// "message","maxDisplayCount"[,"landingUrl"]}]}, the unit's messages in the order previewMessage(unitId, id, message, max
// [, landingUrl]) added them; no unit_id: 400.
// The kit's analytics (com.zenvitec.bi's EventsRemoteDataSource): POST /bi/v1/events with a JSON batch {"events":[...],
// "version","timestamp"[,"app_id","guid"]} keeps the batch's events under its app_id ("" without one) and answers
// {"received": how many}; a body without an events array: 400; another method: 405. events(appId) reads them back.
// Start: BenefitConfigServer.start()/stop() from tests; set values with put(appId, unitId, key, value).
package benefitconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BenefitConfigServer {
    /** What every unit has until the app or the unit sets its own value. */
    static final String[][] DEFAULTS = {
            {"buzzad_pop_base_reward_multiplier", "1.0"},
            {"buzzad_pop_potto_available", "true"},
            {"buzzad_pop_custom_preview_message_enabled", "false"},
            {"buzzad_pop_preview_interval_min", "60"},
    };

    static final Map<String, Map<String, String>> values = new HashMap<>();
    static final Map<String, Integer> fetches = new HashMap<>();
    static HttpServer server;
    static final List<Integer> ticket = new ArrayList<>();
    static Integer lotteryDay;
    static final Map<String, JSONArray> previewMessages = new HashMap<>();
    static final Map<String, List<JSONObject>> events = new HashMap<>();
    static final Random random = new Random();

    public static synchronized void start() throws Exception {
        if (server != null) return;
        values.clear();
        fetches.clear();
        ticket.clear();
        lotteryDay = null;
        previewMessages.clear();
        events.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.41", 80), 0);
        server.createContext("/config/v1/configs", ex -> {
            try {
                configs(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.createContext("/lottery/v1/tickets/", ex -> {
            try {
                lottery(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.createContext("/api/v3/pop/custom-preview-messages", ex -> {
            try {
                previewMessages(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.createContext("/bi/v1/events", ex -> {
            try {
                events(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    static synchronized void events(HttpExchange ex) throws IOException, JSONException {
        int code = 405;
        JSONObject body = new JSONObject().put("error", "POST only");
        if ("POST".equals(ex.getRequestMethod())) {
            JSONObject batch = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray list = batch.optJSONArray("events");
            code = list == null ? 400 : 200;
            body = list == null ? new JSONObject().put("error", "events are required") : new JSONObject().put("received", list.length());
            List<JSONObject> kept = events.computeIfAbsent(batch.optString("app_id"), k -> new ArrayList<>());
            for (int i = 0; list != null && i < list.length(); i++) kept.add(list.getJSONObject(i));
        }
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The events received in batches under that app id. */
    public static synchronized List<JSONObject> events(String appId) {
        return new ArrayList<>(events.getOrDefault(appId, List.of()));
    }

    public static synchronized void previewMessage(String unitId, long id, String message, int maxDisplayCount) throws JSONException {
        previewMessage(unitId, id, message, maxDisplayCount, null);
    }

    /** A message whose tap opens the pop at landingUrl (none: the pop's feed). */
    public static synchronized void previewMessage(String unitId, long id, String message, int maxDisplayCount, String landingUrl) throws JSONException {
        JSONObject entry = new JSONObject().put("id", id).put("message", message).put("maxDisplayCount", maxDisplayCount);
        if (landingUrl != null) entry.put("landingUrl", landingUrl);
        previewMessages.computeIfAbsent(unitId, k -> new JSONArray()).put(entry);
    }

    static synchronized void previewMessages(HttpExchange ex) throws IOException, JSONException {
        String query = ex.getRequestURI().getRawQuery();
        String unitId = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("unit_id=")) unitId = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
            }
        }
        int code = unitId == null ? 400 : 200;
        JSONObject body = unitId == null ? new JSONObject().put("error", "unit_id is required")
                : new JSONObject().put("messages", previewMessages.getOrDefault(unitId, new JSONArray()));
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Sets the lottery's day (1 Monday ... 6 Saturday, 7 closed) instead of today's. */
    public static synchronized void lotteryDay(int day) {
        lotteryDay = day;
    }

    public static synchronized List<Integer> ticket() {
        return new ArrayList<>(ticket);
    }

    static synchronized void lottery(HttpExchange ex) throws IOException, JSONException {
        int day = lotteryDay != null ? lotteryDay : (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        boolean open = day <= 6;
        String path = ex.getRequestURI().getPath();
        int code = 200;
        if (path.endsWith("/draw") && "POST".equals(ex.getRequestMethod())) {
            String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int count = ticket.size();
            if (sent.isBlank() || new JSONObject(sent).optLong("lotteryId") != 1) {
                code = 400;
            } else if (open && count < 6 && (day == count || day == count + 1)) {
                int n;
                do n = 1 + random.nextInt(45); while (ticket.contains(n));
                ticket.add(n);
            } else {
                code = 409;
            }
        } else if (!path.endsWith("/active")) {
            code = 404;
        }
        java.util.Set<Integer> winning = new java.util.LinkedHashSet<>();
        Random draw = new Random(42);
        while (!open && winning.size() < 6) winning.add(1 + draw.nextInt(45));
        JSONObject body = new JSONObject()
                .put("lottery", new JSONObject().put("id", 1).put("isDrawable", open).put("day", Math.min(day, 6)).put("winningNumbers", new JSONArray(winning)))
                .put("numbers", new JSONArray(ticket));
        byte[] out = (code == 200 ? body.toString() : "{\"error\":\"not drawable\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    public static void stop() {
        HttpServer stopping;
        synchronized (BenefitConfigServer.class) {
            stopping = server;
            server = null;
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        if (stopping != null) stopping.stop(0);
    }

    public static synchronized void put(String appId, String unitId, String key, String value) {
        values.computeIfAbsent(appId + "/" + unitId, k -> new LinkedHashMap<>()).put(key, value);
    }

    public static synchronized int fetches(String appId, String unitId) {
        return fetches.getOrDefault(appId + "/" + unitId, 0);
    }

    static void configs(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String appId = q.get("app_id"), unitId = q.get("unit_id"), header = ex.getRequestHeaders().getFirst("App-Id");
        int code;
        JSONObject body = new JSONObject();
        if (appId == null || unitId == null) {
            code = 400;
            body.put("error", "app_id and unit_id are required");
        } else if (header != null && !header.equals(appId)) {
            code = 403;
            body.put("error", "app_id does not match the App-Id header");
        } else {
            code = 200;
            Map<String, String> merged = new LinkedHashMap<>();
            for (String[] d : DEFAULTS) merged.put(d[0], d[1]);
            synchronized (BenefitConfigServer.class) {
                merged.putAll(values.getOrDefault(appId + "/0", Map.of()));
                merged.putAll(values.getOrDefault(appId + "/" + unitId, Map.of()));
                fetches.merge(appId + "/" + unitId, 1, Integer::sum);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : merged.entrySet()) list.put(new JSONObject().put("key", e.getKey()).put("value", e.getValue()));
            body.put("configs", list);
        }
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
