// Stand-in for the app's backend, which can't be had here: the lucky jackpot pool (彩池).
//
// The rule (from the pool screens: an amount and a host's part per lucky gift, one countdown, the
// wins of each gift and my wins):
//   - Each lucky gift has its own pool: those sysdata.json marks lucky (goods TagIcon lucky.png,
//     "幸运礼物，有机会中奖"): 2 黄瓜, 3 香蕉, 4 爱心, 5 流星.
//   - Sending cnt of a lucky gift at price HB each (v3/sendGift calls addToPool) puts
//     POOL_PERCENT of cnt * price into that gift's pool and gives the sender one ticket of cnt
//     in the current round, for the room it was sent in.
//   - All pools share one countdown of ROUND_MILLIS. When it ends, each pool that has tickets
//     pays out to one of them, drawn at random by its cnt: the winner gets the pool but
//     MASTER_PERCENT (HB), the host of the room the ticket was sent in gets that part (GHB, shown
//     as the pool's MasterHB). The win is booked with RankActions.recordLuck, the winner gets
//     ValueChange (HB) and every room gets JackpotGiftCountdown {GiftId}. The pool starts again
//     from 0; a pool without tickets keeps its amount. The next round ends ROUND_MILLIS later.
//   - The countdown's end is seen when any of these actions or addToPool runs after it (the
//     room asks getJackpotCountDown again when its own countdown reaches 0); tests end it at
//     once with endCountdown.
//
//   getJackpotData: Data [{GiftId, HB, MasterHB}] of the four pools.
//   getJackpotCountDown: Data the seconds left in the round.
//   getLuckLogsById (giftId, offset, count): Data {NextOffset, List} the wins of the gift's pool,
//     newest first: UserId, NickName, HeadUrl, AwardTime (s), ObtainGiftId, ObtainGiftCnt, ObtainHB.
//   getMyLuckLogs (offset, count): Data {NextOffset, List} the caller's wins, newest first:
//     AwardTime, RoomId, ObtainGiftId, ObtainGiftCnt, ObtainHB.
// Parameter names are those app/api/ApiRequests.java sends; Data keys those of zhibo.models
// (CaichigiftModel, CaichiMyModel) and the pool screens read.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.Room;
import server.Model.User;

public final class JackpotActions {
    private JackpotActions() {
    }

    /** The lucky gifts, in the order the pool screens show them: 爱心, 黄瓜, 香蕉, 流星. */
    public static final int[] LUCKY_GIFTS = {4, 2, 3, 5};
    public static final int POOL_PERCENT = 10, MASTER_PERCENT = 10;
    public static final long ROUND_MILLIS = 5 * 60_000L;

    private static class Ticket {
        String uid, roomId;
        int cnt;
    }

    private static class Win {
        String uid, roomId;
        int giftId, giftCnt, hb;
        long at;
    }

    private static class Pool {
        int hb;
        final List<Ticket> tickets = new ArrayList<>();
    }

    private static class Jackpot {
        long endsAt;
        final Map<Integer, Pool> pools = new LinkedHashMap<>();
        final List<Win> wins = new ArrayList<>();   // oldest first
    }

    private static final Map<ServerState, Jackpot> JACKPOTS = new WeakHashMap<>();

    static void register(Actions a) {
        a.http("getJackpotData", Actions.SIGNED, JackpotActions::getJackpotData);
        a.http("getJackpotCountDown", Actions.SIGNED, c -> new JsonPrimitive(secondsLeft(c.state)));
        a.http("getLuckLogsById", Actions.SIGNED, JackpotActions::getLuckLogsById);
        a.http("getMyLuckLogs", Actions.SIGNED, JackpotActions::getMyLuckLogs);
    }

    // ---- what other actions and tests use ----

    /** A gift sent in a room (v3/sendGift): a lucky one adds to its pool; others are ignored. */
    public static void addToPool(ServerState s, String uid, String roomId, int giftId, int cnt, int price) {
        synchronized (s) {
            Pool pool = jackpot(s).pools.get(giftId);
            if (pool == null || cnt <= 0) return;
            pool.hb += cnt * price * POOL_PERCENT / 100;
            Ticket t = new Ticket();
            t.uid = uid;
            t.roomId = roomId;
            t.cnt = cnt;
            pool.tickets.add(t);
        }
    }

    /** Ends the round's countdown now: the pools pay out as when it runs out. */
    public static void endCountdown(ServerState s) {
        synchronized (s) {
            jackpot(s).endsAt = s.now();
            jackpot(s);
        }
    }

    // ---- the actions ----

    static JsonElement getJackpotData(Call c) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Pool> e : jackpot(c.state).pools.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("GiftId", e.getKey());
            o.addProperty("HB", e.getValue().hb);
            o.addProperty("MasterHB", e.getValue().hb * MASTER_PERCENT / 100);
            out.add(o);
        }
        return out;
    }

    static JsonElement getLuckLogsById(Call c) throws ApiError {
        int giftId = c.intParam("giftId");
        if (!jackpot(c.state).pools.containsKey(giftId)) throw new ApiError(4001, "ParamError", "not a lucky gift: " + giftId);
        return page(c, w -> w.giftId == giftId, true);
    }

    static JsonElement getMyLuckLogs(Call c) throws ApiError {
        String me = c.user().uid;
        return page(c, w -> w.uid.equals(me), false);
    }

    /** Data {NextOffset, List}: a page of the wins that match, newest first. */
    private static JsonElement page(Call c, Predicate<Win> which, boolean withUser) {
        int offset = Math.max(0, c.optInt("offset", 0)), count = Math.max(0, c.optInt("count", 20));
        List<Win> wins = new ArrayList<>();
        for (Win w : jackpot(c.state).wins) {
            if (which.test(w)) wins.add(0, w);
        }
        JsonArray list = new JsonArray();
        for (Win w : wins.subList(Math.min(offset, wins.size()), Math.min(offset + count, wins.size()))) {
            JsonObject o = new JsonObject();
            if (withUser) {
                User u = c.state.user(w.uid);
                o.addProperty("UserId", w.uid);
                o.addProperty("NickName", u == null ? "" : Model.nz(u.nickName));
                o.addProperty("HeadUrl", u == null ? "" : Model.nz(u.headUrl));
            } else {
                o.addProperty("RoomId", w.roomId);
            }
            o.addProperty("AwardTime", w.at / 1000);
            o.addProperty("ObtainGiftId", w.giftId);
            o.addProperty("ObtainGiftCnt", w.giftCnt);
            o.addProperty("ObtainHB", w.hb);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("NextOffset", offset + list.size());
        data.add("List", list);
        return data;
    }

    // ---- the round ----

    private static int secondsLeft(ServerState s) {
        return (int) ((jackpot(s).endsAt - s.now() + 999) / 1000);
    }

    /** This server's jackpot, its round settled first if the countdown has ended. */
    private static Jackpot jackpot(ServerState s) {
        synchronized (s) {
            Jackpot j;
            synchronized (JACKPOTS) {
                j = JACKPOTS.get(s);
                if (j == null) {
                    j = new Jackpot();
                    for (int giftId : LUCKY_GIFTS) j.pools.put(giftId, new Pool());
                    j.endsAt = s.now() + ROUND_MILLIS;
                    JACKPOTS.put(s, j);
                }
            }
            if (s.now() >= j.endsAt) {
                while (j.endsAt <= s.now()) j.endsAt += ROUND_MILLIS;
                for (Map.Entry<Integer, Pool> e : j.pools.entrySet()) payOut(s, j, e.getKey(), e.getValue());
            }
            return j;
        }
    }

    private static void payOut(ServerState s, Jackpot j, int giftId, Pool pool) {
        if (pool.tickets.isEmpty()) return;
        int total = 0;
        for (Ticket t : pool.tickets) total += t.cnt;
        int draw = ThreadLocalRandom.current().nextInt(total);
        Ticket won = pool.tickets.get(0);
        for (Ticket t : pool.tickets) {
            won = t;
            if ((draw -= t.cnt) < 0) break;
        }
        int master = pool.hb * MASTER_PERCENT / 100;
        Win w = new Win();
        w.uid = won.uid;
        w.roomId = won.roomId;
        w.giftId = giftId;
        w.giftCnt = won.cnt;
        w.hb = pool.hb - master;
        w.at = s.now();
        j.wins.add(w);
        pool.hb = 0;
        pool.tickets.clear();

        User winner = s.user(w.uid);
        if (winner != null) {
            winner.hb += w.hb;
            JsonObject f = new JsonObject();
            f.addProperty("Type", "HB");
            f.addProperty("ChgId", giftId);
            f.addProperty("ChgVal", w.hb);
            f.addProperty("NewVal", winner.hb);
            s.push(winner.uid, "ValueChange", f);
        }
        Room room = s.room(w.roomId);
        User host = room == null ? null : s.user(room.hostUid);
        if (host != null) host.ghb += master;
        RankActions.recordLuck(s, w.uid, w.roomId, giftId, w.giftCnt, w.hb);
        JsonObject push = new JsonObject();
        push.addProperty("GiftId", giftId);
        for (Room r : s.rooms()) RoomActions.pushToRoom(s, r.roomId, "JackpotGiftCountdown", push);
    }
}
