// A stand-in for the ad networks' servers that the mediation's API adapters (com/at/mediation/adapter) call over HTTP:
// Admixer (adn.admixer.co.kr /api/adrequest), MobWith (www.mobwithad.com /api/v1/banner/app/{pub}), TPMN (ad.tpmn.co.kr
// /adnative.tpmn), Mezzo (mtag.mman.kr /get_ad.mezzo/, ssp.meba.kr /ssp.mezzo/, and ssp.mman.kr /ssp.mezzo/ with its JSON
// bid request) and the external-IP lookup (checkip.amazonaws.com) that the last one makes first. It keeps a catalogue of
// ads and the units that it fills, and computes each answer from the request: a known unit gets an ad in that network's
// format, with its image (/img/{ad}.png, a solid square), its landing page (/landing/{ad}) and its trackers (/imp, /click and
// /view, which count per ad and network); an unknown unit gets that network's no-fill answer. It listens with http and
// https (AppServer.tls()) on 127.0.0.61 (stubs/hosts). Start: AdNetworkServer.start()/stop() from tests; alone:
// java -cp target/test-classes adnetworks.AdNetworkServer
package adnetworks;

import appserver.AppServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdNetworkServer {
    static final String ADDRESS = "127.0.0.61";

    /** The catalogue: id, title, sponsor, description, button label, image colour, and a product's price ("" for none). */
    static final Object[][] ADS = {
            {"a1", "여름 세일", "예시 쇼핑", "오늘만 반값", "보러 가기", 0x2E7D32, "12900"},
            {"a2", "새 퍼즐 게임", "예시 게임즈", "지금 설치하고 보상 받기", "설치", 0x1565C0, ""},
    };

    /** The units each network fills, and the ad that it serves there. */
    static final Map<String, String> UNITS = Map.of(
            "admixer/mx-media/mx-unit", "a1",
            "mobwith/mw-zone", "a2",
            "mobwith/mw-shop", "a1",
            "tpmn/tp-pub/tp-item", "a1",
            "mezzo/mz-pub/mz-media/mz-section", "a2",
            "mezzossp/mz-pub/mz-media/mz-section", "a1",
            "mezzo3b/mz-pub/mz-media/mz-section", "a2");

    /** Tracker calls, by "kind/network/ad" (kinds: imp, click, and view for a viewable impression). */
    static final Map<String, Integer> tracked = new HashMap<>();
    static final List<HttpServer> servers = new ArrayList<>();

    public static synchronized void start() throws Exception {
        if (!servers.isEmpty()) return;
        tracked.clear();
        HttpsURLConnection.setDefaultSSLSocketFactory(AppServer.tls().getSocketFactory());
        try {
            listen(HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(AppServer.tls()));
            listen(https);
        } catch (BindException e) {
            // another class loader of this JVM (a second Robolectric sandbox) already serves this address
        }
    }

    static void listen(HttpServer server) {
        server.createContext("/", AdNetworkServer::handle);
        server.start();
        servers.add(server);
    }

    public static void stop() {
        List<HttpServer> stopping;
        synchronized (AdNetworkServer.class) {
            stopping = new ArrayList<>(servers);
            servers.clear();
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        for (HttpServer server : stopping) server.stop(0);
    }

    /** How many times network's ("admixer", "mobwith", ...) trackers of kind ("imp", "click", "view") reported ad. */
    public static synchronized int tracked(String kind, String network, String ad) {
        return tracked.getOrDefault(kind + "/" + network + "/" + ad, 0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("ad networks' server stand-in on http and https://" + ADDRESS);
    }

    static void handle(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null)
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/img/")) {
                out = image(ad(path.substring(5).replace(".png", "")));
                type = "image/png";
            } else {
                String text;
                synchronized (AdNetworkServer.class) {
                    text = answer(host, path, p, body);
                }
                if (path.startsWith("/landing/")) type = "text/html; charset=utf-8";
                out = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object[] ad(String id) {
        for (Object[] a : ADS) if (a[0].equals(id)) return a;
        throw new IllegalArgumentException("no ad " + id);
    }

    static byte[] image(Object[] ad) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, new Color((int) ad[5]).getRGB());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    static String answer(String host, String path, Map<String, String> p, String body) throws Exception {
        if (host.equals("checkip.amazonaws.com")) return "127.0.0.1\n";
        if (path.equals("/imp") || path.equals("/click") || path.equals("/view")) {
            tracked.merge(path.substring(1) + "/" + p.get("n") + "/" + p.get("ad"), 1, Integer::sum);
            return "{}";
        }
        if (path.startsWith("/landing/")) return "<html><body>" + ad(path.substring(9))[1] + "</body></html>";
        switch (host) {
            case "adn.admixer.co.kr": return admixer(p);
            case "www.mobwithad.com": return mobwith(p);
            case "ad.tpmn.co.kr": return tpmn(p);
            case "mtag.mman.kr": return mezzo("mezzo", p.get("a_publisher"), p.get("a_media"), p.get("a_section"));
            case "ssp.meba.kr": return mezzoSsp(p);
            case "ssp.mman.kr": return mezzo3b(p, new JSONObject(body));
            default: throw new IllegalArgumentException("unknown host " + host);
        }
    }

    static String base(String network) {
        return "https://" + Map.of("admixer", "adn.admixer.co.kr", "mobwith", "www.mobwithad.com", "tpmn", "ad.tpmn.co.kr",
                "mezzo", "mtag.mman.kr", "mezzossp", "ssp.meba.kr", "mezzo3b", "ssp.mman.kr").get(network);
    }

    static String tracker(String network, String kind, Object[] ad) {
        return base(network) + "/" + kind + "?n=" + network + "&ad=" + ad[0];
    }

    static String img(String network, Object[] ad) { return base(network) + "/img/" + ad[0] + ".png"; }

    static String landing(String network, Object[] ad) { return base(network) + "/landing/" + ad[0]; }

    static Object[] served(String unit) {
        String id = UNITS.get(unit);
        return id == null ? null : ad(id);
    }

    /** adformat "banner" gets HTML markup, "native" the native document (in "adm", as a string). */
    static String admixer(Map<String, String> p) throws Exception {
        Object[] ad = served("admixer/" + p.get("media_key") + "/" + p.get("adunit_id"));
        String format = p.getOrDefault("adformat", "");
        if (ad == null || !(format.equals("banner") || format.equals("native")))
            return new JSONObject().put("error_code", "1").put("error_msg", "no ad").toString();
        String adm;
        if (format.equals("banner")) {
            adm = "<a href=\"" + landing("admixer", ad) + "\"><img src=\"" + img("admixer", ad) + "\" width=\"" + p.get("width")
                    + "\" height=\"" + p.get("height") + "\"></a><img src=\"" + tracker("admixer", "imp", ad) + "\" width=\"1\" height=\"1\">";
        } else {
            JSONArray assets = new JSONArray()
                    .put(new JSONObject().put("id", "100").put("title", new JSONObject().put("text", ad[1])))
                    .put(new JSONObject().put("id", "101").put("data", new JSONObject().put("value", ad[2])))
                    .put(new JSONObject().put("id", "102").put("data", new JSONObject().put("value", ad[4])))
                    .put(new JSONObject().put("id", "103").put("data", new JSONObject().put("value", ad[3])))
                    .put(new JSONObject().put("id", "200").put("img", new JSONObject().put("url", img("admixer", ad))))
                    .put(new JSONObject().put("id", "201").put("img", new JSONObject().put("url", img("admixer", ad))));
            adm = new JSONObject().put("native", new JSONObject().put("assets", assets)
                    .put("link", new JSONObject().put("url", landing("admixer", ad))
                            .put("clicktrackers", new JSONArray().put(tracker("admixer", "click", ad))))
                    .put("eventtrackers", new JSONArray().put(new JSONObject().put("event", 1).put("url", tracker("admixer", "imp", ad)))))
                    .toString();
        }
        return new JSONObject().put("error_code", "0").put("body", new JSONObject().put("adformat", format).put("adm", adm)).toString();
    }

    /** code "0000" with the zone's banner (a product, with its code and price, where the ad has a price); its logo links
     *  protocol-relative, as the network sends them. */
    static String mobwith(Map<String, String> p) throws Exception {
        Object[] ad = served("mobwith/" + p.get("zone"));
        if (ad == null) return new JSONObject().put("code", "9001").put("msg", "no ad").toString();
        JSONObject item = new JSONObject().put("pImg", img("mobwith", ad)).put("pUrl", landing("mobwith", ad)).put("pNm", ad[1])
                .put("mobile", new JSONObject().put("mImg320_480", img("mobwith", ad))).put("custom04", "")
                .put("custom08", tracker("mobwith", "imp", ad)).put("custom09", tracker("mobwith", "click", ad));
        if (!ad[6].equals("")) item.put("pCode", ad[0]).put("pPrice", ad[6] + "원");
        return new JSONObject().put("code", "0000").put("data", new JSONObject().put("logoDefault", img("mobwith", ad).replace("https:", ""))
                .put("logoUrl", landing("mobwith", ad).replace("https:", "")).put("data", new JSONArray().put(item))).toString();
    }

    static String tpmn(Map<String, String> p) throws Exception {
        Object[] ad = served("tpmn/" + p.get("pi") + "/" + p.get("ii"));
        JSONObject answer = new JSONObject().put("icon", "").put("image", "").put("title", "").put("sponsor", "")
                .put("description", "").put("ctatext", "").put("link", "")
                .put("imptrackers", new JSONArray()).put("clicktrackers", new JSONArray());
        if (ad == null) return answer.toString();
        return answer.put("icon", img("tpmn", ad)).put("image", img("tpmn", ad)).put("title", ad[1]).put("sponsor", ad[2])
                .put("description", ad[3]).put("ctatext", ad[4]).put("link", landing("tpmn", ad))
                .put("imptrackers", new JSONArray().put(tracker("tpmn", "imp", ad)))
                .put("clicktrackers", new JSONArray().put(tracker("tpmn", "click", ad))).toString();
    }

    /** ad_type "4" is the no-fill answer. */
    static String mezzo(String network, String publisher, String media, String section) throws Exception {
        Object[] ad = served(network + "/" + publisher + "/" + media + "/" + section);
        JSONObject info = new JSONObject().put("error_code", "0").put("ad_type", ad == null ? "4" : "1");
        if (ad != null)
            info.put("ad", new JSONArray().put(new JSONObject().put("img_path", img(network, ad))
                    .put("click_api", tracker(network, "click", ad))
                    .put("impression_api", tracker(network, "imp", ad))));
        return new JSONObject().put("adsinfo", info).toString();
    }

    static String mezzoSsp(Map<String, String> p) throws Exception {
        Object[] ad = served("mezzossp/" + p.get("a_publisher") + "/" + p.get("a_media") + "/" + p.get("a_section"));
        if (ad == null) return new JSONObject().put("error_code", "0").put("ad_pd_attr", "4").toString();
        return new JSONObject().put("error_code", "0").put("ad_pd_attr", "1").put("img_path", img("mezzossp", ad))
                .put("landing_url", landing("mezzossp", ad)).put("ssp_click", tracker("mezzossp", "click", ad))
                .put("ssp_imp", tracker("mezzossp", "imp", ad)).toString();
    }

    /** The bid request's section must match the query's; the bid is HTML markup with impression (1) and click (6) event trackers. */
    static String mezzo3b(Map<String, String> p, JSONObject request) throws Exception {
        Object[] ad = request.getJSONObject("ad").optString("section").equals(p.get("section"))
                ? served("mezzo3b/" + p.get("pub") + "/" + p.get("media") + "/" + p.get("section")) : null;
        if (ad == null) return new JSONObject().put("seatbid", new JSONArray()).toString();
        String adm = "<a href=\"" + landing("mezzo3b", ad) + "\"><img src=\"" + img("mezzo3b", ad) + "\"></a>";
        JSONObject ext = new JSONObject().put("ad_type", 1).put("product_attr", 1).put("product_no", 1)
                .put("eventtrackers", new JSONArray().put(new JSONObject().put("event", 1).put("url", tracker("mezzo3b", "imp", ad)))
                        .put(new JSONObject().put("event", 6).put("url", tracker("mezzo3b", "click", ad))))
                .put("viewability", new JSONObject().put("impression", tracker("mezzo3b", "view", ad)).put("time", 1000));
        return new JSONObject().put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray()
                .put(new JSONObject().put("adm", adm).put("ext", ext))))).toString();
    }
}
