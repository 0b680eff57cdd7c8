// Stand-in for the app's backend, which can't be had here: the records its in-memory state keeps.
// Field names are the seed file's keys (Gson maps them), so a later round adds a field here and
// may set it in stubs/server/seed.json without touching the loader.
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Model {
    private Model() {
    }

    /** A user: phone account, platform (QQ/WeChat/Weibo) account or guest ("g" uid). */
    public static class User {
        public String uid, accountId, phone, nickName = "", headUrl = "", location = "", roomName = "",
                signature = "", liveCover = "", guildName = "";
        public int gender, hb, ghb, yhb, exp, level = 1, certifiStatus, income, contri, crtMount,
                follows, followers, liveCnt;
        /** How often nickname / gender were changed (Modified.NickName / Modified.Gender). */
        public int modifiedNickName, modifiedGender;
        public boolean guest, banned;
        /** Platform accounts: pf 2 WeChat, 3 QQ, 4 Weibo; the openId and the last access token. */
        public String pf, openId, platformToken;
        public int deviceId = -1;
        /** The last real-name verification request: name, ID number, stored ID photo path. */
        public String certifiName = "", idCard = "", idPhoto = "";
        /** The real name of the passed real-name verification (certifiStatus 1); bindAlipay checks it. */
        public String realName;
        public String passwordHash, salt;
        /** Seed only: the plain password, hashed and cleared when the seed is loaded. */
        public String password;
        public long createdAt;

        /** The record loadUserDataBase answers, with the keys LoginHelper reads. */
        public JsonObject toRecord() {
            JsonObject o = new JsonObject();
            o.addProperty("UserId", uid);
            o.addProperty("Phone", nz(phone));
            o.addProperty("NickName", nz(nickName));
            o.addProperty("AccountId", nz(accountId));
            o.addProperty("HeadUrl", nz(headUrl));
            o.addProperty("Gender", gender);
            o.addProperty("HB", hb);
            o.addProperty("GHB", ghb);
            o.addProperty("YHB", yhb);
            o.addProperty("Exp", exp);
            o.addProperty("Level", level);
            o.addProperty("Location", nz(location));
            o.addProperty("RoomName", nz(roomName));
            o.addProperty("Signature", nz(signature));
            o.addProperty("CertifiStatus", certifiStatus);
            o.addProperty("Income", income);
            o.addProperty("Contri", contri);
            o.addProperty("CrtMount", crtMount);
            o.addProperty("LiveCover", nz(liveCover));
            o.addProperty("Follows", follows);
            o.addProperty("Followers", followers);
            o.addProperty("LiveCnt", liveCnt);
            o.addProperty("GuildName", nz(guildName));
            JsonObject modified = new JsonObject();
            modified.addProperty("NickName", modifiedNickName);
            modified.addProperty("Gender", modifiedGender);
            o.add("Modified", modified);
            return o;
        }
    }

    /** A device registered by logDevice; info holds the parameters it was logged with. */
    public static class Device {
        public int deviceId;
        public boolean banned;
        public long createdAt;
        public Map<String, String> info = new LinkedHashMap<>();
    }

    /** A live room (used by later rounds; add the fields their actions need). */
    public static class Room {
        public String roomId, hostUid, name = "", cover = "", playUrl = "";
        public boolean living;
        public int members;
        /** Home lists: 1 broadcast from a PC, 2 from a phone; the category tag (1 to 4); the game
         *  running in the room ("yxjc" guess, "lyzb" shake, "" none); when it went live (ms). */
        public int broadcastType = 1, tag;
        public String gameOwner = "";
        public long startedAt;
    }

    /** A home banner: shown while the server time (seconds) is within [beginTime, endTime];
     *  dirType 1 opens the room dirContent, 2 the web page dirContent, 3 home page dirContent. */
    public static class Banner {
        public String type = "3", img = "", dirContent = "";
        public int dirType;
        public long beginTime, endTime;
    }

    /** The version record checkVersion answers for one platId ("default" when none matches). */
    public static class Version {
        public String platId = "default", versionName = "", versionDesc = "", apkUrl = "";
        public int versionId, needVersionId, openPlayGame, openPlayLimitLevel = 1;
    }

    /** A verification code sent by SMS for one purpose (codeId) to one phone. */
    public static class VerifyCode {
        public String phone, code;
        public int codeId;
        public long expiresAt;
    }

    /** A login token (the client's API_KEY) or a socket token, bound to a uid. */
    public static class Token {
        public String value, uid;
        public long expiresAt;
        public Map<String, String> info = new LinkedHashMap<>();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
