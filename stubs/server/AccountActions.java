// Stand-in for the app's backend, which can't be had here: the start and account actions
// (device, version, logins, registration, verification codes, password reset, socket login).
// Parameter names are those app/api/ApiRequests.java sends; Data keys those its callers read.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;
import server.Model.Version;

public final class AccountActions {
    private AccountActions() {
    }

    /** codeId values: what a verification code is for (the client sends 2 and 3; 1 is register). */
    public static final int CODE_REGISTER = 1, CODE_RESET_PASSWORD = 2, CODE_PHONE = 3;
    /** pf values platformLogin accepts: 2 WeChat, 3 QQ, 4 Weibo. */
    static final List<String> PLATFORMS = Arrays.asList("2", "3", "4");

    public static void register(Actions a) {
        a.http("logDevice", Actions.UNSIGNED, AccountActions::logDevice);
        a.http("checkVersion", Actions.UNSIGNED, AccountActions::checkVersion);
        a.http("guestLogin", Actions.UNSIGNED, AccountActions::guestLogin);
        a.http("userLogin", Actions.UNSIGNED, AccountActions::userLogin);
        a.http("platformLogin", Actions.UNSIGNED, AccountActions::platformLogin);
        a.http("createUser", Actions.UNSIGNED, AccountActions::createUser);
        // Signed only for codeId > 2, as the client does it.
        a.http("getVerifiCode", p -> codeIdOf(p) > 2, AccountActions::getVerifiCode);
        a.http("checkVerifiCode", Actions.SIGNED, AccountActions::checkVerifiCode);
        a.http("resetPassword", Actions.UNSIGNED, AccountActions::resetPassword);
        a.http("getSocketToken", Actions.SIGNED, AccountActions::getSocketToken);
        a.socket("verifyToken", false, AccountActions::verifyToken);
        a.socket("loadUserDataBase", true, AccountActions::loadUserDataBase);
    }

    /** Data: the device id (a number), the same one again for the same imei/androidId/mac. */
    static JsonElement logDevice(Call c) {
        Map<String, String> info = new LinkedHashMap<>(c.params);
        info.remove("c");
        info.remove("d");
        return new JsonPrimitive(c.state.logDevice(info));
    }

    /**
     * Data: the version record for platId, under the preference names the client keeps them in
     * (versionId, needVersionId, versionName, versionDesc, apkUrlName, openPlayGame,
     * openPlayLimitLevel), plus serverTime (seconds) from which the client's "chazhi" offset comes.
     */
    static JsonElement checkVersion(Call c) throws ApiError {
        Version v = c.state.version(c.param("platId"));
        if (v == null) throw new ApiError(4001, "ParamError", "no version record for platId " + c.params.get("platId"));
        JsonObject o = new JsonObject();
        o.addProperty("versionId", v.versionId);
        o.addProperty("needVersionId", v.needVersionId);
        o.addProperty("versionName", v.versionName);
        o.addProperty("versionDesc", v.versionDesc);
        o.addProperty("apkUrlName", v.apkUrl);
        o.addProperty("openPlayGame", v.openPlayGame);
        o.addProperty("openPlayLimitLevel", v.openPlayLimitLevel);
        o.addProperty("serverTime", c.state.now() / 1000);
        return o;
    }

    /** A new guest each time: Data {token, uid} with a uid starting with "g". */
    static JsonElement guestLogin(Call c) {
        return session(c.state, c.state.newGuest());
    }

    static JsonElement userLogin(Call c) throws ApiError {
        String phone = c.param("phone"), pass = c.param("userPass");
        User u = c.state.userByPhone(phone);
        if (u == null) throw new ApiError(4007, "NotRegistered", phone);
        notBanned(u);
        if (!c.state.checkPassword(u, pass)) throw new ApiError(4008, "PasswordError");
        return session(c.state, u);
    }

    /** Finds or creates the user of (pf, openId); Data {token, uid}. */
    static JsonElement platformLogin(Call c) throws ApiError {
        String pf = c.param("pf"), openId = c.param("openId");
        if (!PLATFORMS.contains(pf)) throw new ApiError(4001, "ParamError", "pf must be 2, 3 or 4");
        int deviceId = c.optInt("deviceId", -1);
        if (c.state.deviceBanned(deviceId)) throw new ApiError(4606, "DeviceBanned");
        User u = c.state.userByPlatform(pf, openId);
        if (u == null) u = c.state.newPlatformUser(pf, openId);
        notBanned(u);
        u.platformToken = c.opt("accessToken", null);
        if (deviceId != -1) u.deviceId = deviceId;
        return session(c.state, u);
    }

    /** Registers a phone account with a code from getVerifiCode (codeId 1); Data {token, uid}. */
    static JsonElement createUser(Call c) throws ApiError {
        String phone = c.param("phone"), pass = c.param("userPass"), code = c.param("veriCode");
        int deviceId = c.optInt("deviceId", -1);
        if (c.state.userByPhone(phone) != null) throw new ApiError(4015, "PhoneRegistered", phone);
        if (c.state.deviceBanned(deviceId)) throw new ApiError(4606, "DeviceBanned");
        if (!c.state.checkCode(phone, CODE_REGISTER, code, true)) throw new ApiError(4006, "VerifiCodeError");
        String nick = c.opt("nickName", "");
        User u = c.state.newPhoneUser(phone, pass, nick.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nick);
        u.deviceId = deviceId;
        return session(c.state, u);
    }

    /**
     * Sends a code for (phone, codeId). checkExist "1": the phone must not be registered yet
     * (4015); "0": no check. 4018 once the phone's daily quota is used. No Data.
     */
    static JsonElement getVerifiCode(Call c) throws ApiError {
        String phone = c.param("phone");
        int codeId = c.intParam("codeId");
        if ("1".equals(c.opt("checkExist", "0")) && c.state.userByPhone(phone) != null) {
            throw new ApiError(4015, "PhoneRegistered", phone);
        }
        if (c.state.sendCode(phone, codeId) == null) throw new ApiError(4018, "SmsQuotaUsedUp", phone);
        return null;
    }

    /** Checks (without using it up) the code sent to the caller's own phone with codeId 3. */
    static JsonElement checkVerifiCode(Call c) throws ApiError {
        User u = c.user();
        if (u.phone == null || u.phone.isEmpty()) throw new ApiError(4007, "NotRegistered", "no phone bound");
        if (!c.state.checkCode(u.phone, CODE_PHONE, c.param("verifiCode"), false)) throw new ApiError(4006, "VerifiCodeError");
        return null;
    }

    /** Sets a new password with a code from getVerifiCode (codeId 2); Data {token, uid}. */
    static JsonElement resetPassword(Call c) throws ApiError {
        String phone = c.param("phone"), pass = c.param("pass"), code = c.param("verifiCode");
        User u = c.state.userByPhone(phone);
        if (u == null) throw new ApiError(4007, "NotRegistered", phone);
        if (!c.state.checkCode(phone, CODE_RESET_PASSWORD, code, true)) throw new ApiError(4006, "VerifiCodeError");
        notBanned(u);
        c.state.setPassword(u, pass);
        return session(c.state, u);
    }

    /** Data {token, addrs}: a one-use socket token and this stand-in's own TCP address. */
    static JsonElement getSocketToken(Call c) throws ApiError {
        User u = c.user();
        notBanned(u);
        Map<String, String> info = new LinkedHashMap<>(c.params);
        info.keySet().removeAll(Arrays.asList("c", "d", "t", "uid", "sig"));
        JsonObject o = new JsonObject();
        o.addProperty("token", c.state.issueSocketToken(u.uid, info));
        JsonArray addrs = new JsonArray();
        addrs.add(c.server.tcpAddress());
        o.add("addrs", addrs);
        return o;
    }

    /**
     * Binds this socket to the token's user. A socket bound to that user before gets
     * ForcedOffline and is closed (the same account logged in elsewhere). Data {uid}.
     */
    static JsonElement verifyToken(Call c) throws ApiError {
        String uid = c.state.takeSocketToken(c.param("token"));
        if (uid == null) throw new ApiError(4005, "TokenExpired", "unknown, used or expired socket token");
        User u = c.state.user(uid);
        if (u == null) throw new ApiError(4005, "TokenExpired", "unknown user");
        notBanned(u);
        SocketFront.Conn old = c.state.bind(uid, c.conn);
        if (old != null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("Msg", "该账号已在别处登录");
            old.push("ForcedOffline", fields);
            old.close();
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        return o;
    }

    /** Data: the bound user's record (keys as LoginHelper reads them). */
    static JsonElement loadUserDataBase(Call c) throws ApiError {
        return c.user().toRecord();
    }

    // ---- helpers ----
    private static JsonObject session(ServerState state, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", state.issueLoginToken(u.uid));
        o.addProperty("uid", u.uid);
        return o;
    }

    private static void notBanned(User u) throws ApiError {
        if (u.banned) throw new ApiError(4605, "UserBanned", u.uid);
    }

    private static int codeIdOf(Map<String, String> p) {
        try {
            return Integer.parseInt(p.getOrDefault("codeId", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
