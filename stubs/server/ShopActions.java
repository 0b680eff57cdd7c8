// Stand-in for the app's backend, which can't be had here: the shop and the bag.
// Parameter names are those app/api/ApiRequests.java sends; Data keys those its callers read.
//   loadShopAccountIdList: the fancy account numbers for sale [{Id, AccountId, Price}].
//   buyShopAccountId (id: the number itself): the number becomes the caller's account id; its
//     price in HB is taken and a ValueChange push (Type HB) goes to the caller.
//   v3/buyGoods (id, cnt, id1, cnt1, id2, cnt2, ...: goods ids of the catalogue): all or nothing;
//     the sum of price x cnt in HB is taken (one ValueChange HB push); a gift's goods put cnt of
//     that gift in the bag, a mount's goods cnt x MOUNT_DAYS days of that mount.
//   loadBagGifts: the caller's bag [{Id (gift id), Cnt}]; getMountList: the mounts the caller
//     holds or held [{Mount, ExpireAt (seconds)}]; getCurrMount: {Mount} (0: none, or expired);
//     setMount (mountId): rides a held, unexpired mount (0 gets off); the user's CrtMount.
// Goods and prices come from the app's own catalogue, sysdata.json (-Dstandin.sysdata=PATH,
// default src/main/assets/sysdata/sysdata.json, relative to the working directory): SysGoods
// {Id, ObjId, Show, ShelfBegin, ShelfEnd, Price}; ObjId names a SysGift or a SysMount. Goods are
// for sale while Show is not "0" and the server time is within their shelf time.
// The bags and the numbers for sale of each server are kept here, by its ServerState; the room's
// gift actions use bag(state, uid).
//
// Error codes (besides those of Actions):
//   4202 * NotEnoughBalance   the caller's HB are below the price
//   4203 * PurchaseLimit      a gift stack would pass BAG_LIMIT, or a mount's time MAX_MOUNT_DAYS
//   4351 NoSuchAccountId      buyShopAccountId: the number is not (or no longer) for sale
//   4352 NoSuchGoods          buyGoods: unknown goods, or not for sale now
//   4353 MountNotHeld         setMount: a mount the caller does not hold, or whose time is over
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;

public final class ShopActions {
    private ShopActions() {
    }

    public static final String SYSDATA_PROPERTY = "standin.sysdata";
    public static final String DEFAULT_SYSDATA = "src/main/assets/sysdata/sysdata.json";
    /** Days of a mount one count of its goods buys. */
    public static final int MOUNT_DAYS = 30;
    /** Most of one gift a bag holds; most days of one mount a user may hold ahead. */
    public static final int BAG_LIMIT = 9999, MAX_MOUNT_DAYS = 360;

    public static void register(Actions a) {
        a.http("loadShopAccountIdList", Actions.SIGNED, ShopActions::loadShopAccountIdList);
        a.http("buyShopAccountId", Actions.SIGNED, ShopActions::buyShopAccountId);
        a.http("v3/buyGoods", Actions.SIGNED, ShopActions::buyGoods);
        a.http("loadBagGifts", Actions.SIGNED, ShopActions::loadBagGifts);
        a.http("getMountList", Actions.SIGNED, ShopActions::getMountList);
        a.http("getCurrMount", Actions.SIGNED, ShopActions::getCurrMount);
        a.http("setMount", Actions.SIGNED, ShopActions::setMount);
    }

    /** A fancy account number for sale. */
    public static class Number {
        public int id, price;
        public String accountId;

        Number(int id, String accountId, int price) {
            this.id = id;
            this.accountId = accountId;
            this.price = price;
        }
    }

    /** One goods of the catalogue. */
    public static class Goods {
        public int id, objId, price;
        public String show;
        public long shelfBegin, shelfEnd;
    }

    /** The shop and the bags of one server. */
    public static class Shop {
        /** The numbers for sale, in the order listed. */
        public final List<Number> numbers = new ArrayList<>();
        /** uid -> gift id -> count. */
        public final Map<String, Map<Integer, Integer>> bags = new HashMap<>();
        /** uid -> mount id -> the time (seconds) it runs out, in the order first bought. */
        public final Map<String, Map<Integer, Long>> mounts = new HashMap<>();
        public final Map<Integer, Goods> goods = new LinkedHashMap<>();
        public final Set<Integer> giftIds = new HashSet<>(), mountIds = new HashSet<>();
        private int nextChgId = 1;

        Shop() {
            String[] stock = {"888888", "666666", "520520", "168168", "999999", "123456"};
            int[] prices = {8888, 6666, 5200, 1680, 9999, 1234};
            for (int i = 0; i < stock.length; i++) numbers.add(new Number(i + 1, stock[i], prices[i]));
            loadCatalogue(Paths.get(System.getProperty(SYSDATA_PROPERTY, DEFAULT_SYSDATA)));
        }

        private void loadCatalogue(Path path) {
            if (!Files.isRegularFile(path)) {
                System.out.println("[stand-in] no catalogue at " + path + ", the shop sells nothing");
                return;
            }
            JsonObject root;
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                root = new JsonParser().parse(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (JsonElement e : root.getAsJsonArray("SysGift")) giftIds.add(e.getAsJsonObject().get("Id").getAsInt());
            for (JsonElement e : root.getAsJsonArray("SysMount")) mountIds.add(e.getAsJsonObject().get("Id").getAsInt());
            for (JsonElement e : root.getAsJsonArray("SysGoods")) {
                JsonObject o = e.getAsJsonObject();
                Goods g = new Goods();
                g.id = o.get("Id").getAsInt();
                g.objId = o.get("ObjId").getAsInt();
                g.price = o.get("Price").getAsInt();
                g.show = o.get("Show").getAsString();
                g.shelfBegin = o.get("ShelfBegin").getAsLong();
                g.shelfEnd = o.get("ShelfEnd").getAsLong();
                goods.put(g.id, g);
            }
        }
    }

    private static final Map<ServerState, Shop> SHOPS = new WeakHashMap<>();

    /** The shop and bags kept beside state (created on first use). */
    public static Shop shop(ServerState state) {
        synchronized (SHOPS) {
            Shop s = SHOPS.get(state);
            if (s == null) SHOPS.put(state, s = new Shop());
            return s;
        }
    }

    /** uid's bag: gift id -> count (the room's gift actions take from it). */
    public static Map<Integer, Integer> bag(ServerState state, String uid) {
        return shop(state).bags.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** uid's mounts: mount id -> the time (seconds) it runs out. */
    public static Map<Integer, Long> mounts(ServerState state, String uid) {
        return shop(state).mounts.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    static JsonElement loadShopAccountIdList(Call c) throws ApiError {
        c.user();
        JsonArray list = new JsonArray();
        for (Number n : shop(c.state).numbers) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", n.id);
            o.addProperty("AccountId", n.accountId);
            o.addProperty("Price", n.price);
            list.add(o);
        }
        return list;
    }

    static JsonElement buyShopAccountId(Call c) throws ApiError {
        User u = c.user();
        String accountId = c.param("id");
        Shop shop = shop(c.state);
        Number n = null;
        for (Number x : shop.numbers) {
            if (x.accountId.equals(accountId)) n = x;
        }
        if (n == null) throw new ApiError(4351, "NoSuchAccountId", accountId);
        if (u.hb < n.price) throw new ApiError(4202, "NotEnoughBalance", "HB " + u.hb);
        shop.numbers.remove(n);
        u.hb -= n.price;
        u.accountId = n.accountId;
        pushHb(c.state, u, -n.price);
        return null;
    }

    static JsonElement buyGoods(Call c) throws ApiError {
        User u = c.user();
        Shop shop = shop(c.state);
        long nowSec = c.state.now() / 1000;
        // goods id -> count, summed over the pairs id/cnt, id1/cnt1, ...
        Map<Goods, Integer> order = new LinkedHashMap<>();
        for (int i = 0; c.params.containsKey(i == 0 ? "id" : "id" + i); i++) {
            int id = c.intParam(i == 0 ? "id" : "id" + i), cnt = c.intParam(i == 0 ? "cnt" : "cnt" + i);
            Goods g = shop.goods.get(id);
            if (g == null || "0".equals(g.show) || nowSec < g.shelfBegin || nowSec > g.shelfEnd) {
                throw new ApiError(4352, "NoSuchGoods", String.valueOf(id));
            }
            if (cnt <= 0) throw new ApiError(4001, "ParamError", "cnt must be positive");
            order.merge(g, cnt, Integer::sum);
        }
        if (order.isEmpty()) throw new ApiError(4001, "ParamError", "missing id");
        long total = 0;
        Map<Integer, Integer> bag = bag(c.state, u.uid);
        Map<Integer, Long> mounts = mounts(c.state, u.uid);
        for (Map.Entry<Goods, Integer> e : order.entrySet()) {
            Goods g = e.getKey();
            total += (long) g.price * e.getValue();
            if (shop.mountIds.contains(g.objId)) {
                long from = Math.max(mounts.getOrDefault(g.objId, 0L), nowSec);
                if (from - nowSec + (long) e.getValue() * MOUNT_DAYS * 86400 > MAX_MOUNT_DAYS * 86400L) {
                    throw new ApiError(4203, "PurchaseLimit", "mount " + g.objId);
                }
            } else if (bag.getOrDefault(g.objId, 0) + (long) e.getValue() > BAG_LIMIT) {
                throw new ApiError(4203, "PurchaseLimit", "gift " + g.objId);
            }
        }
        if (total > u.hb) throw new ApiError(4202, "NotEnoughBalance", "HB " + u.hb);
        for (Map.Entry<Goods, Integer> e : order.entrySet()) {
            Goods g = e.getKey();
            if (shop.mountIds.contains(g.objId)) {
                long from = Math.max(mounts.getOrDefault(g.objId, 0L), nowSec);
                mounts.put(g.objId, from + (long) e.getValue() * MOUNT_DAYS * 86400);
            } else {
                bag.merge(g.objId, e.getValue(), Integer::sum);
            }
        }
        u.hb -= (int) total;
        pushHb(c.state, u, (int) -total);
        return null;
    }

    static JsonElement loadBagGifts(Call c) throws ApiError {
        User u = c.user();
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : bag(c.state, u.uid).entrySet()) {
            if (e.getValue() <= 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", e.getKey());
            o.addProperty("Cnt", e.getValue());
            list.add(o);
        }
        return list;
    }

    static JsonElement getMountList(Call c) throws ApiError {
        User u = c.user();
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Long> e : mounts(c.state, u.uid).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Mount", e.getKey());
            o.addProperty("ExpireAt", e.getValue());
            list.add(o);
        }
        return list;
    }

    static JsonElement getCurrMount(Call c) throws ApiError {
        JsonObject o = new JsonObject();
        o.addProperty("Mount", currentMount(c.state, c.user()));
        return o;
    }

    /** The mount u rides: his CrtMount while he holds it, else 0 (also the room's NoticeJoinRoom). */
    public static int currentMount(ServerState state, User u) {
        Long end = mounts(state, u.uid).get(u.crtMount);
        return end == null || end < state.now() / 1000 ? 0 : u.crtMount;
    }

    static JsonElement setMount(Call c) throws ApiError {
        User u = c.user();
        int mountId = c.intParam("mountId");
        if (mountId != 0) {
            Long end = mounts(c.state, u.uid).get(mountId);
            if (end == null || end < c.state.now() / 1000) throw new ApiError(4353, "MountNotHeld", String.valueOf(mountId));
        }
        u.crtMount = mountId;
        return null;
    }

    /** The ValueChange push MessageRouter routes: Type HB, ChgId, ChgVal, NewVal. */
    private static void pushHb(ServerState state, User u, int chgVal) {
        JsonObject f = new JsonObject();
        f.addProperty("Type", "HB");
        f.addProperty("ChgId", shop(state).nextChgId++);
        f.addProperty("ChgVal", chgVal);
        f.addProperty("NewVal", u.hb);
        state.push(u.uid, "ValueChange", f);
    }
}
