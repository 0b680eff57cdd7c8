// Stand-in for the app's backend, which can't be had here: the home list actions (hot, newest,
// followed and tagged live rooms, the category page's sections, banners, recommended rooms, one
// room, search, follow).
// Parameter names are those app/api/ApiRequests.java sends; Data keys those its callers read
// (JsonParser.parseRoomList / parseBasicRoomInfo / parseUserList / parseBannerList).
// Errors: 4001 ParamError (missing or bad parameter, unknown room or user, a guest or oneself
// to follow).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.Banner;
import server.Model.Room;
import server.Model.User;

public final class HomeActions {
    private HomeActions() {
    }

    /** Page size when a list request asks for count 0 (the lists' first load does). */
    public static final int DEFAULT_PAGE = 10;
    /** How many rooms loadRecommendedList answers. */
    public static final int RECOMMENDED = 6;
    /** How many rooms a tag's section of loadClassicList holds (its more-button lists them all). */
    public static final int SECTION = 4;

    public static void register(Actions a) {
        a.http("loadRoomList", Actions.SIGNED, HomeActions::loadRoomList);
        a.http("loadRoomListByTag", Actions.SIGNED, HomeActions::loadRoomListByTag);
        a.http("loadClassicList", Actions.SIGNED, HomeActions::loadClassicList);
        a.http("loadRecommendedList", Actions.SIGNED, HomeActions::loadRecommendedList);
        a.http("loadRoomById", Actions.SIGNED, HomeActions::loadRoomById);
        a.http("getBannerByType", Actions.SIGNED, HomeActions::getBannerByType);
        a.http("search", Actions.SIGNED, HomeActions::search);
        a.http("follow", Actions.SIGNED, HomeActions::follow);
    }

    static final Comparator<Room> BY_MEMBERS = (x, y) -> Integer.compare(y.members, x.members);
    static final Comparator<Room> NEWEST = (x, y) -> Long.compare(y.startedAt, x.startedAt);

    /**
     * type 1: live rooms, most members first; 3: live rooms, latest started first; 2: live rooms of
     * the hosts the caller follows. Data {NextOffset, List}.
     */
    static JsonElement loadRoomList(Call c) throws ApiError {
        String type = c.param("type");
        if (type.equals("1")) return page(c, live(c.state, r -> true), BY_MEMBERS);
        if (type.equals("3")) return page(c, live(c.state, r -> true), NEWEST);
        if (type.equals("2")) {
            List<String> followed = c.state.follows(c.uid);
            return page(c, live(c.state, r -> followed.contains(r.hostUid)), BY_MEMBERS);
        }
        throw new ApiError(4001, "ParamError", "unknown type " + type);
    }

    /** Live rooms with the tag (0: every tag), most members first. Data {NextOffset, List}. */
    static JsonElement loadRoomListByTag(Call c) throws ApiError {
        int tag = c.intParam("tag");
        return page(c, live(c.state, r -> tag == 0 || r.tag == tag), BY_MEMBERS);
    }

    /**
     * The category page: a section for each tag ClassicListAdapter names (1 颜值, 2 新秀, 3 才艺,
     * 4 型男) that has live rooms, its first SECTION rooms by members, then section 0 (全部, no
     * more-button) with every live room. Data: an array of {Type, List}.
     */
    static JsonElement loadClassicList(Call c) {
        JsonArray sections = new JsonArray();
        for (int tag = 1; tag <= 4; tag++) {
            int t = tag;
            List<Room> rooms = live(c.state, r -> r.tag == t);
            if (!rooms.isEmpty()) sections.add(section(c.state, tag, rooms, SECTION));
        }
        sections.add(section(c.state, 0, live(c.state, r -> true), Integer.MAX_VALUE));
        return sections;
    }

    static JsonObject section(ServerState state, int type, List<Room> rooms, int most) {
        rooms.sort(BY_MEMBERS);
        JsonArray list = new JsonArray();
        for (Room r : rooms.subList(0, Math.min(most, rooms.size()))) list.add(record(state, r));
        JsonObject o = new JsonObject();
        o.addProperty("Type", type);
        o.add("List", list);
        return o;
    }

    /** Data: an array of the live rooms with the most members. */
    static JsonElement loadRecommendedList(Call c) {
        List<Room> rooms = live(c.state, r -> true);
        rooms.sort(BY_MEMBERS);
        JsonArray list = new JsonArray();
        for (Room r : rooms.subList(0, Math.min(RECOMMENDED, rooms.size()))) list.add(record(c.state, r));
        return list;
    }

    static JsonElement loadRoomById(Call c) throws ApiError {
        Room r = c.state.room(c.param("roomId"));
        if (r == null) throw new ApiError(4001, "ParamError", "no such room");
        return record(c.state, r);
    }

    /** Data {serverTime (s), listJson: the banners of the type, as JSON text}. */
    static JsonElement getBannerByType(Call c) throws ApiError {
        String type = c.param("type");
        JsonArray list = new JsonArray();
        for (Banner b : c.state.banners()) {
            if (!b.type.equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("BannerImg", b.img);
            o.addProperty("BannerDirType", b.dirType);
            o.addProperty("BannerDirContent", b.dirContent);
            o.addProperty("BeginTime", b.beginTime);
            o.addProperty("EndTime", b.endTime);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("serverTime", c.state.now() / 1000);
        o.addProperty("listJson", list.toString());
        return o;
    }

    /**
     * Users (not guests) whose account id is the query or whose nickname contains it, and the
     * rooms of those who have one. Data {Users, Masters}.
     */
    static JsonElement search(Call c) throws ApiError {
        String q = c.param("accountId").trim();
        JsonArray users = new JsonArray(), masters = new JsonArray();
        for (User u : c.state.users()) {
            if (u.guest || !(q.equals(u.accountId) || Model.nz(u.nickName).contains(q))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("UserId", u.uid);
            o.addProperty("Followed", c.state.isFollowing(c.uid, u.uid));
            o.addProperty("NickName", Model.nz(u.nickName));
            o.addProperty("HeadUrl", Model.nz(u.headUrl));
            o.addProperty("Level", u.level);
            users.add(o);
            for (Room r : c.state.rooms()) {
                if (u.uid.equals(r.hostUid)) masters.add(record(c.state, r));
            }
        }
        JsonObject o = new JsonObject();
        o.add("Users", users);
        o.add("Masters", masters);
        return o;
    }

    /** The caller follows userId (again: no change). */
    static JsonElement follow(Call c) throws ApiError {
        User me = c.user();
        User other = c.state.user(c.param("userId"));
        if (other == null) throw new ApiError(4001, "ParamError", "no such user");
        if (me.guest) throw new ApiError(4001, "ParamError", "a guest cannot follow");
        if (me == other) throw new ApiError(4001, "ParamError", "cannot follow oneself");
        c.state.follow(me.uid, other.uid);
        return null;
    }

    static List<Room> live(ServerState state, Predicate<Room> which) {
        List<Room> out = new ArrayList<>();
        for (Room r : state.rooms()) {
            if (r.living && which.test(r)) out.add(r);
        }
        return out;
    }

    /** The slice [offset, offset + count) of the sorted rooms; count 0 means DEFAULT_PAGE. */
    static JsonObject page(Call c, List<Room> rooms, Comparator<Room> order) {
        rooms.sort(order);
        int offset = Math.max(0, c.optInt("offset", 0));
        int count = c.optInt("count", 0);
        if (count <= 0) count = DEFAULT_PAGE;
        int end = Math.min(rooms.size(), offset + count);
        JsonArray list = new JsonArray();
        for (int i = offset; i < end; i++) list.add(record(c.state, rooms.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("NextOffset", offset + list.size());
        o.add("List", list);
        return o;
    }

    /** A room with its host, under the keys the lists read. */
    static JsonObject record(ServerState state, Room r) {
        User host = state.user(r.hostUid);
        JsonObject o = new JsonObject();
        o.addProperty("RoomId", r.roomId);
        o.addProperty("RoomName", Model.nz(r.name));
        o.addProperty("RoomStatus", r.living);
        o.addProperty("BroadcastType", r.broadcastType);
        o.addProperty("OnlineUserCnt", r.members);
        o.addProperty("LiveCover", Model.nz(r.cover));
        o.addProperty("GameOwner", Model.nz(r.gameOwner));
        o.addProperty("NickName", host == null ? "" : Model.nz(host.nickName));
        o.addProperty("HeadUrl", host == null ? "" : Model.nz(host.headUrl));
        o.addProperty("Location", host == null ? "" : Model.nz(host.location));
        return o;
    }
}
