// Stand-in for the app's backend, which can't be had here: the whole server state, in memory.
// Every method is synchronized on this object, and Actions runs each handler while holding it, so
// a handler's steps are atomic. Times come from now(), which tests can move with advanceClock.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Model.Banner;
import server.Model.Device;
import server.Model.Room;
import server.Model.Token;
import server.Model.User;
import server.Model.VerifyCode;
import server.Model.Version;

public class ServerState {
    // Settings (the seed's "settings" object may override the first three).
    public int smsDailyQuota = 5;
    public long codeTtlMillis = 5 * 60_000L;
    public long loginTokenTtlMillis = 7 * 24 * 3600_000L;
    public long socketTokenTtlMillis = 2 * 60_000L;
    /** Largest allowed |t - server time| in seconds for signed requests; 0 = not checked. */
    public long maxClockSkewSeconds = Long.getLong("standin.maxSkew", 0L);

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> uidByPhone = new HashMap<>();
    private final Map<String, String> uidByPlatform = new HashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final Map<String, Integer> deviceByFingerprint = new HashMap<>();
    private final Map<String, Token> loginTokens = new HashMap<>();   // uid -> token (API_KEY)
    private final Map<String, Token> socketTokens = new HashMap<>();  // token value -> token
    private final Map<String, SocketFront.Conn> connections = new HashMap<>(); // uid -> socket
    private final Map<String, VerifyCode> codes = new HashMap<>();    // phone#codeId -> code
    private final Map<String, Integer> smsSent = new HashMap<>();     // phone#day -> count
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Version> versions = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();
    private final Map<String, Set<String>> follows = new HashMap<>();  // uid -> uids it follows

    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private int nextUid = 10001, nextGuest = 1, nextAccountId = 100001, nextDeviceId = 1;

    // ---- clock ----
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock forward (tests: code / token expiry, the daily SMS quota). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- seed ----
    /** Loads users, rooms, versions and settings from a seed file; a missing file leaves it empty. */
    public synchronized void loadSeed(Path path) throws IOException {
        if (path == null || !Files.isRegularFile(path)) {
            System.out.println("[stand-in] no seed at " + path + ", starting empty");
            return;
        }
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            loadSeed(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    public synchronized void loadSeed(JsonObject seed) {
        Gson gson = new Gson();
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        if (settings.has("smsDailyQuota")) smsDailyQuota = settings.get("smsDailyQuota").getAsInt();
        if (settings.has("codeTtlSeconds")) codeTtlMillis = settings.get("codeTtlSeconds").getAsLong() * 1000;
        if (settings.has("loginTokenTtlSeconds")) loginTokenTtlMillis = settings.get("loginTokenTtlSeconds").getAsLong() * 1000;
        for (JsonElement e : array(seed, "users")) {
            User u = gson.fromJson(e, User.class);
            if (u.password != null) setPassword(u, u.password);
            u.password = null;
            addUser(u);
        }
        for (JsonElement e : array(seed, "rooms")) {
            Room room = gson.fromJson(e, Room.class);
            rooms.put(room.roomId, room);
        }
        for (JsonElement e : array(seed, "versions")) {
            Version v = gson.fromJson(e, Version.class);
            versions.put(v.platId, v);
        }
        for (JsonElement e : array(seed, "banners")) {
            banners.add(gson.fromJson(e, Banner.class));
        }
        // {"uid": follower, "userId": followed}; the seed's follows/followers counts already hold them.
        for (JsonElement e : array(seed, "follows")) {
            JsonObject f = e.getAsJsonObject();
            follows.computeIfAbsent(f.get("uid").getAsString(), k -> new LinkedHashSet<>()).add(f.get("userId").getAsString());
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ---- users ----
    /** Adds a user as given, filling a missing uid / accountId, and indexes phone and platform. */
    public synchronized User addUser(User u) {
        if (u.uid == null) u.uid = String.valueOf(nextUid++);
        if (u.accountId == null) u.accountId = String.valueOf(nextAccountId++);
        if (u.createdAt == 0) u.createdAt = now();
        if (u.uid.matches("\\d+")) nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        if (u.accountId.matches("\\d+")) nextAccountId = Math.max(nextAccountId, Integer.parseInt(u.accountId) + 1);
        users.put(u.uid, u);
        if (u.phone != null && !u.phone.isEmpty()) uidByPhone.put(u.phone, u.uid);
        if (u.openId != null) uidByPlatform.put(u.pf + ":" + u.openId, u.uid);
        return u;
    }

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized User userByPhone(String phone) {
        return user(uidByPhone.get(phone));
    }

    public synchronized User userByPlatform(String pf, String openId) {
        return user(uidByPlatform.get(pf + ":" + openId));
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User newPhoneUser(String phone, String password, String nickName) {
        User u = new User();
        u.phone = phone;
        u.nickName = nickName;
        setPassword(u, password);
        return addUser(u);
    }

    public synchronized User newPlatformUser(String pf, String openId) {
        User u = new User();
        u.pf = pf;
        u.openId = openId;
        addUser(u);
        u.nickName = "用户" + u.accountId;
        return u;
    }

    public synchronized User newGuest() {
        User u = new User();
        u.guest = true;
        u.uid = "g" + nextGuest++;
        addUser(u);
        u.nickName = "游客" + u.uid.substring(1);
        return u;
    }

    /** Binds phone to u (an older phone of u no longer finds u). */
    public synchronized void setPhone(User u, String phone) {
        if (u.phone != null && !u.phone.isEmpty()) uidByPhone.remove(u.phone, u.uid);
        u.phone = phone;
        uidByPhone.put(phone, u.uid);
    }

    public synchronized void setPassword(User u, String password) {
        u.salt = randomHex(16);
        u.passwordHash = sha256(u.salt + ":" + password);
    }

    public synchronized boolean checkPassword(User u, String password) {
        return u.passwordHash != null && password != null && u.passwordHash.equals(sha256(u.salt + ":" + password));
    }

    // ---- bans ----
    /** Marks a user banned: their token is dropped, a bound socket gets BannedLogin and is closed. */
    public synchronized void ban(String uid, String reason) {
        User u = user(uid);
        if (u == null) return;
        u.banned = true;
        loginTokens.remove(uid);
        SocketFront.Conn conn = connections.remove(uid);
        if (conn != null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("Msg", reason == null ? "你已被禁止登录" : reason);
            conn.push("BannedLogin", fields);
            conn.close();
        }
    }

    public void ban(String uid) {
        ban(uid, null);
    }

    public synchronized void unban(String uid) {
        User u = user(uid);
        if (u != null) u.banned = false;
    }

    /** Bans a device id: platformLogin / createUser from it answer 4606. */
    public synchronized void banDevice(int deviceId) {
        Device d = devices.get(deviceId);
        if (d != null) d.banned = true;
    }

    public synchronized boolean deviceBanned(int deviceId) {
        Device d = devices.get(deviceId);
        return d != null && d.banned;
    }

    // ---- devices ----
    /** Registers a device, or finds the one with the same imei / androidId / mac; returns its id. */
    public synchronized int logDevice(Map<String, String> info) {
        String fp = info.get("imei") + "|" + info.get("androidId") + "|" + info.get("mac");
        Integer known = deviceByFingerprint.get(fp);
        if (known != null) {
            devices.get(known).info.putAll(info);
            return known;
        }
        Device d = new Device();
        d.deviceId = nextDeviceId++;
        d.createdAt = now();
        d.info.putAll(info);
        devices.put(d.deviceId, d);
        deviceByFingerprint.put(fp, d.deviceId);
        return d.deviceId;
    }

    public synchronized Device device(int deviceId) {
        return devices.get(deviceId);
    }

    // ---- tokens ----
    /** Issues a fresh login token (the client's API_KEY) for uid; an older one stops working. */
    public synchronized String issueLoginToken(String uid) {
        Token t = token(uid, loginTokenTtlMillis);
        loginTokens.put(uid, t);
        return t.value;
    }

    /** The uid's login token if it has one that has not expired, else null. */
    public synchronized String loginToken(String uid) {
        Token t = uid == null ? null : loginTokens.get(uid);
        if (t == null || t.expiresAt < now()) return null;
        return t.value;
    }

    public synchronized String issueSocketToken(String uid, Map<String, String> info) {
        Token t = token(uid, socketTokenTtlMillis);
        t.info.putAll(info);
        socketTokens.put(t.value, t);
        return t.value;
    }

    /** Uses up a socket token: the uid it was issued to, or null if unknown, used or expired. */
    public synchronized String takeSocketToken(String value) {
        Token t = value == null ? null : socketTokens.remove(value);
        return t == null || t.expiresAt < now() ? null : t.uid;
    }

    private Token token(String uid, long ttl) {
        Token t = new Token();
        t.value = randomHex(16);
        t.uid = uid;
        t.expiresAt = now() + ttl;
        return t;
    }

    // ---- socket connections ----
    /** Binds a connection to uid; returns the connection bound to it before (other than conn), if any. */
    public synchronized SocketFront.Conn bind(String uid, SocketFront.Conn conn) {
        if (conn.uid != null && !conn.uid.equals(uid)) connections.remove(conn.uid, conn);
        conn.uid = uid;
        SocketFront.Conn old = connections.put(uid, conn);
        return old == conn ? null : old;
    }

    public synchronized void unbind(SocketFront.Conn conn) {
        if (conn.uid != null) connections.remove(conn.uid, conn);
    }

    public synchronized SocketFront.Conn connection(String uid) {
        return connections.get(uid);
    }

    public synchronized boolean isOnline(String uid) {
        return connections.containsKey(uid);
    }

    /** Sends a push to uid's socket; false if the user has none. */
    public synchronized boolean push(String uid, String action, JsonObject fields) {
        SocketFront.Conn conn = connections.get(uid);
        if (conn == null) return false;
        conn.push(action, fields);
        return true;
    }

    // ---- verification codes ----
    /**
     * "Sends" a new 6-digit code for (phone, codeId) by printing it, replacing an older one.
     * Returns null, sending nothing, once the phone's daily quota is used up.
     */
    public synchronized String sendCode(String phone, int codeId) {
        String day = phone + "#" + LocalDate.from(Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()));
        int sent = smsSent.getOrDefault(day, 0);
        if (sent >= smsDailyQuota) return null;
        smsSent.put(day, sent + 1);
        VerifyCode c = new VerifyCode();
        c.phone = phone;
        c.codeId = codeId;
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expiresAt = now() + codeTtlMillis;
        codes.put(phone + "#" + codeId, c);
        System.out.println("SMS to " + phone + ": " + c.code);
        return c.code;
    }

    /** Whether code is the live one for (phone, codeId); consume uses it up when it matches. */
    public synchronized boolean checkCode(String phone, int codeId, String code, boolean consume) {
        String key = phone + "#" + codeId;
        VerifyCode c = codes.get(key);
        if (c == null || code == null) return false;
        if (c.expiresAt < now()) {
            codes.remove(key);
            return false;
        }
        if (!c.code.equals(code)) return false;
        if (consume) codes.remove(key);
        return true;
    }

    /** The live code last sent to phone for codeId (tests read it instead of the log), or null. */
    public synchronized String lastCode(String phone, int codeId) {
        VerifyCode c = codes.get(phone + "#" + codeId);
        return c == null || c.expiresAt < now() ? null : c.code;
    }

    // ---- rooms, versions ----
    public synchronized Room room(String roomId) {
        return rooms.get(roomId);
    }

    public synchronized List<Room> rooms() {
        return new ArrayList<>(rooms.values());
    }

    public synchronized void putRoom(Room room) {
        rooms.put(room.roomId, room);
    }

    public synchronized List<Banner> banners() {
        return new ArrayList<>(banners);
    }

    public synchronized void addBanner(Banner b) {
        banners.add(b);
    }

    // ---- follows ----
    /** uid follows userId; false (nothing changes) if it already did. Keeps both counts. */
    public synchronized boolean follow(String uid, String userId) {
        if (!follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(userId)) return false;
        users.get(uid).follows++;
        users.get(userId).followers++;
        return true;
    }

    public synchronized boolean isFollowing(String uid, String userId) {
        return uid != null && follows.getOrDefault(uid, new LinkedHashSet<>()).contains(userId);
    }

    /** The uids uid follows, in the order followed. */
    public synchronized List<String> follows(String uid) {
        return new ArrayList<>(follows.getOrDefault(uid, new LinkedHashSet<>()));
    }

    /** uid stops following userId; false (nothing changes) if it did not follow. Keeps both counts. */
    public synchronized boolean unfollow(String uid, String userId) {
        if (!follows.getOrDefault(uid, new LinkedHashSet<>()).remove(userId)) return false;
        users.get(uid).follows--;
        users.get(userId).followers--;
        return true;
    }

    /** The uids that follow userId. */
    public synchronized List<String> followers(String userId) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) fans.add(e.getKey());
        }
        return fans;
    }

    /** The version record for platId, or the "default" one, or null. */
    public synchronized Version version(String platId) {
        Version v = versions.get(platId);
        return v != null ? v : versions.get("default");
    }

    public synchronized void putVersion(Version v) {
        versions.put(v.platId, v);
    }

    // ---- helpers ----
    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String sha256(String s) {
        return digest("SHA-256", s);
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    private static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
