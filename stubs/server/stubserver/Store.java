// Stand-in server's in-memory store: accounts, codes, sessions, devices, messages, reports, counters and data files.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int MAX_SESSIONS = 1;
    private static final String ID_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        String email, name, password, id, referredBy;
        String verifyCode, forceCode, resetCode;
        boolean verified, blocked;
        String plan = "free";
        long paidUntil;
        final Set<String> usedRewards = new HashSet<>();

        int daysRemaining() {
            long ms = paidUntil - System.currentTimeMillis();
            return ms <= 0 ? 0 : (int) ((ms + 86_399_999L) / 86_400_000L);
        }

        boolean paid() {
            return !"free".equals(plan) && daysRemaining() > 0;
        }
    }

    static final class Device {
        String serverToken, oldToken, fcmToken, age, gender;
    }

    final Path dataDir;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, String> mailed = new HashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> bugReports = new ArrayList<>();
    final Map<String, Integer> adEvents = new HashMap<>();
    final List<Object> plans, freeServers, premiumLocations, ads;
    final Map<String, Object> geo;
    Map<String, Object> version;
    boolean repair;
    int adCursor;

    @SuppressWarnings("unchecked")
    Store(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        plans = (List<Object>) read("plans.json");
        freeServers = (List<Object>) read("free_servers.json");
        premiumLocations = (List<Object>) read("premium_locations.json");
        ads = (List<Object>) read("ads.json");
        geo = (Map<String, Object>) read("geo.json");
        Map<String, Object> app = (Map<String, Object>) read("app.json");
        version = (Map<String, Object>) app.get("version");
        for (Object m : (List<Object>) app.get("messages")) {
            Map<String, Object> msg = (Map<String, Object>) m;
            addMessage("all", (String) msg.get("title"), (String) msg.get("body"), (String) msg.get("from_whom"));
        }
    }

    private Object read(String name) throws IOException {
        return StubServer.GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8), Object.class);
    }

    static String random(String chars, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    static String token() {
        return random("abcdefghijklmnopqrstuvwxyz0123456789", 40);
    }

    String mail(String email, String purpose) {
        String code = random("0123456789", 5);
        mailed.put(email, code);
        System.out.println("MAIL to " + email + ": code " + code + " (" + purpose + ")");
        return code;
    }

    Account newAccount(String email, String name, String password) {
        Account a = new Account();
        a.email = email;
        a.name = name;
        a.password = password;
        do {
            a.id = random(ID_CHARS, 8);
        } while (byId(a.id) != null);
        accounts.put(email, a);
        return a;
    }

    Account byId(String id) {
        for (Account a : accounts.values()) if (a.id.equals(id)) return a;
        return null;
    }

    Account byToken(String authorization) {
        if (authorization == null) return null;
        String t = authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim();
        String email = sessions.get(t);
        return email == null ? null : accounts.get(email);
    }

    int sessionCount(String email) {
        int n = 0;
        for (String e : sessions.values()) if (e.equals(email)) n++;
        return n;
    }

    String newSession(String email) {
        String t = token();
        sessions.put(t, email);
        return t;
    }

    Device device(String serverToken) {
        return serverToken == null ? null : devices.get(serverToken);
    }

    int purchases(String referralCode) {
        int n = 0;
        for (Account a : accounts.values()) if (referralCode.equals(a.referredBy) && a.paid()) n++;
        return n;
    }

    void addMessage(String target, String title, String body, String fromWhom) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", messages.size() + 1);
        m.put("target", target);
        m.put("title", title);
        m.put("body", body);
        m.put("from_whom", fromWhom);
        m.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        messages.add(m);
    }
}
