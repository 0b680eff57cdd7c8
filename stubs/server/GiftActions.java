// Stand-in for the app's backend, which can't be had here: sending gifts in a live room.
// Parameter names are those app/api/ApiRequests.java sends; push keys those MessageRouter reads.
//   v3/sendGift (id: a SysGift id, cnt): the caller gives cnt of the gift to the host of the room
//     he is in. Its value is cnt x the price of the gift's goods (SysGoods whose ObjId is the gift,
//     ShopActions' catalogue). The client sends the same id and cnt from the gift and the bag tab:
//     when the caller's bag (ShopActions.bag) holds cnt of the gift they are taken from it,
//     otherwise the value is taken from his HB (ValueChange HB to him). The value is his
//     contribution (Contri) and IncomePercent of it the host's income (Income and GHB; ValueChange
//     GHB to the host); both are booked with RankActions.recordGift and RoomActions.recordGift,
//     and the room gets RoomGift {Sender, Contri (his total), GiftId, GiftCnt, Income (the host's
//     total)}. A lucky gift also fills its jackpot pool (JackpotActions.addToPool).
// The ChgId counter of each server is kept here, by its ServerState.
//
// Error codes (besides those of Actions):
//   4202 * NotEnoughBalance   the caller's HB are below the value (and the bag does not hold it)
//   4001 ParamError           unknown gift or one without a price, cnt not positive, not in a room
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.Room;
import server.Model.User;

public final class GiftActions {
    private GiftActions() {
    }

    /** For one server: the next ChgId and each gift's IncomePercent. */
    private static class Book {
        int nextChgId = 1;
        final Map<Integer, Integer> incomePercent = new HashMap<>();
    }

    private static final Map<ServerState, Book> BOOKS = new WeakHashMap<>();

    static void register(Actions a) {
        a.http("v3/sendGift", Actions.SIGNED, c -> {
            send(c.state, c.user(), c.intParam("id"), c.intParam("cnt"));
            return null;
        });
    }

    /** Everything a gift sent does (see the top of this file), all or nothing. */
    public static void send(ServerState s, User from, int giftId, int cnt) throws ApiError {
        synchronized (s) {
            if (cnt <= 0) throw new ApiError(4001, "ParamError", "cnt must be positive");
            String roomId = RoomActions.roomOf(s, from.uid);
            Room room = roomId == null ? null : s.room(roomId);
            if (room == null) throw new ApiError(4001, "ParamError", "not in a room");
            Integer percent = book(s).incomePercent.get(giftId);
            ShopActions.Goods goods = null;
            for (ShopActions.Goods g : ShopActions.shop(s).goods.values()) {
                if (g.objId == giftId) goods = g;
            }
            if (goods == null || percent == null) throw new ApiError(4001, "ParamError", "no such gift " + giftId);
            int value = goods.price * cnt;
            Map<Integer, Integer> bag = ShopActions.bag(s, from.uid);
            boolean fromBag = bag.getOrDefault(giftId, 0) >= cnt;
            if (!fromBag && from.hb < value) throw new ApiError(4202, "NotEnoughBalance", "HB " + from.hb);
            User host = s.user(room.hostUid);
            int income = value * percent / 100;
            int chgId = book(s).nextChgId++;
            if (fromBag) {
                bag.merge(giftId, -cnt, Integer::sum);
            } else {
                from.hb -= value;
                pushValue(s, from.uid, "HB", chgId, -value, from.hb);
            }
            from.contri += value;
            host.income += income;
            host.ghb += income;
            pushValue(s, host.uid, "GHB", chgId, income, host.ghb);
            RankActions.recordGift(s, from.uid, host.uid, value, income);
            RoomActions.recordGift(s, host.uid, from.uid, value);
            JackpotActions.addToPool(s, from.uid, roomId, giftId, cnt, goods.price);
            JsonObject o = new JsonObject();
            o.add("Sender", RoomActions.sender(from));
            o.addProperty("Contri", from.contri);
            o.addProperty("GiftId", giftId);
            o.addProperty("GiftCnt", cnt);
            o.addProperty("Income", host.income);
            RoomActions.pushToRoom(s, roomId, "RoomGift", o);
        }
    }

    private static void pushValue(ServerState s, String uid, String type, int chgId, int chgVal, int newVal) {
        JsonObject f = new JsonObject();
        f.addProperty("Type", type);
        f.addProperty("ChgId", chgId);
        f.addProperty("ChgVal", chgVal);
        f.addProperty("NewVal", newVal);
        s.push(uid, "ValueChange", f);
    }

    /** The ChgIds and the gifts' IncomePercent, read from ShopActions' catalogue file. */
    private static Book book(ServerState s) {
        synchronized (BOOKS) {
            Book b = BOOKS.get(s);
            if (b != null) return b;
            BOOKS.put(s, b = new Book());
            Path path = Paths.get(System.getProperty(ShopActions.SYSDATA_PROPERTY, ShopActions.DEFAULT_SYSDATA));
            if (!Files.isRegularFile(path)) return b;
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonArray gifts = new JsonParser().parse(r).getAsJsonObject().getAsJsonArray("SysGift");
                for (JsonElement e : gifts) {
                    JsonObject g = e.getAsJsonObject();
                    b.incomePercent.put(g.get("Id").getAsInt(), g.get("IncomePercent").getAsInt());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return b;
        }
    }
}
