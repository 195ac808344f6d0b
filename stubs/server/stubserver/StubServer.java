// Stand-in for the app's back-end and the web services it calls (account, referral, config, servers, assets, support, ads, geo look-up).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String ASSETS = "https://assets.example/assets/";
    private static final String ADS = "https://ads-api.example";
    // Reward type, paid referrals it needs, days of premium it gives.
    private static final String[][] REWARDS = {{"one_month", "5", "30"}, {"three_months", "15", "90"}, {"six_months", "30", "180"}};

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    private static StubServer running;

    final Store store;
    private final HttpsServer https;
    private final HttpServer http;

    private StubServer(Store store, HttpsServer https, HttpServer http) {
        this.store = store;
        this.https = https;
        this.http = http;
    }

    public static synchronized StubServer start() {
        if (running != null) return running;
        try {
            Store store = new Store(Paths.get(System.getProperty("stub.data", "stubs/server/data")));
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.jks"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            // Listens where stubs/hosts points the app's host names (a loopback address).
            InetAddress address = InetAddress.getByName("api.myvpn.example");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("stub.https.port", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("stub.http.port", 80)), 50);
            StubServer s = new StubServer(store, https, http);
            for (HttpServer srv : new HttpServer[]{https, http}) {
                srv.createContext("/", s::handle);
                srv.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
            }
            Thread starter = new Thread(() -> {
                https.start();
                http.start();
            });
            starter.setDaemon(true); // the servers' dispatcher threads inherit it, so they never keep the JVM alive
            starter.start();
            starter.join();
            System.out.println("Stub server on " + address.getHostAddress() + ":" + https.getAddress().getPort() + " (https) and :" + http.getAddress().getPort() + " (http)");
            running = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- hooks for tests (in process) ----

    public static String lastMailedCode(String email) {
        Store s = start().store;
        synchronized (s) {
            return s.mailed.get(email.trim().toLowerCase(Locale.ROOT));
        }
    }

    /** Creates a verified account and returns its user id (invitation code). */
    public static String createAccount(String email, String name, String password) {
        Store s = start().store;
        synchronized (s) {
            Store.Account a = s.newAccount(email.trim().toLowerCase(Locale.ROOT), name, password);
            a.verified = true;
            return a.id;
        }
    }

    public static void setBlocked(String email, boolean blocked) {
        Store s = start().store;
        synchronized (s) {
            s.accounts.get(email.trim().toLowerCase(Locale.ROOT)).blocked = blocked;
        }
    }

    public static void setLatestVersion(int code, String name, String url) {
        Store s = start().store;
        synchronized (s) {
            s.version = map("version_code", code, "version_name", name, "url", url);
        }
    }

    public static void setRepair(boolean repair) {
        Store s = start().store;
        synchronized (s) {
            s.repair = repair;
        }
    }

    /** target: "all", a device's server token or an account's user id. */
    public static void addMessage(String target, String title, String body, String fromWhom) {
        Store s = start().store;
        synchronized (s) {
            s.addMessage(target, title, body, fromWhom);
        }
    }

    public static List<Map<String, Object>> bugReports() {
        Store s = start().store;
        synchronized (s) {
            return new ArrayList<>(s.bugReports);
        }
    }

    public static int adEventCount(String adId, String event) {
        Store s = start().store;
        synchronized (s) {
            return s.adEvents.getOrDefault(adId + ":" + event, 0);
        }
    }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply detail(int status, String message) {
        return json(status, map("detail", status == 422 ? List.of(message) : message));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (store) {
                r = route(ex, body);
            }
        } catch (IllegalArgumentException | ClassCastException e) {
            r = detail(422, "invalid request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            r = detail(500, "server error");
        }
        System.out.println("STUB " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath() + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString().trim();
    }

    private Reply route(HttpExchange ex, String body) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String deviceToken = ex.getRequestHeaders().getFirst("server-token");
        boolean post = "POST".equals(method);
        if (path.startsWith("/assets/") && path.endsWith(".svg")) return file("flags/" + path.substring(8), "image/svg+xml");
        if (path.startsWith("/api/ads/image/")) return file(path.substring(15), "image/png");
        if (path.startsWith("/ads/")) return new Reply(200, "text/html", ("<html><body><h1>Ad " + path.substring(5).replaceAll("[^A-Za-z0-9_-]", "") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        if (path.equals("/json") || path.startsWith("/json/")) return geo(ex, path);
        Map<String, Object> in = post ? body == null || body.isBlank() ? new HashMap<>() : GSON.fromJson(body, Map.class) : new HashMap<>();
        Map<String, String> q = query(ex);
        switch (method + " " + path) {
            case "POST /api/auth/register": return register(in);
            case "POST /api/auth/verify-email": return verifyEmail(in);
            case "POST /api/auth/login": return login(in);
            case "POST /api/auth/force-login": return forceLogin(in);
            case "POST /api/auth/resend-code": return resendCode(in);
            case "POST /api/auth/logout": return logout(auth);
            case "GET /api/user/status": return status(auth);
            case "POST /api/password/request": return passwordRequest(in);
            case "GET /api/app/version": return json(200, store.version);
            case "GET /api/plans": return json(200, map("plans", store.plans));
            case "GET /api/messages": return messages(deviceToken, auth);
            case "POST /api/devices/register": return registerDevice(in);
            case "POST /api/Config/generate_config": return generateConfig(in);
            case "GET /api/permium/permium/locations": return locations();
            case "POST /api/referrals/check-referral": return checkReferral(in);
            case "POST /api/referral-reward/referral/purchases": return purchases(q.get("referral_code"));
            case "GET /api/referral-reward/referral/rewards-status": return rewardsStatus(q.get("referral_code"));
            case "POST /api/referral-reward/referral/claim-reward": return claim(auth, q.get("reward_type"));
            case "POST /api/support/send": return support(in);
            case "GET /api/ads/next": return nextAd(deviceToken);
            case "POST /api/ads/track": return track(deviceToken, in);
            default: return detail(404, "Not found");
        }
    }

    private Reply file(String name, String type) throws IOException {
        if (!name.matches("[A-Za-z0-9_-]+(/[A-Za-z0-9_-]+)?\\.(svg|png)")) return detail(404, "Not found");
        Path p = store.dataDir.resolve(name);
        if (!Files.isRegularFile(p)) return detail(404, "Not found");
        return new Reply(200, type, Files.readAllBytes(p));
    }

    // ---- accounts ----

    private Reply register(Map<String, Object> in) {
        String email = str(in, "email").toLowerCase(Locale.ROOT);
        String name = str(in, "username");
        String password = str(in, "password");
        if (email.isEmpty() || !email.contains("@") || name.isEmpty() || password.isEmpty()) {
            return detail(422, "email, username and password are required");
        }
        Store.Account a = store.accounts.get(email);
        if (a != null && a.verified) return detail(409, "email or user already exists");
        for (Store.Account o : store.accounts.values()) {
            if (o != a && o.name.equalsIgnoreCase(name)) return detail(409, "email or user already exists");
        }
        if (a == null) a = store.newAccount(email, name, password);
        a.name = name;
        a.password = password;
        String ref = str(in, "referral_code");
        Store.Account referrer = store.byId(ref);
        a.referredBy = referrer != null && referrer != a ? ref : null;
        a.verifyCode = store.mail(email, "verify");
        return json(201, map("status", "verify", "message", "verify your account"));
    }

    private Reply verifyEmail(Map<String, Object> in) {
        Store.Account a = store.accounts.get(str(in, "email").toLowerCase(Locale.ROOT));
        String code = str(in, "code");
        if (a == null || a.verifyCode == null || !a.verifyCode.equals(code)) return detail(401, "Invalid code");
        a.verified = true;
        a.verifyCode = null;
        return json(200, map("token", store.newSession(a.email), "username", a.name));
    }

    private Reply login(Map<String, Object> in) {
        String email = str(in, "email").toLowerCase(Locale.ROOT);
        Store.Account a = store.accounts.get(email);
        if (a == null || !a.password.equals(str(in, "password"))) return detail(401, "Incorrect email or password");
        if (!a.verified) return detail(403, "Email not verified");
        if (a.blocked) return detail(403, "Account blocked");
        if (store.sessionCount(email) >= Store.MAX_SESSIONS) {
            a.forceCode = store.mail(email, "force login");
            return detail(409, "maximum");
        }
        return json(200, map("token", store.newSession(email), "username", a.name));
    }

    private Reply forceLogin(Map<String, Object> in) {
        Store.Account a = store.accounts.get(str(in, "email").toLowerCase(Locale.ROOT));
        if (a == null || a.forceCode == null || !a.forceCode.equals(str(in, "code"))) return detail(401, "Invalid code");
        a.forceCode = null;
        store.sessions.values().removeIf(e -> e.equals(a.email));
        return json(200, map("token", store.newSession(a.email), "username", a.name));
    }

    private Reply resendCode(Map<String, Object> in) {
        Store.Account a = store.accounts.get(str(in, "email").toLowerCase(Locale.ROOT));
        if (a != null && a.verifyCode != null) a.verifyCode = store.mail(a.email, "verify");
        else if (a != null && a.forceCode != null) a.forceCode = store.mail(a.email, "force login");
        else return detail(404, "No code pending for this email");
        return json(200, map("status", "sent"));
    }

    private Reply logout(String auth) {
        if (store.byToken(auth) == null) return detail(401, "Invalid token");
        store.sessions.remove(auth.substring(auth.startsWith("Bearer ") ? 7 : 0).trim());
        return json(200, map("status", "ok"));
    }

    private Reply status(String auth) {
        if (store.repair) return detail(503, "repair");
        Store.Account a = store.byToken(auth);
        if (a == null) return detail(401, "Invalid token");
        boolean paid = a.paid();
        Map<String, Object> servers = new LinkedHashMap<>();
        if (paid) {
            int n = 1;
            for (Object o : store.premiumLocations) {
                @SuppressWarnings("unchecked") Map<String, Object> loc = (Map<String, Object>) o;
                servers.put(String.valueOf(n++), map("country", loc.get("country"), "flag", ASSETS + loc.get("flag") + ".svg",
                        "link", link(loc), "days", a.daysRemaining()));
            }
        }
        Map<String, Object> out = map("user_id", a.id, "email", a.email, "username", a.name,
                "plan", paid ? a.plan : "free", "premium", paid && "premium".equals(a.plan),
                "personal", paid && "personal".equals(a.plan), "days_remaining", a.daysRemaining(),
                "blocked", a.blocked, "servers", servers);
        if (paid) out.put("expires_at", new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.paidUntil)));
        return json(200, out);
    }

    private Reply passwordRequest(Map<String, Object> in) {
        String email = str(in, "email").toLowerCase(Locale.ROOT);
        if (email.isEmpty()) return detail(422, "email is required");
        Store.Account a = store.accounts.get(email);
        if (a == null || !a.verified) return detail(422, "No account with this email");
        a.resetCode = store.mail(email, "password reset");
        return json(200, map("message", "Reset code sent"));
    }

    // ---- devices, configs, messages ----

    private Reply registerDevice(Map<String, Object> in) {
        String old = str(in, "old_token");
        Store.Device d = null;
        for (Store.Device x : store.devices.values()) if (!old.isEmpty() && old.equals(x.oldToken)) d = x;
        if (d == null) {
            d = new Store.Device();
            d.serverToken = Store.token();
            d.oldToken = old;
            store.devices.put(d.serverToken, d);
        }
        d.fcmToken = str(in, "fcm_token");
        d.age = str(in, "age");
        d.gender = str(in, "gender");
        return json(200, map("server_token", d.serverToken));
    }

    @SuppressWarnings("unchecked")
    private Reply generateConfig(Map<String, Object> in) {
        if (store.device(str(in, "server_token")) == null) return detail(401, "Invalid server token");
        String location = str(in, "location").toLowerCase(Locale.ROOT);
        Map<String, Object> best = (Map<String, Object>) store.freeServers.get(0);
        int bestScore = 0;
        for (Object o : store.freeServers) {
            Map<String, Object> s = (Map<String, Object>) o;
            String country = str(s, "country").toLowerCase(Locale.ROOT);
            int score = !location.startsWith(country) ? 0 : location.endsWith(str(s, "city").toLowerCase(Locale.ROOT)) ? 2 : 1;
            if (score > bestScore) {
                best = s;
                bestScore = score;
            }
        }
        return json(200, map("config", link(best), "location", best.get("country") + " " + best.get("city")));
    }

    private static String link(Map<String, Object> s) {
        String host = str(s, "host");
        return "vless://" + str(s, "uuid") + "@" + host + ":" + str(s, "port") + "?type=tcp&security=tls&sni=" + host
                + "#" + URLEncoder.encode(str(s, "country") + " " + str(s, "city"), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private Reply messages(String deviceToken, String auth) {
        Store.Account a = store.byToken(auth);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.messages) {
            Object t = m.get("target");
            if ("all".equals(t) || (deviceToken != null && deviceToken.equals(t)) || (a != null && a.id.equals(t))) {
                Map<String, Object> copy = new LinkedHashMap<>(m);
                copy.remove("target");
                out.add(copy);
            }
        }
        return json(200, map("messages", out));
    }

    @SuppressWarnings("unchecked")
    private Reply locations() {
        List<Object> out = new ArrayList<>();
        for (Object o : store.premiumLocations) {
            Map<String, Object> loc = (Map<String, Object>) o;
            out.add(map("country", loc.get("country"), "flag", ASSETS + loc.get("flag") + ".svg"));
        }
        return json(200, map("locations", out));
    }

    // ---- referrals ----

    private Reply checkReferral(Map<String, Object> in) {
        String code = str(in, "referral_code");
        if (code.isEmpty()) return json(422, map("detail", "referral_code is required"));
        boolean valid = store.byId(code) != null;
        return json(200, map("valid", valid, "message", valid ? "Referral code is valid" : "Referral code not found"));
    }

    private Reply purchases(String code) {
        if (code == null || store.byId(code) == null) return detail(404, "Referral code not found");
        int referred = 0;
        for (Store.Account a : store.accounts.values()) if (code.equals(a.referredBy)) referred++;
        return json(200, map("referral_code", code, "total_purchases", store.purchases(code), "total_referrals", referred));
    }

    private Reply rewardsStatus(String code) {
        Store.Account owner = code == null ? null : store.byId(code);
        if (owner == null) return detail(404, "Referral code not found");
        int count = store.purchases(code);
        List<Object> rewards = new ArrayList<>();
        for (String[] r : REWARDS) {
            rewards.add(map("reward", r[0], "required_purchases", Integer.parseInt(r[1]),
                    "unlocked", count >= Integer.parseInt(r[1]), "used", owner.usedRewards.contains(r[0])));
        }
        return json(200, map("referral_code", code, "total_purchases", count, "rewards", rewards));
    }

    private Reply claim(String auth, String type) {
        Store.Account a = store.byToken(auth);
        if (a == null) return detail(401, "Invalid token");
        for (String[] r : REWARDS) {
            if (!r[0].equals(type)) continue;
            if (store.purchases(a.id) < Integer.parseInt(r[1])) return detail(403, "Reward locked");
            if (!a.usedRewards.add(type)) return detail(409, "Reward already used");
            if (!a.paid()) {
                a.plan = "premium";
                a.paidUntil = System.currentTimeMillis();
            }
            a.paidUntil += Long.parseLong(r[2]) * 86_400_000L;
            return json(200, map("reward", type, "plan_name", a.paid() ? a.plan : "free", "remaining_days", a.daysRemaining()));
        }
        return detail(422, "Unknown reward type");
    }

    // ---- support, ads, geo ----

    private Reply support(Map<String, Object> in) {
        String email = str(in, "email");
        String message = str(in, "message");
        if (email.isEmpty() || message.isEmpty()) return detail(422, "email and message are required");
        Map<String, Object> report = map("id", store.bugReports.size() + 1, "email", email, "message", message,
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.bugReports.add(report);
        System.out.println("BUG REPORT from " + email + ": " + message);
        return json(200, map("status", "received", "id", report.get("id")));
    }

    @SuppressWarnings("unchecked")
    private Reply nextAd(String deviceToken) {
        if (store.device(deviceToken) == null) return json(200, map("status", false, "message", "Invalid server token"));
        if (store.ads.isEmpty()) return json(200, map("status", false, "message", "No ads available"));
        Map<String, Object> ad = (Map<String, Object>) store.ads.get(store.adCursor++ % store.ads.size());
        return json(200, map("status", true, "ad", map("id", str(ad, "id"), "time_seconds", ad.get("time_seconds"),
                "link", ADS + "/api/ads/image/" + str(ad, "image"), "url", ADS + "/ads/" + str(ad, "id"))));
    }

    @SuppressWarnings("unchecked")
    private Reply track(String deviceToken, Map<String, Object> in) {
        if (store.device(deviceToken) == null) return detail(401, "Invalid server token");
        String id = str(in, "ad_id");
        String event = str(in, "event");
        boolean known = false;
        for (Object o : store.ads) known |= id.equals(str((Map<String, Object>) o, "id"));
        if (!known || !(event.equals("view") || event.equals("click"))) return detail(422, "unknown ad or event");
        store.adEvents.merge(id + ":" + event, 1, Integer::sum);
        return json(200, map("status", true));
    }

    @SuppressWarnings("unchecked")
    private Reply geo(HttpExchange ex, String path) {
        String q = path.length() > 6 ? path.substring(6) : "";
        if (q.isEmpty()) q = ex.getRemoteAddress().getAddress().getHostAddress();
        Map<String, Object> row = (Map<String, Object>) store.geo.get(q);
        if (row == null) return json(200, map("status", "fail", "message", "invalid query", "query", q));
        Map<String, Object> out = map("status", "success", "query", q);
        out.putAll(row);
        return json(200, out);
    }
}
