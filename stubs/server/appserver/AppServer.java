// A stand-in for the app's own server: it answers the form posts "x=...&t=..." that the app sends to c.html on its *.example
// hosts (app/net/AsyncHttpPost, co/draviria/kr/api/ApiService), with the protocol's own encoding (AES/OFB keyed by MD5(t),
// HMAC-MD5 signature, JSON inside). It keeps users, points and cash, exchange and history records, gift boxes, invitations and
// event, quiz and store state in memory, and reads its catalogue (settings, notices, events, quizzes, store, missions) from
// app-server-data.json beside it. Start: java stubs/server/appserver/AppServer.java  (or AppServer.start()/stop() from tests).
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AppServer {
    /** Where the app's hosts point (stubs/hosts): 127.0.0.1 for its own hosts (http and https), 127.0.0.23 for api.example (http). */
    static final String[] ADDRESSES = {"127.0.0.1", "127.0.0.23"};
    static SSLContext tls;
    static final List<HttpServer> servers = new ArrayList<>();
    static Map<String, Object> data, config;
    static final Map<String, User> users = new LinkedHashMap<>();
    /** The contact forms sent: the not-signed-in contact (nlt) and the event prize's form (ers: its link and the user's three fields). */
    public static final List<Map<String, Object>> contacts = new ArrayList<>();
    static long nextUserId, nextGiftId;

    static final class User {
        String id, d = "", gid = "", kid = "", pw = "", friend = "", y = "", l = "", g = "", i = "", mobile = "",
                o = "1", alarm = "1", review = "1", rpsEvent = "", rpsCode = "", attendDate = "", attendMonth = "";
        long cash, coin, spent, invites, inviteCash, pointsUsed, eventPoints, adimp, adcnt, rpsCnt, rpsPrize;
        final Map<Integer, String> attendStates = new HashMap<>();   // day of this month -> et/dr/cr/tr
        final Map<String, long[]> days = new TreeMap<>();          // date -> rpw, rpy, rpc, rpf
        final Map<String, long[]> events = new HashMap<>();        // event id -> count today, last time (s), day
        final Set<String> exchanged = new HashSet<>(), done = new HashSet<>();
        final List<Map<String, Object>> history = new ArrayList<>(), gifts = new ArrayList<>();
        Random hands;

        String code() { return "cp" + id; }
        long points() { long p = eventPoints - pointsUsed; for (long[] v : days.values()) p += v[0] + v[1] + v[2] + v[3]; return Math.max(p, 0); }
        long[] todayPoints() { return days.computeIfAbsent(AppServer.today(), k -> new long[4]); }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("app server stand-in listening on " + String.join(", ", ADDRESSES) + " port 80, " + ADDRESSES[0] + " port 443");
    }

    /** Loads the catalogue, resets the state and listens; a second start in the same JVM is a no-op. */
    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) return;
        Path file = Path.of(System.getProperty("appserver.data", "stubs/server/appserver/app-server-data.json"));
        data = obj(new Json(Files.readString(file)).value());
        config = obj(data.get("config"));
        users.clear();
        contacts.clear();
        nextUserId = 10001;
        nextGiftId = 1;
        for (Object o : list(data.get("users"))) {
            Map<String, Object> m = obj(o);
            User u = newUser(s(m, "d"), s(m, "gid"));
            u.pw = s(m, "pw");
            u.cash = n(m, "b");
            u.coin = n(m, "uc");
            u.kid = s(m, "kid");
        }
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
            for (String address : ADDRESSES) listen(HttpServer.create(new InetSocketAddress(address, 80), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESSES[0], 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            listen(https);
        } catch (BindException e) {
            // another class loader of this JVM (a second Robolectric sandbox) already serves these addresses
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static void listen(HttpServer server) {
        server.createContext("/", AppServer::handle);
        server.start();
        servers.add(server);
    }

    /**
     * A self-signed certificate for every name in the hosts file, made once by the JDK's keytool. start() makes this JVM's
     * https clients trust it (and only it); another stand-in that serves https can use the same context.
     */
    public static synchronized SSLContext tls() throws Exception {
        if (tls != null) return tls;
        Set<String> names = new TreeSet<>(List.of("localhost"));
        Path hosts = Path.of(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        if (Files.exists(hosts))
            for (String line : Files.readAllLines(hosts))
                if (!line.isBlank() && !line.trim().startsWith("#")) {
                    String[] words = line.trim().split("\\s+");
                    names.addAll(Arrays.asList(words).subList(1, words.length));
                }
        String san = "SAN=dns:" + String.join(",dns:", names);
        Path store = Path.of(System.getProperty("java.io.tmpdir"), "appserver-" + md5(san).substring(0, 12) + ".p12");
        if (!Files.exists(store))
            new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore",
                    store.toString(), "-storepass", "appserver", "-keyalg", "RSA", "-alias", "appserver", "-dname", "CN=appserver",
                    "-ext", san, "-validity", "3650").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance(store.toFile(), "appserver".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "appserver".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        System.setProperty("javax.net.ssl.trustStore", store.toString());   // for clients that build their own (OkHttp)
        System.setProperty("javax.net.ssl.trustStorePassword", "appserver");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    public static void stop() {
        List<HttpServer> stopping;
        synchronized (AppServer.class) {
            stopping = new ArrayList<>(servers);
            servers.clear();
        }
        // stopped outside the lock: stop(0) waits for a request in progress, whose handler may be waiting for the lock
        for (HttpServer server : stopping) server.stop(0);
    }

    // ---------------------------------------------------------------- transport and encoding

    /** Answers c.html (and the pages user.html and privacy.html); public so that another stand-in on the same host can hand c.html over to it. */
    public static void handle(HttpExchange ex) throws IOException {
        int status = 400;
        byte[] out = new byte[0];
        try {
            Map<String, String> form = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) form.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String t = form.get("t");
            if (ex.getRequestURI().getPath().endsWith("/c.html") && t != null && form.get("x") != null) {
                Map<String, Object> req = obj(new Json(new String(crypt(Cipher.DECRYPT_MODE, t,
                        Base64.getMimeDecoder().decode(form.get("x"))), StandardCharsets.UTF_8)).value());
                Map<String, Object> res;
                synchronized (AppServer.class) {
                    res = signed(req, t) ? answer(req) : error(req, "error_sign");
                }
                out = Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, t, Json.write(res).getBytes(StandardCharsets.UTF_8)));
                status = 200;
            } else if (obj(data.get("pages")).containsKey(ex.getRequestURI().getPath().substring(1))) {
                // the terms and privacy pages that the app's web screens open
                out = ("<html><body>" + obj(data.get("pages")).get(ex.getRequestURI().getPath().substring(1)) + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                status = 200;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** AES/OFB with the key MD5(t) as hex text and its last 16 characters as IV, as the app's CryptoUtil does. */
    static byte[] crypt(int mode, String t, byte[] in) throws Exception {
        String key = md5(t);
        Cipher cipher = Cipher.getInstance("AES/OFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.substring(16).getBytes()));
        return cipher.doFinal(in);
    }

    static String md5(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes()));
    }

    /** "s" is HMAC-MD5 (key MD5(t)) over the other values in key order, exchange lists and rpnh counted as fixed words. */
    static boolean signed(Map<String, Object> req, String t) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(req).entrySet()) {
            String k = e.getKey();
            if (k.equals("s")) continue;
            sb.append(k.equals("exra") || k.equals("exra2") ? "extravalue" : k.equals("rpnh") ? "rpnhvalue" : e.getValue());
        }
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(md5(t).getBytes(), "HmacMD5"));
        return HexFormat.of().formatHex(mac.doFinal(sb.toString().getBytes())).equals(s(req, "s")) && t.equals(s(req, "t"));
    }

    // ---------------------------------------------------------------- actions

    static Map<String, Object> answer(Map<String, Object> q) {
        String a = s(q, "a");
        User u = users.get(s(q, "u"));
        switch (a) {   // actions that need no signed-in user
            case "nv": case "init": return ok(q);
            case "atmt_n": return put(ok(q), "ud", config.get("atm_ud"), "atmtv", config.get("atmtv"), "atdata", data.get("atdata"));
            case "sn_k": return login(q, find(x -> x.d.equals(s(q, "d")) && !x.d.isEmpty()), "no_user");
            case "sn_g": case "sn_t": return google(q);
            case "sn_s": return password(q);
            case "jn": return join(q);
            case "nlt": return contact(q);
        }
        if (u == null) return error(q, "no_user");
        if (q.containsKey("d") && !s(q, "d").isEmpty() && !s(q, "d").equals(u.d) && !a.equals("addk")) return error(q, "other_adid");
        if (!applyExchanges(u, q)) return error(q, "variable");
        switch (a) {
            case "ni": return info(q, u);
            case "t": return put(ok(q), "n", data.get("notices"));
            case "np": return put(ok(q), "quizs", quizzes(u), "n", data.get("popups"), "l", data.get("popups"));
            case "gn": return giftBox(q, u);
            case "mrr": return review(q, u);
            case "ru": return put(balance(ok(q), u), "rc", String.valueOf(n(q, "_rc")), "rm", "", "cext", String.valueOf(exchangeLimitLeft(u)));
            case "exra": case "exf": return events(balance(ok(q), u), u);
            case "rpwyc": return points(q, u);
            case "rpu": return pointExchange(q, u);
            case "el": return events(balance(ok(q), u), u);
            case "er": return q.containsKey("rps_code") ? rps(q, u) : playEvent(q, u);
            case "er_rps_chk": case "er_rps": return rpsReward(q, u);
            case "ers": return eventInfo(q, u);
            case "e": return noticePage(q);
            case "m": return put(ok(q), "y", u.y, "c", "cp" + u.id, "l", u.l, "g", u.g, "i", u.i, "m", u.mobile, "o", u.o);
            case "u": return profile(q, u);
            case "send": return send(q, u);
            case "r": u.alarm = s(q, "m"); return put(ok(q), "m", u.alarm);
            case "out": users.remove(u.id); return ok(q);
            case "nl": return history(ok(q), u);
            case "inexc": return coupon(q, u);
            case "a": return put(ok(q), "walls", obj(data.get("mission")).get("walls"), "missions", obj(data.get("mission")).get("missions"),
                    "offers", offers(u), "quiz_yn", quizzes(u).isEmpty() ? "N" : "Y", "quizs", quizzes(u));
            case "cpc": return offerClick(q, u);
            case "cpi": return offerInstall(q, u);
            case "ace": return put(ok(q), "offercode", list(obj(data.get("mission")).get("offerwalls")).contains(s(q, "offercode")) ? s(q, "offercode") : "");
            case "addk": return kakao(q, u);
            case "pnslc": return put(ok(q), "l", data.get("store"), "p", String.valueOf(u.spent));
            case "pnslp": return products(q);
            case "ip_chk": return inputCheck(q);
            case "pnsn": return purchase(q, u);
            case "dc_info": case "dc_reward": return attendance(q, u);
            case "qz_list": return put(ok(q), "qcnt", quizzes(u).size(), "qlcnt", quizzes(u).size(), "quizs", quizzes(u),
                    "moving_cash_t_type", "txt", "moving_cash_title", config.get("quiz_counter_title"), "moving_cash_st_type", "rand",
                    "moving_cash_stitle", String.valueOf(users.values().stream().mapToLong(x -> x.done.stream().filter(k -> k.startsWith("quiz:")).count()).sum()),
                    "moving_cash_start", n(config, "quiz_counter_start"), "moving_cash_incr", n(config, "quiz_counter_incr"));
            case "qz_detail": return quizDetail(q, u);
            case "qz_faq": return put(ok(q), "n", data.get("faq"), "cnt_title", config.get("cnt_title"), "cnt_email", config.get("cnt_email"), "cnt_text", config.get("cnt_text"));
            case "qz_reward": return quizReward(q, u);
        }
        return error(q, "error_action");
    }

    static User newUser(String d, String gid) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.d = d;
        u.gid = gid;
        users.put(u.id, u);
        return u;
    }

    static User find(java.util.function.Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    /** The friend code that the server hands out (m, c, id) and the app shows: "cp" and the user id. */
    static User byCode(String code) {
        return find(x -> x.code().equalsIgnoreCase(code.trim()));
    }

    static Map<String, Object> login(Map<String, Object> q, User u, String miss) {
        if (u == null) return put(error(q, miss), "x", config.get("login_pass_yn"));
        if (!s(q, "d").isEmpty()) u.d = s(q, "d");
        long[] day = u.todayPoints();
        return put(balance(ok(q), u), "u", u.id, "m", "cp" + u.id, "iv", u.friend, "gid", u.gid, "rpw", day[0], "rpy", day[1],
                "rpc", day[2], "rpf", day[3], "rpt", u.points(), "adimp", u.adimp, "adcnt", u.adcnt);
    }

    /** sn_g signs in by Google id on this device, sn_t moves that id's account to this device. */
    static Map<String, Object> google(Map<String, Object> q) {
        String gid = s(q, "gid"), d = s(q, "d");
        if (gid.isEmpty()) return put(error(q, "login_gid"), "x", config.get("login_pass_yn"));
        User u = find(x -> x.gid.equals(gid));
        if (s(q, "a").equals("sn_t")) return login(q, u, "no_user");
        if (u == null) return error(q, find(x -> x.d.equals(d) && !x.gid.isEmpty()) != null ? "other_gid" : "new_user");
        return u.d.equals(d) ? login(q, u, "no_user") : error(q, "transfer");
    }

    static Map<String, Object> password(Map<String, Object> q) {
        User u = users.get(s(q, "userid"));
        if (u == null || u.pw.isEmpty()) return error(q, "error_login");
        if (!u.pw.equals(s(q, "userpw"))) return error(q, "error_pass");
        if (!s(q, "gid").isEmpty()) u.gid = s(q, "gid");
        return login(q, u, "error_login");
    }

    static Map<String, Object> join(Map<String, Object> q) {
        String f = s(q, "f");
        User friend = f.isEmpty() ? null : byCode(f);
        if (!f.isEmpty() && friend == null) return error(q, "no_friend");
        User u = find(x -> x.d.equals(s(q, "d")) && x.gid.equals(s(q, "gid")) && !x.d.isEmpty());
        if (u != null) return error(q, friend == u ? "no_mine" : "login_gid");
        u = newUser(s(q, "d"), s(q, "gid"));
        u.coin = n(config, "start_coin");
        reward(u, n(config, "jtc"), "join", config.get("title_join"));
        if (friend != null) {
            u.friend = friend.code();
            friend.invites++;
            friend.inviteCash += n(config, "fic");
            reward(friend, n(config, "fic"), "invite", config.get("title_invite"));
            reward(u, n(config, "frc"), "invite", config.get("title_invited"));
        }
        return put(ok(q), "u", u.id, "m", "cp" + u.id, "gid", u.gid);
    }

    static Map<String, Object> contact(Map<String, Object> q) {
        if (s(q, "email").isEmpty() && s(q, "phone").isEmpty())
            return put(error(q, "error_contact"), "title", config.get("title_contact"), "msg", config.get("msg_contact"));
        contacts.add(q);
        return ok(q);
    }

    static Map<String, Object> info(Map<String, Object> q, User u) {
        return put(balance(ok(q), u), "n", String.valueOf(u.invites), "p", String.valueOf(u.inviteCash), "id", "cp" + u.id,
                "y", u.y, "l", u.l, "g", u.g, "i", u.i, "f", u.friend, "r", u.review, "h", u.done.isEmpty() ? "N" : "Y", "o", u.o,
                "m", u.alarm, "gid", u.gid, "dc_today", today().equals(u.attendDate) ? "N" : "Y", "quizs", quizzes(u));
    }

    /** b cash, uc coins, np points, cp points that can be exchanged, lg cash from invitations, ng the rest. */
    static Map<String, Object> balance(Map<String, Object> m, User u) {
        return put(m, "b", String.valueOf(u.cash), "uc", String.valueOf(u.coin), "np", String.valueOf(u.points()),
                "cp", String.valueOf(u.points()), "lg", String.valueOf(Math.min(u.inviteCash, u.cash)),
                "ng", String.valueOf(u.cash - Math.min(u.inviteCash, u.cash)), "pg", String.valueOf(u.spent));
    }

    /** Exchange records (rd, ut, ucnt, rc, rp) that the app made offline: each is applied once. */
    static boolean applyExchanges(User u, Map<String, Object> q) {
        long gained = 0;
        for (String key : new String[]{"exra", "exra2"}) {
            for (Object o : list(q.get(key))) {
                Map<String, Object> r = obj(o);
                if (s(r, "rk").startsWith("EP_")) {   // a super point tap (rk, c points, rd, h): counted once
                    if (u.done.add("ep:" + s(r, "rk"))) u.eventPoints += n(r, "c");
                    continue;
                }
                if (!u.exchanged.add(s(r, "rd") + "/" + s(r, "ut"))) continue;
                if (n(r, "rp") > u.points() || n(r, "ucnt") > u.coin || n(r, "rc") > exchangeLimitLeft(u)) {
                    u.exchanged.remove(s(r, "rd") + "/" + s(r, "ut"));
                    return false;
                }
                u.pointsUsed += n(r, "rp");
                u.coin -= n(r, "ucnt");
                gained += n(r, "rc");
                reward(u, n(r, "rc"), "exchange", config.get("title_exchange"));
            }
        }
        q.put("_rc", gained);
        return true;
    }

    /** An exchange made on the server (mission screen): ucnt units (one when 0 or 1) of "eu" points each, a coin a unit when more than one. */
    static Map<String, Object> pointExchange(Map<String, Object> q, User u) {
        long unit = Math.max(n(config, "eu"), 1), units = Math.max(n(q, "ucnt"), 1);
        if (units * unit > u.points() || (units > 1 && units > u.coin) || units > exchangeLimitLeft(u)) return error(q, "variable");
        u.pointsUsed += units * unit;
        if (units > 1) u.coin -= units;
        reward(u, units, "exchange", config.get("title_exchange"));
        return put(balance(ok(q), u), "rc", String.valueOf(units), "rm", "", "cext", String.valueOf(exchangeLimitLeft(u)), "ucnt", String.valueOf(units));
    }

    static long exchangeLimitLeft(User u) {
        long today = u.history.stream().filter(h -> "exchange".equals(h.get("c")) && today().equals(h.get("day")))
                .mapToLong(h -> n(h, "q")).sum();
        return Math.max(n(config, "daily_exchange_limit") - today, 0);
    }

    static void reward(User u, long cash, String category, Object title) {
        if (cash == 0) return;
        u.cash += cash;
        record(u, cash, category, title, "1");
    }

    static Map<String, Object> record(User u, long cash, String category, Object title, String state) {
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, Object> h = put(new LinkedHashMap<>(), "n", title, "d", "", "t", now, "c", category, "o", state,
                "q", String.valueOf(cash), "m", now, "ak", String.valueOf(Math.abs(cash)), "day", today());
        u.history.add(0, h);
        return h;
    }

    static Map<String, Object> points(Map<String, Object> q, User u) {
        String rd = s(q, "rd").isEmpty() ? today() : s(q, "rd");
        long[] day = u.days.computeIfAbsent(rd, k -> new long[4]);
        String[] keys = {"rpw", "rpy", "rpc", "rpf"};
        long[] max = {n(config, "wl") / Math.max(n(config, "pw"), 1), 86400 / Math.max(n(config, "py"), 1), Long.MAX_VALUE, n(config, "mxf")};
        for (int k = 0; k < 4; k++) day[k] = Math.max(day[k], Math.min(n(q, keys[k]), max[k]));
        u.adimp = Math.max(u.adimp, n(q, "adimp"));
        u.adcnt = Math.max(u.adcnt, n(q, "adcnt"));
        return put(balance(ok(q), u), "reset", rd.equals(today()) ? "N" : "Y");
    }

    static Map<String, Object> giftBox(Map<String, Object> q, User u) {
        List<Object> gifts = new ArrayList<>();
        for (Map<String, Object> g : u.gifts) if (n(g, "id") > n(q, "mi")) gifts.add(g);
        return put(ok(q), "gifts", gifts);
    }

    static Map<String, Object> review(Map<String, Object> q, User u) {
        if (u.review.equals("1")) {   // "1": the app may still ask for a review
            u.review = "2";
            reward(u, n(config, "rvc"), "review", config.get("title_review"));
        }
        return put(balance(ok(q), u), "r", u.review);
    }

    static Map<String, Object> profile(Map<String, Object> q, User u) {
        u.y = s(q, "y");
        u.l = s(q, "l");
        u.g = s(q, "g");
        u.i = s(q, "i");
        return put(ok(q), "r", "s");
    }

    static Map<String, Object> send(Map<String, Object> q, User u) {
        User to = byCode(s(q, "f"));
        long c = n(q, "c");
        if (to == null) return error(q, "no_friend");
        if (to == u) return error(q, "no_mine");
        if (c <= 0 || c > u.cash) return error(q, "no_budget");
        u.cash -= c;
        record(u, -c, "send", config.get("title_send"), "1");
        reward(to, c, "send", config.get("title_received"));
        return put(ok(q), "b", String.valueOf(u.cash));
    }

    static Map<String, Object> history(Map<String, Object> m, User u) {
        List<Object> rewards = new ArrayList<>(), pulsas = new ArrayList<>();
        for (Map<String, Object> h : u.history) (h.get("c").equals("pulsa") ? pulsas : rewards).add(h);
        return put(balance(m, u), "extinct", "0", "extinct_yn", "N", "extinct_date", "", "rewards", rewards, "pulsas", pulsas);
    }

    static Map<String, Object> coupon(Map<String, Object> q, User u) {
        Map<String, Object> c = obj(obj(data.get("coupons")).get(s(q, "code").trim()));
        if (c.isEmpty()) return error(q, "error_code");
        if (!u.done.add("coupon:" + s(q, "code").trim())) return error(q, "error_code_already");
        if (!s(c, "expire").isEmpty() && s(c, "expire").compareTo(today()) < 0) return error(q, "error_code_expire");
        reward(u, n(c, "cash"), "coupon", c.get("title"));
        return history(ok(q), u);
    }

    static Map<String, Object> noticePage(Map<String, Object> q) {
        int page = (int) Math.max(n(q, "p"), 1), size = (int) n(config, "notice_page_size");
        List<Object> all = new ArrayList<>();
        for (Object o : list(data.get("notices"))) if (s(obj(o), "b").equals(s(q, "b")) || s(q, "b").isEmpty()) all.add(o);
        return put(ok(q), "n", all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size())), "p", String.valueOf(page));
    }

    // ---------------------------------------------------------------- events, rock-paper-scissors, attendance, quizzes

    static long[] eventState(User u, String id) {
        long[] st = u.events.computeIfAbsent(id, k -> new long[3]);
        long day = LocalDate.now().toEpochDay();
        if (st[2] != day) { st[0] = 0; st[2] = day; }
        return st;
    }

    static List<Object> eventList(User u) {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Object o : list(data.get("events"))) {
            Map<String, Object> e = new LinkedHashMap<>(obj(o));
            long[] st = eventState(u, s(e, "id"));
            long wait = Math.max(st[1] + n(e, "timeTerm") - now, 0);
            boolean full = st[0] >= n(e, "dayCnt");
            put(e, "procCnt", String.valueOf(st[0]), "isLimit", full ? "Y" : "N", "isAction", full || wait > 0 ? "N" : "Y", "expire", wait);
            out.add(e);
        }
        return out;
    }

    /** With the super point on (ex_yn), the ex_term-hour window that now falls in and the taps the user reported in it. */
    static Map<String, Object> superPoint(Map<String, Object> m, User u) {
        if (!"Y".equals(s(config, "ex_yn"))) return m;
        long term = Math.max(n(config, "ex_term"), 1) * 3600, now = System.currentTimeMillis() / 1000, start = now - now % term;
        String window = "ep:EP_" + u.id + "_" + new java.text.SimpleDateFormat("yyyyMMddHH").format(new Date(start * 1000));
        return put(m, "ex_ntime", start, "ex_retime", start + term, "ex_proc", u.done.stream().filter(k -> k.startsWith(window)).count());
    }

    static Map<String, Object> events(Map<String, Object> m, User u) {
        return superPoint(put(m, "el", eventList(u), "quiz_yn", quizzes(u).isEmpty() ? "N" : "Y", "quizs", quizzes(u),
                "dc_item", data.get("dc_event_item")), u);
    }

    static Map<String, Object> playEvent(Map<String, Object> q, User u) {
        Map<String, Object> e = byId(data.get("events"), s(q, "li"));
        if (e.isEmpty()) return error(q, "no_lottery");
        long[] st = eventState(u, s(e, "id"));
        long now = System.currentTimeMillis() / 1000, wait = st[1] + n(e, "timeTerm") - now;
        if (st[0] >= n(e, "dayCnt")) return error(q, "lottery_limit");
        if (wait > 0) return put(error(q, "lottery_more_time"), "x", wait);
        st[0]++;
        st[1] = now;
        reward(u, n(e, "gold"), "event", e.get("title"));
        u.coin += n(e, "coin");
        return events(put(balance(ok(q), u), "s_prize", n(e, "gold") >= n(config, "big_prize") ? "Y" : "N",
                "rtext", e.get("title"), "rstext", n(e, "gold") + " " + config.get("cash_unit"), "limitType", s(e, "limitType"),
                "noti", n(e, "timeTerm") > 0 ? "Y" : "N", "ex_time", n(e, "timeTerm"), "notiid", n(e, "orderNo"),
                "popType", s(e, "popType"), "ani_time", n(e, "btn_ani_time"), "rrof", u.review.equals("1") ? config.get("rrof") : "N",
                "rtype", s(e, "rtype"), "lk", s(e, "lk")), u);
    }

    static Map<String, Object> eventInfo(Map<String, Object> q, User u) {
        if (s(q, "ip1").isEmpty()) return put(error(q, "ip_er"), "error_str", config.get("msg_input"));
        contacts.add(q);
        return balance(ok(q), u);
    }

    /**
     * One round of a game of nine (li, and rps_code naming the game): the server draws the outcome (a random sequence seeded by the
     * user id; the app shows hands that fit it); each win adds the event's gold to the game's prize, a new rps_code starts a new game.
     */
    static Map<String, Object> rps(Map<String, Object> q, User u) {
        Map<String, Object> e = byId(data.get("events"), s(q, "li"));
        if (e.isEmpty()) return error(q, "no_lottery");
        if (!u.rpsEvent.equals(s(q, "li")) || !u.rpsCode.equals(s(q, "rps_code"))) {
            u.rpsEvent = s(q, "li");
            u.rpsCode = s(q, "rps_code");
            u.rpsCnt = u.rpsPrize = 0;
        }
        if (u.rpsCnt >= RPS_ROUNDS) return error(q, "no_turn");
        if (u.hands == null) u.hands = new Random(Long.parseLong(u.id));
        int w = 1 + u.hands.nextInt(3);   // 1 win, 2 draw, 3 loss
        u.rpsCnt++;
        if (w == 1) u.rpsPrize += n(e, "gold");
        return put(ok(q), "wtype", w, "rps_cnt", u.rpsCnt, "gtype", n(e, "gtype"), "gtext", u.rpsPrize + " " + config.get("cash_unit"),
                "rtext", e.get("title"), "rstext", n(e, "gold") + " " + config.get("cash_unit"));
    }

    static final int RPS_ROUNDS = 9;

    /** er_rps_chk and er_rps: only a game whose nine rounds are played; er_rps pays its prize and counts the event as played. */
    static Map<String, Object> rpsReward(Map<String, Object> q, User u) {
        if (u.rpsCnt < RPS_ROUNDS || !u.rpsCode.equals(s(q, "rps_code"))) return put(error(q, "not_enough_rps"), "ncnt", u.rpsCnt);
        if (s(q, "a").equals("er_rps_chk")) return put(ok(q), "video", config.get("rps_video"));
        Map<String, Object> e = byId(data.get("events"), u.rpsEvent);
        long prize = u.rpsPrize;
        reward(u, prize, "event", e.get("title"));
        long[] st = eventState(u, u.rpsEvent);
        st[0]++;
        st[1] = System.currentTimeMillis() / 1000;
        u.rpsCnt = u.rpsPrize = 0;
        u.rpsCode = "";
        return put(balance(ok(q), u), "s", String.valueOf(prize), "ani_time", n(e, "btn_ani_time"), "ex_time", n(e, "timeTerm"),
                "ltitle", e.get("title"), "noti", n(e, "timeTerm") > 0 ? "Y" : "N", "notiid", n(e, "orderNo"));
    }

    /**
     * The month's calendar, a state per day: et not checked, dr checked, cr checked on a 10th day in a row, tr checked on the
     * month's last day with every day from the first check on; dc_reward checks today in and pays that state's points.
     */
    static Map<String, Object> attendance(Map<String, Object> q, User u) {
        Map<String, Object> dc = obj(data.get("attendance"));
        LocalDate d = LocalDate.now();
        int len = d.lengthOfMonth(), today = d.getDayOfMonth();
        if (!d.toString().startsWith(u.attendMonth)) { u.attendMonth = d.toString().substring(0, 7); u.attendStates.clear(); }
        long point = 0;
        if (s(q, "a").equals("dc_reward")) {
            if (u.attendStates.containsKey(today)) return put(error(q, "already_reward"), "text", dc.get("r_title"), "msg", dc.get("already"));
            int streak = 0, first = today;
            while (u.attendStates.containsKey(today - streak - 1)) streak++;
            for (int k = today - 1; k >= 1; k--) if (u.attendStates.containsKey(k)) first = k;
            String state = today == len && streak == today - first ? "tr" : (streak + 1) % 10 == 0 ? "cr" : "dr";
            point = n(dc, state + "_point");
            u.attendStates.put(today, state);
            u.attendDate = today();
            reward(u, point, "attendance", dc.get("r_title"));
        }
        Map<String, Object> days = new LinkedHashMap<>(), texts = new LinkedHashMap<>();
        for (int k = 1; k <= len; k++) days.put(String.valueOf(k), u.attendStates.getOrDefault(k, "et"));
        List<Object> lines = list(dc.get("texts"));
        for (int k = 0; k < lines.size(); k++) texts.put(String.valueOf(k + 1), lines.get(k));
        return put(balance(ok(q), u), "ct_y", String.valueOf(d.getYear()), "ct_m", String.valueOf(d.getMonthValue()),
                "ct_d", String.valueOf(today), "dc_item", texts, "d_data", days, "r_point", point,
                "r_title", dc.get("r_title"), "r_stitle", point + " " + config.get("cash_unit"));
    }

    static List<Object> quizzes(User u) {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Object o : list(data.get("quizzes"))) {
            Map<String, Object> z = new LinkedHashMap<>(obj(o));
            long start = now - 3600, end = now + n(z, "hours") * 3600;
            // status 2 open, 5 answered and paid; progress is the share of the quiz's time still left, in percent
            put(z, "start_time", String.valueOf(start), "end_time", String.valueOf(end), "status", u.done.contains("quiz:" + s(z, "id")) ? 5 : 2,
                    "progress", Math.max((end - now) * 100 / Math.max(end - start, 1), 1));
            z.remove("answer");
            out.add(z);
        }
        return out;
    }

    static Map<String, Object> quizDetail(Map<String, Object> q, User u) {
        Map<String, Object> z = byId(data.get("quizzes"), s(q, "quiz_id"));
        if (z.isEmpty()) return error(q, "no_quiz");
        Map<String, Object> quiz = new LinkedHashMap<>(byId(quizzes(u), s(q, "quiz_id")));
        quiz.put("answer", z.get("answer"));
        return put(ok(q), "quiz", quiz, "quiz_setting", data.get("quiz_setting"));
    }

    static Map<String, Object> quizReward(Map<String, Object> q, User u) {
        Map<String, Object> z = byId(data.get("quizzes"), s(q, "quiz_id"));
        if (z.isEmpty()) return error(q, "no_quiz");
        if (!s(z, "answer").equalsIgnoreCase(s(q, "answer").trim())) return put(error(q, "wrong_answer"), "text", z.get("quiz_title"), "msg", config.get("msg_wrong"));
        if (!u.done.add("quiz:" + s(z, "id"))) return put(error(q, "already_quiz"), "text", z.get("quiz_title"), "msg", config.get("msg_already"));
        reward(u, n(z, "reward"), "quiz", z.get("quiz_title"));
        return put(balance(ok(q), u), "reward_cash", String.valueOf(n(z, "reward")), "reward_title", z.get("quiz_title"), "reward_detail", z.get("answerGuide"));
    }

    // ---------------------------------------------------------------- missions, store, kakao

    static List<Object> offers(User u) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(obj(data.get("mission")).get("offers")))
            out.add(put(new LinkedHashMap<>(obj(o)), "isAction", u.done.contains("offer:" + s(obj(o), "id")) ? "N" : "Y"));
        return out;
    }

    static Map<String, Object> offerClick(Map<String, Object> q, User u) {
        Map<String, Object> o = byId(obj(data.get("mission")).get("offers"), s(q, "an"));
        if (o.isEmpty()) return error(q, "no_ad");
        if (!s(o, "action_type").equals("1") && u.done.add("offer:" + s(o, "id"))) {
            reward(u, n(o, "cash"), "mission", o.get("name"));
            u.coin += n(o, "coin");
        }
        return put(balance(ok(q), u), "an", s(o, "id"));
    }

    static Map<String, Object> offerInstall(Map<String, Object> q, User u) {
        Map<String, Object> o = byId(obj(data.get("mission")).get("offers"), s(q, "an"));
        String et = o.isEmpty() ? "k" : u.done.add("offer:" + s(o, "id")) ? "s" : "d";
        if (et.equals("s")) {
            reward(u, n(o, "cash"), "mission", o.get("name"));
            u.coin += n(o, "coin");
        }
        return put(balance(ok(q), u), "et", et, "pn", s(o, "package"), "tk", et.equals("s") ? "1" : "0", "ir", s(o, "isDelayReward").isEmpty() ? "N" : s(o, "isDelayReward"), "if", "N");
    }

    static Map<String, Object> kakao(Map<String, Object> q, User u) {
        String kid = s(q, "kid");
        if (kid.isEmpty()) return error(q, "try_kakao");
        if (find(x -> x != u && x.kid.equals(kid)) != null) return error(q, "kakao_duplicate");
        if (!u.kid.isEmpty() && !u.kid.equals(kid)) return error(q, "kakao_not_match");
        u.kid = kid;
        return error(q, "success_kakao");   // the store reads this outcome from "e"
    }

    static Map<String, Object> products(Map<String, Object> q) {
        Map<String, Object> c = byId(data.get("store"), s(q, "ci"));
        if (c.isEmpty()) return error(q, "no_ad");
        return put(ok(q), "c", c, "tl", data.get("store_texts"));
    }

    static Map<String, Object> product(String id) {
        for (Object c : list(data.get("store"))) {
            Map<String, Object> p = byId(obj(c).get("products"), id);
            if (!p.isEmpty()) return p;
        }
        return Map.of();
    }

    static Map<String, Object> inputCheck(Map<String, Object> q) {
        Map<String, Object> p = product(s(q, "si"));
        if (p.isEmpty()) return error(q, "no_ad");
        List<Object> inputs = list(byId(data.get("store_texts"), s(p, "inputNo")).get("text"));
        for (int k = 0; k < inputs.size(); k++)
            if (!s(obj(inputs.get(k)), "key").isEmpty() && s(q, "ip" + (k + 1)).trim().isEmpty())
                return put(ok(q), "a", "ip_er", "error_str", s(obj(inputs.get(k)), "key") + " " + config.get("msg_input"));
        return ok(q);
    }

    static Map<String, Object> purchase(Map<String, Object> q, User u) {
        Map<String, Object> p = product(s(q, "si"));
        if (p.isEmpty() || s(p, "isReady").equals("Y")) return error(q, "no_ad");
        if ("Y".equals(config.get("ktv")) && u.kid.isEmpty()) return error(q, "kakao_verify");
        if (q.containsKey("kid") && !s(q, "kid").equals(u.kid)) return error(q, "sid_not_match");
        if (n(p, "gold") > u.cash) return error(q, "limit");
        u.cash -= n(p, "gold");
        u.spent += n(p, "gold");
        record(u, -n(p, "gold"), "pulsa", p.get("product"), "1");
        boolean gift = s(p, "gift").equals("Y");
        if (gift) {
            String now = String.valueOf(System.currentTimeMillis());
            u.gifts.add(put(new LinkedHashMap<>(), "id", String.valueOf(nextGiftId), "t", now,
                    "ext", String.valueOf(System.currentTimeMillis() / 1000 + 30L * 86400), "gtitle", p.get("product"), "gcontent", p.get("desc"),
                    "img", p.get("image"), "code", "G" + u.id + "-" + nextGiftId++, "dcode", "", "isCash", s(p, "isCash").isEmpty() ? "N" : s(p, "isCash"),
                    "goods_name", p.get("product"), "isBarcode", "Y", "isCopy", "Y", "isCancel", "N"));
        }
        return put(balance(ok(q), u), "p", String.valueOf(u.spent), "ct", p.get("product"), "cd", config.get("msg_purchase"),
                "mb", "", "lbp", "", "mtg", gift ? "Y" : "N", "mts", "N", "ics", s(p, "isCash").isEmpty() ? "N" : s(p, "isCash"),
                "adimp", String.valueOf(u.adimp), "adcnt", String.valueOf(u.adcnt));
    }

    // ---------------------------------------------------------------- small helpers

    /** Every answer carries the settings (config), then its own fields; e empty means success. */
    static Map<String, Object> ok(Map<String, Object> q) {
        Map<String, Object> m = new LinkedHashMap<>(config);
        m.remove("cexts_list");
        return put(m, "e", "", "a", s(q, "a"), "cexts", config.get("cexts_list"));
    }

    static Map<String, Object> error(Map<String, Object> q, String code) {
        return put(ok(q), "e", code, "text", config.get("title_error"), "msg", code, "title", config.get("title_error"));
    }

    static Map<String, Object> put(Map<String, Object> m, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static Map<String, Object> byId(Object items, String id) {
        for (Object o : list(items)) if (s(obj(o), "id").equals(id)) return obj(o);
        return Map.of();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    static long n(Map<String, Object> m, String k) {
        try {
            return new java.math.BigDecimal(s(m, k).trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : List.of();
    }

    /** Minimal JSON: objects become LinkedHashMap, arrays ArrayList, integers Long. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) { i++; return c == '{' ? m : l; }
                do {
                    if (c == '{') { String k = (String) value(); ws(); i++; m.put(k, value()); } else l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (char ch; (ch = s.charAt(++i)) != '"'; b.append(ch)) {
                    if (ch != '\\') continue;
                    ch = s.charAt(++i);
                    if (ch == 'u') { ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                    else ch = switch (ch) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> ch; };
                }
                i++;
                return b.toString();
            }
            int st = i;
            while (i < s.length() && "+-.0123456789eEtrufalsn".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(st, i);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t)
                    : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        static String write(Object o) {
            if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
            StringBuilder b = new StringBuilder();
            if (o instanceof Map<?, ?> m) {
                for (Map.Entry<?, ?> e : m.entrySet()) b.append(b.length() == 0 ? "{" : ",").append(write(e.getKey())).append(':').append(write(e.getValue()));
                return b.length() == 0 ? "{}" : b.append('}').toString();
            }
            if (o instanceof List<?> l) {
                for (Object v : l) b.append(b.length() == 0 ? "[" : ",").append(write(v));
                return b.length() == 0 ? "[]" : b.append(']').toString();
            }
            b.append('"');
            for (char c : o.toString().toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
    }
}
