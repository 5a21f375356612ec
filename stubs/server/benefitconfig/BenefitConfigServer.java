// A stand-in for the benefit kit's config service (com.zenvitec.config.api.ConfigServiceApi), at the kit's BASE server
// http://benefit.example (com.zenvitec.lib.endpoint.ServerUrlSettings), http on 127.0.0.41:80 (stubs/hosts).
// GET /config/v1/configs?app_id=&unit_id=&ifa= answers {"configs":[{"key":..,"value":..}]}: the defaults below, then
// what was set for the app (unit "0"), then what was set for the unit, later ones winning. No app_id or unit_id: 400;
// a request whose App-Id header names another app: 403. It counts the fetches per app and unit.
// Start: BenefitConfigServer.start()/stop() from tests; set values with put(appId, unitId, key, value).
package benefitconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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

    public static synchronized void start() throws Exception {
        if (server != null) return;
        values.clear();
        fetches.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.41", 80), 0);
        server.createContext("/config/v1/configs", ex -> {
            try {
                configs(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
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
