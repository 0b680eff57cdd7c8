// Stand-in for the app's backend, which can't be had here: the rankings (榜单) actions.
//   loadIncomeRankList / loadContriRankList (rankType 1 day, 2 month, 3 total): hosts by income,
//     spenders by contribution. Day and month add up the gifts booked with recordGift in the
//     server clock's current day / month; total is each user's income / contri (seed included).
//   loadLuckRecordList (rankType, offset, count): today's luck awards booked with recordLuck,
//     newest first, paged by offset with NextOffset; type 1 lucky gifts, 2 the meteor (流星).
//   loadLuckRankList (rankType, offset, count): all awards summed per user: 1 lucky users,
//     2 lucky hosts (awards won in their rooms), 3 meteor users; most HB won first.
// The gifts and jackpot actions book what they do here (recordGift, recordLuck); the records of
// each server are kept in this class, by its ServerState. Parameter names are those
// app/api/ApiRequests.java sends; Data keys those of bangdan.model (ContributrEntity,
// LuckDayEntity, LuckListEntity).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;

public final class RankActions {
    private RankActions() {
    }

    /** rankType of the income and contribution boards. */
    public static final int DAY = 1, MONTH = 2, TOTAL = 3;
    /** The lucky gift whose awards make the meteor boards (飞虎流星, 星光流星): sysdata's 流星. */
    public static final int METEOR_GIFT_ID = 5;
    /** How many rows an income or contribution board has at most. */
    static final int BOARD_SIZE = 50;

    /** A gift as the boards count it: the sender's spend and the host's income from it. */
    static class GiftRecord {
        String fromUid, toUid;
        int contri, income;
        long at;
    }

    /** A luck award: uid won hb with giftCnt of gift giftId in hostUid's room roomId. */
    static class LuckRecord {
        String uid, roomId, hostUid;
        int giftId, giftCnt, hb;
        long at;
    }

    private static class Book {
        final List<GiftRecord> gifts = new ArrayList<>();
        final List<LuckRecord> lucks = new ArrayList<>();
    }

    private static final Map<ServerState, Book> BOOKS = new WeakHashMap<>();

    public static void register(Actions a) {
        a.http("loadIncomeRankList", Actions.SIGNED, c -> board(c, r -> r.toUid, r -> r.income, u -> u.income));
        a.http("loadContriRankList", Actions.SIGNED, c -> board(c, r -> r.fromUid, r -> r.contri, u -> u.contri));
        a.http("loadLuckRecordList", Actions.SIGNED, RankActions::loadLuckRecordList);
        a.http("loadLuckRankList", Actions.SIGNED, RankActions::loadLuckRankList);
    }

    /**
     * Books a gift for the day and month boards. The total boards read the users' income and
     * contri, which the caller (the gift action) credits itself.
     */
    public static void recordGift(ServerState s, String fromUid, String toUid, int contri, int income) {
        synchronized (s) {
            GiftRecord r = new GiftRecord();
            r.fromUid = fromUid;
            r.toUid = toUid;
            r.contri = contri;
            r.income = income;
            r.at = s.now();
            book(s).gifts.add(r);
        }
    }

    /** Books a luck award won by uid in room roomId (its host is the room's hostUid). */
    public static void recordLuck(ServerState s, String uid, String roomId, int giftId, int giftCnt, int hb) {
        synchronized (s) {
            LuckRecord r = new LuckRecord();
            r.uid = uid;
            r.roomId = roomId;
            Model.Room room = s.room(roomId);
            r.hostUid = room == null ? roomId : room.hostUid;
            r.giftId = giftId;
            r.giftCnt = giftCnt;
            r.hb = hb;
            r.at = s.now();
            book(s).lucks.add(r);
        }
    }

    private static Book book(ServerState s) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(s, k -> new Book());
        }
    }

    /**
     * Data: the board's rows [{UserId, Rank, HB, NickName, HeadUrl, Level}], most HB first, users
     * with none left out. Day and month sum amountOf over the period's gifts by whoOf; total is
     * totalOf each user.
     */
    private static JsonElement board(Call c, Function<GiftRecord, String> whoOf, Function<GiftRecord, Integer> amountOf,
                                     Function<User, Integer> totalOf) throws ApiError {
        int rankType = c.intParam("rankType");
        Map<String, Integer> sums = new LinkedHashMap<>();
        if (rankType == TOTAL) {
            for (User u : c.state.users()) sums.put(u.uid, totalOf.apply(u));
        } else if (rankType == DAY || rankType == MONTH) {
            LocalDate today = day(c.state.now());
            for (GiftRecord r : book(c.state).gifts) {
                LocalDate d = day(r.at);
                boolean in = rankType == DAY ? d.equals(today)
                        : d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
                if (in) sums.merge(whoOf.apply(r), amountOf.apply(r), Integer::sum);
            }
        } else {
            throw new ApiError(4001, "ParamError", "rankType must be 1, 2 or 3");
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(sums.entrySet());
        rows.removeIf(e -> e.getValue() <= 0 || c.state.user(e.getKey()) == null);
        rows.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : rows.subList(0, Math.min(BOARD_SIZE, rows.size()))) {
            JsonObject o = userFields(c.state.user(e.getKey()));
            o.addProperty("Rank", out.size() + 1);
            o.addProperty("HB", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** Data {NextOffset, List}: a page of today's awards of the type, newest first. */
    static JsonElement loadLuckRecordList(Call c) throws ApiError {
        Predicate<LuckRecord> ofType = ofType(c.intParam("rankType"), 2);
        int offset = Math.max(0, c.optInt("offset", 0)), count = Math.max(0, c.optInt("count", 20));
        LocalDate today = day(c.state.now());
        List<LuckRecord> records = new ArrayList<>();
        for (LuckRecord r : book(c.state).lucks) {
            if (ofType.test(r) && day(r.at).equals(today)) records.add(0, r);
        }
        JsonArray list = new JsonArray();
        for (LuckRecord r : records.subList(Math.min(offset, records.size()), Math.min(offset + count, records.size()))) {
            JsonObject o = userFields(c.state.user(r.uid));
            o.addProperty("UserId", r.uid);
            o.addProperty("AwardTime", r.at / 1000);
            o.addProperty("ObtainGiftId", r.giftId);
            o.addProperty("ObtainGiftCnt", r.giftCnt);
            o.addProperty("ObtainHB", r.hb);
            o.addProperty("RoomId", number(r.roomId));
            o.addProperty("RoomUserId", number(r.hostUid));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("NextOffset", offset + list.size());
        data.add("List", list);
        return data;
    }

    /**
     * Data: a page of [{UserId, NickName, HeadUrl, Level, Rank, ObtainHB, AwardCnt, and the
     * latest award's AwardTime, RoomId, ObtainGiftId, ObtainGiftCnt}], most HB won first; type 2
     * sums the awards by the host of the room they were won in.
     */
    static JsonElement loadLuckRankList(Call c) throws ApiError {
        int rankType = c.intParam("rankType");
        Predicate<LuckRecord> ofType = ofType(rankType, 3);
        int offset = Math.max(0, c.optInt("offset", 0)), count = Math.max(0, c.optInt("count", 20));
        Map<String, int[]> sums = new LinkedHashMap<>();       // who -> {HB, awards}
        Map<String, LuckRecord> latest = new LinkedHashMap<>();
        for (LuckRecord r : book(c.state).lucks) {
            if (!ofType.test(r)) continue;
            String who = rankType == 2 ? r.hostUid : r.uid;
            int[] sum = sums.computeIfAbsent(who, k -> new int[2]);
            sum[0] += r.hb;
            sum[1]++;
            latest.put(who, r);
        }
        List<String> order = new ArrayList<>(sums.keySet());
        order.sort((x, y) -> Integer.compare(sums.get(y)[0], sums.get(x)[0]));
        JsonArray out = new JsonArray();
        for (int i = Math.min(offset, order.size()); i < Math.min(offset + count, order.size()); i++) {
            String who = order.get(i);
            LuckRecord r = latest.get(who);
            JsonObject o = userFields(c.state.user(who));
            o.addProperty("UserId", who);
            o.addProperty("Rank", i + 1);
            o.addProperty("ObtainHB", sums.get(who)[0]);
            o.addProperty("AwardCnt", sums.get(who)[1]);
            o.addProperty("AwardTime", r.at / 1000);
            o.addProperty("RoomId", r.roomId);
            o.addProperty("ObtainGiftId", r.giftId);
            o.addProperty("ObtainGiftCnt", r.giftCnt);
            out.add(o);
        }
        return out;
    }

    /** Type 1 is the lucky gifts but the meteor, the last type (meteorType) the meteor. */
    private static Predicate<LuckRecord> ofType(int rankType, int meteorType) throws ApiError {
        if (rankType < 1 || rankType > meteorType) {
            throw new ApiError(4001, "ParamError", "rankType must be 1 to " + meteorType);
        }
        if (rankType == meteorType) return r -> r.giftId == METEOR_GIFT_ID;
        return r -> r.giftId != METEOR_GIFT_ID;
    }

    private static JsonObject userFields(User u) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.addProperty("UserId", u.uid);
        o.addProperty("NickName", Model.nz(u.nickName));
        o.addProperty("HeadUrl", Model.nz(u.headUrl));
        o.addProperty("Level", u.level);
        return o;
    }

    private static LocalDate day(long millis) {
        return LocalDate.from(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** RoomId and RoomUserId are numbers in LuckDayEntity; ids here are numeric strings. */
    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
