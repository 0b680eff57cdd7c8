// Stand-in for the app's backend, which can't be had here: the caller's user lists.
//   getBlacklist (offset, count), block / unblock (userId): the users the caller blocked.
//   getRoomMgrs, setRoomMgr / cancelRoomMgr (userId): the managers (场控) of the caller's room.
//   getFollows / getFollowers (offset, count), unfollow (userId): read and change the follow
//     relations kept in ServerState (follow / unfollow / follows / followers), which the follow
//     action of the room and home lists changes too.
// Lists come newest first (getFollowers in the order ServerState keeps them; the fans screen
// sorts by level); each row is {UserId, AccountId, NickName, HeadUrl, Level} (the keys of
// Models.OtherUserInfo, FHFansUserInfo and FHConcerUserInfo). Blacklists and room managers of
// each server are kept in this class, by its ServerState. A userId that names no user, or the
// caller, answers 4001; adding or removing twice changes nothing and answers no Data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;

public final class ListActions {
    private ListActions() {
    }

    /** For one server: uid -> the uids it blocked, and uid -> the managers of its room. */
    private static class Lists {
        final Map<String, Set<String>> blocks = new HashMap<>(), roomMgrs = new HashMap<>();
    }

    private static final Map<ServerState, Lists> LISTS = new WeakHashMap<>();

    public static void register(Actions a) {
        a.http("getBlacklist", Actions.SIGNED, c -> page(c, blocks(c.state, c.user().uid)));
        a.http("block", Actions.SIGNED, c -> {
            blocks(c.state, c.user().uid).add(other(c).uid);
            return null;
        });
        a.http("unblock", Actions.SIGNED, c -> {
            blocks(c.state, c.user().uid).remove(other(c).uid);
            return null;
        });
        a.http("getRoomMgrs", Actions.SIGNED, c -> rows(c.state, newestFirst(roomMgrs(c.state, c.user().uid))));
        a.http("setRoomMgr", Actions.SIGNED, c -> {
            roomMgrs(c.state, c.user().uid).add(other(c).uid);
            return null;
        });
        a.http("cancelRoomMgr", Actions.SIGNED, c -> {
            roomMgrs(c.state, c.user().uid).remove(other(c).uid);
            return null;
        });
        a.http("getFollows", Actions.SIGNED, c -> page(c, c.state.follows(c.user().uid)));
        a.http("getFollowers", Actions.SIGNED, c -> page(c, c.state.followers(c.user().uid)));
        a.http("unfollow", Actions.SIGNED, c -> {
            c.state.unfollow(c.user().uid, other(c).uid);
            return null;
        });
    }

    /** The uids uid has blocked, in the order blocked (change it while holding the state's lock). */
    public static Set<String> blocks(ServerState s, String uid) {
        synchronized (s) {
            return lists(s).blocks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        }
    }

    /** The managers of uid's room, in the order set (change it while holding the state's lock). */
    public static Set<String> roomMgrs(ServerState s, String uid) {
        synchronized (s) {
            return lists(s).roomMgrs.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        }
    }

    private static Lists lists(ServerState s) {
        synchronized (LISTS) {
            return LISTS.computeIfAbsent(s, k -> new Lists());
        }
    }

    /** The user named by userId, not the caller. */
    private static User other(Call c) throws ApiError {
        User u = c.state.user(c.param("userId"));
        if (u == null || u.uid.equals(c.uid)) throw new ApiError(4001, "ParamError", "no such user: " + c.params.get("userId"));
        return u;
    }

    /** The rows from offset, at most count of them, newest first. */
    private static JsonElement page(Call c, Iterable<String> uids) throws ApiError {
        List<String> all = newestFirst(uids);
        int offset = Math.max(0, c.intParam("offset")), count = Math.max(0, c.intParam("count"));
        return rows(c.state, all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size())));
    }

    private static List<String> newestFirst(Iterable<String> uids) {
        List<String> list = new ArrayList<>();
        for (String uid : uids) list.add(uid);
        Collections.reverse(list);
        return list;
    }

    private static JsonArray rows(ServerState s, List<String> uids) {
        JsonArray out = new JsonArray();
        for (String uid : uids) {
            User u = s.user(uid);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("UserId", u.uid);
            o.addProperty("AccountId", Model.nz(u.accountId));
            o.addProperty("NickName", Model.nz(u.nickName));
            o.addProperty("HeadUrl", Model.nz(u.headUrl));
            o.addProperty("Level", u.level);
            out.add(o);
        }
        return out;
    }
}
