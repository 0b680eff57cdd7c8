// Stand-in for the app's backend, which can't be had here: the live room's actions. The socket
// ones act for the user the socket is bound to; a user is in one room at a time, and the actions
// without a roomId act on the room the caller is in.
//   joinRoom (socket; roomId[, reconnect]): the caller enters the room, leaving the one he was in;
//     everyone in it (and its host) gets NoticeJoinRoom {Sender, TotalRoomMembers, Mount (the
//     mount he rides, ShopActions.currentMount), Contri} and the room's members count grows by
//     one; joining the room one is in (as a reconnect does, with reconnect "1") changes and
//     announces nothing.
//     Data: the room as JsonParser.parseRoomInfo reads it {RoomId, PlayUrl, IsRoomMgr, RoomStatus,
//     BroadcastType, OnlineUserCnt, Master {UserId, Followed, NickName, AccountId, RoomName,
//     HeadUrl, Gender, LiveCover, HB, Followers}}.
//   leaveRoom (socket): the caller leaves his room; the others get NoticeLeaveRoom
//     {TotalRoomMembers, Uid}.
//   sendRoomChat / sendRoomBarrage (socket; msg): RoomChat / RoomBarrage {Msg (URL-encoded, as
//     MessageRouter decodes it), Sender} to everyone in the caller's room and its host, the
//     caller included.
//   sendLoudspeaker (msg): AllRoomMsg {Sender, Msg, MsgName "Loudspeaker", RoomId, RoomName,
//     MasterName} to every user online.
//   follow (userId): HomeActions' follow; when the caller newly follows the host of the room he
//     is in, the room gets RoomFollow {Sender} and the host NoticeRoomCare {Sender, FansCnt}.
//     Registered after HomeActions, this one wraps it.
//   loadRoomMembers (offset, count, type): the users (no guests) in the caller's room, in the
//     order they came [{UserId, IsMgr, NickName, HeadUrl, Level}]; loadRoomGuestCnt: how many
//     guests are in it.
//   loadRoomContriList (rankType 1 day, 2 month, 3 total[, userId]): who gave the caller's room's
//     host what, in the gifts booked with recordGift for the server clock's day / month / ever,
//     most first [{UserId, NickName, HeadUrl, Level, HB, Rank}]; with userId only that user's row
//     (Rank 0 and HB 0 when he gave nothing).
//   loadOtherRooms: up to OTHER_ROOMS live rooms other than the caller's, most members first
//     (the keys of HomeActions.record).
//   switchAppFocus (focus "true"/"false"): kept per user; when the caller hosts a live room, the
//     room gets UpdatePlayStatus {PlayStatus: focus}.
//   logShare (from, to): books that the caller shared (what, to which platform).
// Admin acts on a room (and tests): forceClose (ForcedCloseLive, the room is then not live),
// banRoom (BannedJoinRoom, the room is then not live), changePlayUrl (UpdatePlayUrl).
// A room without a play URL plays rtmp://127.0.0.1/live/<roomId> (no stream is served there).
// Who is in which room, the gifts, focus and shares of each server are kept in this class, by its
// ServerState. Errors: 4001 ParamError (missing parameter, unknown room or user, not in a room).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.Room;
import server.Model.User;

public final class RoomActions {
    private RoomActions() {
    }

    /** How many rooms loadOtherRooms answers (the room shows two). */
    public static final int OTHER_ROOMS = 2;
    /** rankType of the room's contribution lists. */
    public static final int DAY = 1, MONTH = 2, TOTAL = 3;

    /** A gift given in a room: fromUid gave the host hostUid contri. */
    private static class Gift {
        String hostUid, fromUid;
        int contri;
        long at;
    }

    /** For one server: who is in which room, gifts, app focus and shares. */
    private static class Rooms {
        final Map<String, Set<String>> members = new HashMap<>();   // roomId -> uids, in order came
        final Map<String, String> roomOf = new HashMap<>();         // uid -> roomId
        final List<Gift> gifts = new ArrayList<>();
        final Map<String, Boolean> focus = new HashMap<>();
        final List<String> shares = new ArrayList<>();              // "uid from to"
    }

    private static final Map<ServerState, Rooms> ROOMS = new WeakHashMap<>();

    public static void register(Actions a) {
        a.socket("joinRoom", true, RoomActions::joinRoom);
        a.socket("leaveRoom", true, c -> {
            leave(c.state, c.user().uid);
            return null;
        });
        a.socket("sendRoomChat", true, c -> say(c, "RoomChat"));
        a.socket("sendRoomBarrage", true, c -> say(c, "RoomBarrage"));
        a.http("sendLoudspeaker", Actions.SIGNED, RoomActions::sendLoudspeaker);
        a.http("follow", Actions.SIGNED, RoomActions::follow);
        a.http("loadRoomMembers", Actions.SIGNED, RoomActions::loadRoomMembers);
        a.http("loadRoomGuestCnt", Actions.SIGNED, c -> {
            int guests = 0;
            for (String uid : members(c.state, myRoom(c).roomId)) {
                if (c.state.user(uid).guest) guests++;
            }
            return new JsonPrimitive(guests);
        });
        a.http("loadRoomContriList", Actions.SIGNED, RoomActions::loadRoomContriList);
        a.http("loadOtherRooms", Actions.SIGNED, RoomActions::loadOtherRooms);
        a.http("switchAppFocus", Actions.SIGNED, RoomActions::switchAppFocus);
        a.http("logShare", Actions.SIGNED, c -> {
            rooms(c.state).shares.add(c.user().uid + " " + c.param("from") + " " + c.param("to"));
            return null;
        });
    }

    // ---- what other actions and tests use ----

    /** The uids in the room, in the order they came (a copy). */
    public static List<String> members(ServerState s, String roomId) {
        synchronized (s) {
            Set<String> in = rooms(s).members.get(roomId);
            return in == null ? new ArrayList<>() : new ArrayList<>(in);
        }
    }

    /** The room uid is in, or null. */
    public static String roomOf(ServerState s, String uid) {
        synchronized (s) {
            return rooms(s).roomOf.get(uid);
        }
    }

    /** Sends a push to everyone in the room and to its host. */
    public static void pushToRoom(ServerState s, String roomId, String action, JsonObject fields) {
        synchronized (s) {
            Set<String> to = new LinkedHashSet<>(members(s, roomId));
            Room room = s.room(roomId);
            if (room != null && room.hostUid != null) to.add(room.hostUid);
            for (String uid : to) s.push(uid, action, fields);
        }
    }

    /** Books a gift given in a room (the gifts action calls it): fromUid gave hostUid contri. */
    public static void recordGift(ServerState s, String hostUid, String fromUid, int contri) {
        synchronized (s) {
            Gift g = new Gift();
            g.hostUid = hostUid;
            g.fromUid = fromUid;
            g.contri = contri;
            g.at = s.now();
            rooms(s).gifts.add(g);
        }
    }

    /** The room is closed by force: ForcedCloseLive {Msg} to it, then it is not live. */
    public static void forceClose(ServerState s, String roomId, String msg) {
        synchronized (s) {
            JsonObject o = new JsonObject();
            o.addProperty("Msg", msg);
            pushToRoom(s, roomId, "ForcedCloseLive", o);
            s.room(roomId).living = false;
        }
    }

    /** The room is banned: BannedJoinRoom {Msg, Duration} to it, then it is not live. */
    public static void banRoom(ServerState s, String roomId, String msg, String duration) {
        synchronized (s) {
            JsonObject o = new JsonObject();
            o.addProperty("Msg", msg);
            o.addProperty("Duration", duration);
            pushToRoom(s, roomId, "BannedJoinRoom", o);
            s.room(roomId).living = false;
        }
    }

    /** The room plays from playUrl now, or has stopped (living false): UpdatePlayUrl to it. */
    public static void changePlayUrl(ServerState s, String roomId, String playUrl, boolean living) {
        synchronized (s) {
            Room room = s.room(roomId);
            room.playUrl = playUrl;
            room.living = living;
            JsonObject o = new JsonObject();
            o.addProperty("PlayUrl", playUrl(room));
            o.addProperty("RoomStatus", living);
            pushToRoom(s, roomId, "UpdatePlayUrl", o);
        }
    }

    // ---- actions ----

    static JsonElement joinRoom(Call c) throws ApiError {
        User me = c.user();
        Room room = c.state.room(c.param("roomId"));
        if (room == null) throw new ApiError(4001, "ParamError", "no such room");
        Rooms rooms = rooms(c.state);
        if (!room.roomId.equals(rooms.roomOf.get(me.uid))) {
            leave(c.state, me.uid);
            rooms.members.computeIfAbsent(room.roomId, k -> new LinkedHashSet<>()).add(me.uid);
            rooms.roomOf.put(me.uid, room.roomId);
            room.members++;
            JsonObject o = new JsonObject();
            o.add("Sender", sender(me));
            o.addProperty("TotalRoomMembers", room.members);
            o.addProperty("Mount", ShopActions.currentMount(c.state, me));
            o.addProperty("Contri", me.contri);
            pushToRoom(c.state, room.roomId, "NoticeJoinRoom", o);
        }
        User host = c.state.user(room.hostUid);
        JsonObject master = new JsonObject();
        master.addProperty("UserId", host.uid);
        master.addProperty("Followed", c.state.isFollowing(me.uid, host.uid));
        master.addProperty("NickName", Model.nz(host.nickName));
        master.addProperty("AccountId", Model.nz(host.accountId));
        master.addProperty("RoomName", Model.nz(room.name));
        master.addProperty("HeadUrl", Model.nz(host.headUrl));
        master.addProperty("Gender", host.gender);
        master.addProperty("LiveCover", Model.nz(room.cover));
        master.addProperty("HB", host.hb);
        master.addProperty("Followers", host.followers);
        JsonObject o = new JsonObject();
        o.addProperty("RoomId", room.roomId);
        o.addProperty("PlayUrl", playUrl(room));
        o.addProperty("IsRoomMgr", ListActions.roomMgrs(c.state, host.uid).contains(me.uid));
        o.addProperty("RoomStatus", room.living);
        o.addProperty("BroadcastType", room.broadcastType);
        o.addProperty("OnlineUserCnt", room.members);
        o.add("Master", master);
        return o;
    }

    /** uid leaves the room he is in, if any; the others hear of it. */
    static void leave(ServerState s, String uid) {
        Rooms rooms = rooms(s);
        String roomId = rooms.roomOf.remove(uid);
        if (roomId == null) return;
        rooms.members.get(roomId).remove(uid);
        Room room = s.room(roomId);
        room.members = Math.max(0, room.members - 1);
        JsonObject o = new JsonObject();
        o.addProperty("TotalRoomMembers", room.members);
        o.addProperty("Uid", uid);
        pushToRoom(s, roomId, "NoticeLeaveRoom", o);
    }

    static JsonElement say(Call c, String action) throws ApiError {
        User me = c.user();
        String msg = c.param("msg");
        JsonObject o = new JsonObject();
        try {
            o.addProperty("Msg", URLEncoder.encode(msg, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        o.add("Sender", sender(me));
        pushToRoom(c.state, myRoom(c).roomId, action, o);
        return null;
    }

    static JsonElement sendLoudspeaker(Call c) throws ApiError {
        User me = c.user();
        JsonObject o = new JsonObject();
        o.add("Sender", sender(me));
        o.addProperty("Msg", c.param("msg"));
        o.addProperty("MsgName", "Loudspeaker");
        String roomId = roomOf(c.state, me.uid);
        Room room = roomId == null ? null : c.state.room(roomId);
        User host = room == null ? null : c.state.user(room.hostUid);
        o.addProperty("RoomId", room == null ? "" : room.roomId);
        o.addProperty("RoomName", room == null ? "" : Model.nz(room.name));
        o.addProperty("MasterName", host == null ? "" : Model.nz(host.nickName));
        for (User u : c.state.users()) c.state.push(u.uid, "AllRoomMsg", o);
        return null;
    }

    static JsonElement follow(Call c) throws ApiError {
        boolean before = c.state.isFollowing(c.uid, c.params.get("userId"));
        JsonElement answer = HomeActions.follow(c);
        User me = c.user();
        User host = c.state.user(c.param("userId"));
        String roomId = roomOf(c.state, me.uid);
        Room room = roomId == null ? null : c.state.room(roomId);
        if (!before && room != null && host.uid.equals(room.hostUid)) {
            JsonObject o = new JsonObject();
            o.add("Sender", sender(me));
            pushToRoom(c.state, roomId, "RoomFollow", o);
            JsonObject care = new JsonObject();
            care.add("Sender", sender(me));
            care.addProperty("FansCnt", host.followers);
            c.state.push(host.uid, "NoticeRoomCare", care);
        }
        return answer;
    }

    static JsonElement loadRoomMembers(Call c) throws ApiError {
        Room room = myRoom(c);
        int offset = Math.max(0, c.optInt("offset", 0)), count = Math.max(0, c.optInt("count", 0));
        Set<String> mgrs = ListActions.roomMgrs(c.state, room.hostUid);
        List<User> users = new ArrayList<>();
        for (String uid : members(c.state, room.roomId)) {
            if (!c.state.user(uid).guest) users.add(c.state.user(uid));
        }
        JsonArray out = new JsonArray();
        for (User u : users.subList(Math.min(offset, users.size()), Math.min(offset + count, users.size()))) {
            JsonObject o = sender(u);
            o.addProperty("IsMgr", mgrs.contains(u.uid));
            out.add(o);
        }
        return out;
    }

    static JsonElement loadRoomContriList(Call c) throws ApiError {
        Room room = myRoom(c);
        int rankType = c.intParam("rankType");
        if (rankType != DAY && rankType != MONTH && rankType != TOTAL) {
            throw new ApiError(4001, "ParamError", "rankType must be 1, 2 or 3");
        }
        LocalDate today = day(c.state.now());
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Gift g : rooms(c.state).gifts) {
            LocalDate d = day(g.at);
            boolean in = rankType == TOTAL || (rankType == DAY ? d.equals(today)
                    : d.getYear() == today.getYear() && d.getMonth() == today.getMonth());
            if (in && g.hostUid.equals(room.hostUid)) sums.merge(g.fromUid, g.contri, Integer::sum);
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(sums.entrySet());
        rows.removeIf(e -> e.getValue() <= 0 || c.state.user(e.getKey()) == null);
        rows.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        String only = c.opt("userId", "");
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (only.isEmpty() || only.equals(rows.get(i).getKey())) {
                JsonObject o = sender(c.state.user(rows.get(i).getKey()));
                o.addProperty("HB", rows.get(i).getValue());
                o.addProperty("Rank", i + 1);
                out.add(o);
            }
        }
        if (!only.isEmpty() && out.size() == 0) {
            User u = c.state.user(only);
            if (u == null) throw new ApiError(4001, "ParamError", "no such user");
            JsonObject o = sender(u);
            o.addProperty("HB", 0);
            o.addProperty("Rank", 0);
            out.add(o);
        }
        return out;
    }

    static JsonElement loadOtherRooms(Call c) throws ApiError {
        String mine = roomOf(c.state, c.user().uid);
        List<Room> live = HomeActions.live(c.state, r -> !r.roomId.equals(mine));
        live.sort(HomeActions.BY_MEMBERS);
        JsonArray out = new JsonArray();
        for (Room r : live.subList(0, Math.min(OTHER_ROOMS, live.size()))) out.add(HomeActions.record(c.state, r));
        return out;
    }

    static JsonElement switchAppFocus(Call c) throws ApiError {
        User me = c.user();
        boolean focus = Boolean.parseBoolean(c.param("focus"));
        rooms(c.state).focus.put(me.uid, focus);
        for (Room r : c.state.rooms()) {
            if (me.uid.equals(r.hostUid) && r.living) {
                JsonObject o = new JsonObject();
                o.addProperty("PlayStatus", focus);
                pushToRoom(c.state, r.roomId, "UpdatePlayStatus", o);
            }
        }
        return null;
    }

    // ---- helpers ----

    private static Rooms rooms(ServerState s) {
        synchronized (ROOMS) {
            return ROOMS.computeIfAbsent(s, k -> new Rooms());
        }
    }

    private static Room myRoom(Call c) throws ApiError {
        String roomId = roomOf(c.state, c.user().uid);
        if (roomId == null) throw new ApiError(4001, "ParamError", "not in a room");
        return c.state.room(roomId);
    }

    /** A user as the pushes name him (Sender) and the member lists list him. */
    static JsonObject sender(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.uid);
        o.addProperty("NickName", Model.nz(u.nickName));
        o.addProperty("HeadUrl", Model.nz(u.headUrl));
        o.addProperty("Level", u.level);
        return o;
    }

    private static String playUrl(Room room) {
        return room.playUrl == null || room.playUrl.isEmpty() ? "rtmp://127.0.0.1/live/" + room.roomId : room.playUrl;
    }

    private static LocalDate day(long millis) {
        return LocalDate.from(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }
}
