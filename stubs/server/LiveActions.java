// Stand-in for the app's backend, which can't be had here: broadcasting as a host. The socket
// actions act for the user the socket is bound to; his room is the room he hosts (made on his
// first startLive, with his uid as its roomId, when he has none).
//   getLiveStatus: Data {RoomId ("" without a room), RoomStatus (live now), RoomName, Tag}.
//   startLive (device, liveName, adress, tag, reconnect): a verified host's (certifiStatus 1)
//     room goes live under liveName and tag (1 to 4), from a phone (BroadcastType 2) unless the
//     device is "pc"; it then shows in the home lists. Its viewers get UpdatePlayUrl {PlayUrl,
//     RoomStatus true}. With reconnect "1" a live that is running goes on (same start time).
//     Data {RoomId, PushUrl, PlayUrl, Income, OnlineUserCnt}.
//   closeLive: the host's room is no longer live; its viewers get UpdatePlayUrl {RoomStatus false}.
//   sendRoomChat / sendRoomBarrage: as RoomActions', and a host who is in no room says it in the
//     room he hosts live (registered after RoomActions, these wrap its own).
// The push URL names no server (rtmp://127.0.0.1/live/<roomId>?key=...): the push SDK stops at
// its licence check before it connects. Errors: 4001 ParamError (missing liveName, bad tag, no
// live room to close), 4343 NotCertified.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.Room;
import server.Model.User;

public final class LiveActions {
    private LiveActions() {
    }

    /** For one server: each host's push key (uid -> key), renewed by every new live. */
    private static final Map<ServerState, Map<String, String>> KEYS = new WeakHashMap<>();

    public static void register(Actions a) {
        a.socket("getLiveStatus", true, LiveActions::getLiveStatus);
        a.socket("startLive", true, LiveActions::startLive);
        a.socket("closeLive", true, LiveActions::closeLive);
        a.socket("sendRoomChat", true, c -> say(c, "RoomChat"));
        a.socket("sendRoomBarrage", true, c -> say(c, "RoomBarrage"));
    }

    /** The room uid hosts, or null. */
    static Room hosted(ServerState s, String uid) {
        for (Room r : s.rooms()) {
            if (uid.equals(r.hostUid)) return r;
        }
        return null;
    }

    static JsonElement getLiveStatus(Call c) throws ApiError {
        Room room = hosted(c.state, c.user().uid);
        JsonObject o = new JsonObject();
        o.addProperty("RoomId", room == null ? "" : room.roomId);
        o.addProperty("RoomStatus", room != null && room.living);
        o.addProperty("RoomName", room == null ? Model.nz(c.user().roomName) : Model.nz(room.name));
        o.addProperty("Tag", room == null ? 0 : room.tag);
        return o;
    }

    static JsonElement startLive(Call c) throws ApiError {
        User me = c.user();
        if (me.certifiStatus != 1) throw new ApiError(4343, "NotCertified");
        String name = c.param("liveName").trim();
        int tag = c.intParam("tag");
        if (tag < 1 || tag > 4) throw new ApiError(4001, "ParamError", "tag must be 1 to 4");
        Room room = hosted(c.state, me.uid);
        if (room == null) {
            room = new Room();
            room.roomId = me.uid;
            room.hostUid = me.uid;
            c.state.putRoom(room);
        }
        boolean goesOn = room.living && "1".equals(c.opt("reconnect", "0"));
        room.name = name;
        room.tag = tag;
        room.broadcastType = "pc".equals(c.opt("device", "")) ? 1 : 2;
        me.roomName = name;
        if (!c.opt("adress", "").isEmpty()) me.location = c.opt("adress", "");
        if (!goesOn) {
            room.startedAt = c.state.now();
            me.liveCnt++;
            keys(c.state).put(me.uid, c.state.randomHex(8));
        }
        RoomActions.changePlayUrl(c.state, room.roomId, room.playUrl, true);
        JsonObject o = new JsonObject();
        o.addProperty("RoomId", room.roomId);
        o.addProperty("PushUrl", "rtmp://127.0.0.1/live/" + room.roomId + "?key=" + keys(c.state).get(me.uid));
        o.addProperty("PlayUrl", room.playUrl == null || room.playUrl.isEmpty() ? "rtmp://127.0.0.1/live/" + room.roomId : room.playUrl);
        o.addProperty("Income", me.income);
        o.addProperty("OnlineUserCnt", room.members);
        return o;
    }

    static JsonElement closeLive(Call c) throws ApiError {
        Room room = hosted(c.state, c.user().uid);
        if (room == null || !room.living) throw new ApiError(4001, "ParamError", "not live");
        RoomActions.changePlayUrl(c.state, room.roomId, room.playUrl, false);
        keys(c.state).remove(room.hostUid);
        return null;
    }

    static JsonElement say(Call c, String action) throws ApiError {
        User me = c.user();
        Room room = hosted(c.state, me.uid);
        if (room == null || !room.living || RoomActions.roomOf(c.state, me.uid) != null) return RoomActions.say(c, action);
        JsonObject o = new JsonObject();
        try {
            o.addProperty("Msg", URLEncoder.encode(c.param("msg"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        o.add("Sender", RoomActions.sender(me));
        RoomActions.pushToRoom(c.state, room.roomId, action, o);
        return null;
    }

    private static Map<String, String> keys(ServerState s) {
        synchronized (KEYS) {
            return KEYS.computeIfAbsent(s, k -> new HashMap<>());
        }
    }
}
