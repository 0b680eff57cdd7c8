// Stand-in for the app's backend, which can't be had here: the private messages and notices.
//   message (to, content): stores a private message for the user to and pushes NewMsg to him.
//   loadMsgList: the caller's undelivered items, oldest first, with the keys PushSmsEntity reads
//     (Type "message" / "sys" / "feed", Time in seconds, Content, UserId, NickName, HeadUrl,
//     Level, ...); they count as delivered once answered.
//   getFriends (offset, count): the caller's friends, the users he follows who follow him back, in
//     the order he followed them; keys those of FriendsListEntity.
// System and feed notices (a trade offered, a like, comment or forward of a dynamic...) are queued
// by the actions or tests that make them, through notice(state, uid, type, fields). A user whose
// socket logs in while items wait for him gets NewMsg once the login is over for the client, as he
// would had he been online when they came (answered).
//
// Error codes (besides those of Actions):
//   4341 NoSuchAccount        message: no user to
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;

public final class MessageActions {
    private MessageActions() {
    }

    static void register(Actions a) {
        a.http("message", Actions.SIGNED, MessageActions::message);
        a.http("loadMsgList", Actions.SIGNED, MessageActions::loadMsgList);
        a.http("getFriends", Actions.SIGNED, MessageActions::getFriends);
    }

    /** uid -> items not yet fetched, per server. */
    private static final Map<ServerState, Map<String, List<JsonObject>>> BOXES = new WeakHashMap<>();

    private static List<JsonObject> box(ServerState state, String uid) {
        synchronized (BOXES) {
            return BOXES.computeIfAbsent(state, k -> new HashMap<>()).computeIfAbsent(uid, k -> new ArrayList<>());
        }
    }

    /**
     * Queues fields as an item of type ("sys" or "feed"; "message" from message) for uid, stamped
     * with the server's time unless it has a Time, and tells him with a NewMsg push.
     */
    public static void notice(ServerState state, String uid, String type, JsonObject fields) {
        synchronized (state) {
            fields.addProperty("Type", type);
            if (!fields.has("Time")) fields.addProperty("Time", state.now() / 1000);
            box(state, uid).add(fields);
            state.push(uid, "NewMsg", new JsonObject());
        }
    }

    /**
     * uid's socket had action answered. A login is over for the client with verifyToken for a guest
     * or a reconnect, and with the loadUserDataBase after it for anyone else (the client files what
     * it fetches under that record's UserId): then a NewMsg push tells of the items waiting, if any.
     */
    static void answered(ServerState state, String uid, String action, Map<String, String> params) {
        if (!action.equals("loadUserDataBase") && !action.equals("verifyToken")) return;
        synchronized (state) {
            User u = state.user(uid);
            boolean loggedIn = action.equals("loadUserDataBase")
                    || u != null && (u.guest || "1".equals(params.get("reconnect")));
            if (loggedIn && !box(state, uid).isEmpty()) state.push(uid, "NewMsg", new JsonObject());
        }
    }

    /** The items queued for uid and not yet fetched. */
    public static List<JsonObject> pending(ServerState state, String uid) {
        synchronized (state) {
            return new ArrayList<>(box(state, uid));
        }
    }

    static JsonElement message(Call c) throws ApiError {
        User me = c.user();
        String to = c.param("to");
        String content = c.param("content");
        if (c.state.user(to) == null) throw new ApiError(4341, "NoSuchAccount", to);
        JsonObject item = new JsonObject();
        item.addProperty("Content", content);
        item.addProperty("UserId", me.uid);
        item.addProperty("NickName", me.nickName);
        item.addProperty("HeadUrl", me.headUrl);
        item.addProperty("Level", String.valueOf(me.level));
        notice(c.state, to, "message", item);
        return null;
    }

    static JsonElement loadMsgList(Call c) throws ApiError {
        User me = c.user();
        synchronized (c.state) { // two fetches at once get the items once
            List<JsonObject> box = box(c.state, me.uid);
            JsonArray out = new JsonArray();
            for (JsonObject item : box) out.add(item);
            box.clear();
            return out;
        }
    }

    static JsonElement getFriends(Call c) throws ApiError {
        User me = c.user();
        int offset = Math.max(0, c.optInt("offset", 0)), count = c.optInt("count", 20);
        JsonArray out = new JsonArray();
        List<User> friends = new ArrayList<>();
        for (String uid : c.state.follows(me.uid)) {
            User u = c.state.user(uid);
            if (u != null && c.state.isFollowing(uid, me.uid)) friends.add(u);
        }
        for (int i = offset; i < friends.size() && out.size() < count; i++) {
            User u = friends.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("UserId", u.uid);
            o.addProperty("NickName", u.nickName);
            o.addProperty("HeadUrl", u.headUrl);
            o.addProperty("Level", u.level);
            o.addProperty("OnlineStatus", c.state.isOnline(u.uid));
            out.add(o);
        }
        return out;
    }
}
