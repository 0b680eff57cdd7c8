// Stand-in for the app's backend, which can't be had here: the money actions (recharge orders,
// earnings and withdrawals, the Alipay account, HB trades between users, HB data).
// Parameter names are those app/api/ApiRequests.java sends; Data keys those its callers read.
//
// Payment is a billing service that can't be had: pay only makes an order, and the order stays
// unpaid (Status 1) in every run. Only a test's own call to markPaid(state, orderId) pays it: then
// the user's HB rise by the order's HB and a ValueChange push (Type HB, ChgId = the order id) goes
// to the user's socket. Withdrawals (encash) lower the earnings balance (GHB) at once and stay
// pending (Status 1): paying them out is that same service.
//
// Error codes (besides those of Actions):
//   4202 * NotEnoughBalance   HB or GHB below the amount (pay's HB are never checked)
//   4341 NoSuchAccount        checkAccountId / makeTrade / loadUserHBData: no such user
//   4342 NoAlipayAccount      encash before an Alipay account is bound
//   4343 * NotCertified       bindAlipay before the real-name verification passed
//   4344 * RealNameMismatch   bindAlipay with a name other than the verified one
//   4345 NoSuchTrade          acceptTrade: no open trade with that id from that user to the caller
//   4346 TradeExpired         acceptTrade after the trade's ExpireAt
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

public final class MoneyActions {
    private MoneyActions() {
    }

    /** HB one yuan buys; pay takes whole yuan only. */
    public static final int HB_PER_YUAN = 10;
    /** getEncashInfo "Increase": yuan paid out per 100 GHB. */
    public static final int INCREASE = 1;
    /** pf values of pay: the record's Pf ("weixin" shows the WeChat icon, others Alipay). */
    public static final String PF_ALIPAY = "alipay", PF_WEIXIN = "weixin";
    /** Status of an order or a withdrawal, as the record lists show it. */
    public static final int OPEN = 1, FAILED = 2, DONE = 3;
    public static final long TRADE_TTL_MILLIS = 24 * 3600_000L;

    public static void register(Actions a) {
        a.http("pay", Actions.SIGNED, MoneyActions::pay);
        a.http("getPayList", Actions.SIGNED, MoneyActions::getPayList);
        a.http("getEncashInfo", Actions.SIGNED, MoneyActions::getEncashInfo);
        a.http("bindAlipay", Actions.SIGNED, MoneyActions::bindAlipay);
        a.http("unbindAlipay", Actions.SIGNED, MoneyActions::unbindAlipay);
        a.http("encash", Actions.SIGNED, MoneyActions::encash);
        a.http("getEncashList", Actions.SIGNED, MoneyActions::getEncashList);
        a.http("checkAccountId", Actions.SIGNED, MoneyActions::checkAccountId);
        a.http("makeTrade", Actions.SIGNED, MoneyActions::makeTrade);
        a.http("acceptTrade", Actions.SIGNED, MoneyActions::acceptTrade);
        a.http("loadUserHBData", Actions.SIGNED, MoneyActions::loadUserHBData);
    }

    /** A recharge order. */
    public static class Order {
        public int id, hb, amount, status = OPEN;
        public String uid, pf;
        public long createdAt;
    }

    /** A withdrawal of earnings (GHB) to the bound Alipay account. */
    public static class Encash {
        public int id, ghb, amount, status = OPEN;
        public String uid, alipayAccount;
        public long createdAt;
    }

    /** An offer of cnt HB from one user to another for amount (yuan), open until accepted or expired. */
    public static class Trade {
        public int id, cnt;
        public String from, to, amount;
        public int status = OPEN;
        public long createdAt, expiresAt;
    }

    /** The money records of one server. */
    public static class Book {
        public final List<Order> orders = new ArrayList<>();
        public final List<Encash> encashes = new ArrayList<>();
        public final List<Trade> trades = new ArrayList<>();
        /** uid -> bound Alipay account. */
        public final Map<String, String> alipay = new HashMap<>();
        private int nextId = 1;
    }

    private static final Map<ServerState, Book> BOOKS = new WeakHashMap<>();

    /** The money records kept beside state (created on first use). */
    public static Book book(ServerState state) {
        synchronized (BOOKS) {
            Book b = BOOKS.get(state);
            if (b == null) BOOKS.put(state, b = new Book());
            return b;
        }
    }

    /**
     * The billing service's word that an order is paid: only tests call this. Credits the order's
     * HB once and pushes ValueChange to the user; false if the order is unknown or not open.
     */
    public static boolean markPaid(ServerState state, int orderId) {
        synchronized (state) {
            for (Order o : book(state).orders) {
                if (o.id != orderId || o.status != OPEN) continue;
                User u = state.user(o.uid);
                if (u == null) return false;
                o.status = DONE;
                u.hb += o.hb;
                pushValue(state, u.uid, "HB", o.id, o.hb, u.hb);
                return true;
            }
            return false;
        }
    }

    /** Makes an unpaid order of hb (whole yuan) for pf; Data {OrderId, HB, Amount, Pf, Status}. */
    static JsonElement pay(Call c) throws ApiError {
        User u = c.user();
        String pf = c.param("pf");
        int hb = c.intParam("hb");
        if (!PF_ALIPAY.equals(pf) && !PF_WEIXIN.equals(pf)) throw new ApiError(4001, "ParamError", "pf must be alipay or weixin");
        if (hb <= 0 || hb % HB_PER_YUAN != 0) throw new ApiError(4001, "ParamError", "hb must be a positive multiple of " + HB_PER_YUAN);
        Book b = book(c.state);
        Order o = new Order();
        o.id = b.nextId++;
        o.uid = u.uid;
        o.pf = pf;
        o.hb = hb;
        o.amount = hb / HB_PER_YUAN;
        o.createdAt = c.state.now();
        b.orders.add(o);
        JsonObject r = payRecord(o);
        r.addProperty("OrderId", o.id);
        return r;
    }

    /** Data: the caller's orders, newest first: [{Id, HB, Pf, Amount, Status, Createtime}]. */
    static JsonElement getPayList(Call c) throws ApiError {
        User u = c.user();
        JsonArray list = new JsonArray();
        List<Order> orders = book(c.state).orders;
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).uid.equals(u.uid)) list.add(payRecord(orders.get(i)));
        }
        return list;
    }

    /** Data {GHB, Increase, AlipayAccount} ("" when none is bound). */
    static JsonElement getEncashInfo(Call c) throws ApiError {
        User u = c.user();
        String account = book(c.state).alipay.get(u.uid);
        JsonObject o = new JsonObject();
        o.addProperty("GHB", u.ghb);
        o.addProperty("Increase", String.valueOf(INCREASE));
        o.addProperty("AlipayAccount", account == null ? "" : account);
        return o;
    }

    /** Binds (or changes) the Alipay account; the name must be the verified real name. */
    static JsonElement bindAlipay(Call c) throws ApiError {
        User u = c.user();
        String account = c.param("account"), name = c.param("realname");
        if (u.certifiStatus != 1) throw new ApiError(4343, "NotCertified");
        if (!name.trim().equals(u.realName)) throw new ApiError(4344, "RealNameMismatch");
        book(c.state).alipay.put(u.uid, account.trim());
        return null;
    }

    static JsonElement unbindAlipay(Call c) throws ApiError {
        book(c.state).alipay.remove(c.user().uid);
        return null;
    }

    /** Withdraws ghb of the earnings to the bound account: lowers GHB, pushes ValueChange GHB. */
    static JsonElement encash(Call c) throws ApiError {
        User u = c.user();
        int ghb = c.intParam("ghb");
        if (ghb <= 0) throw new ApiError(4001, "ParamError", "ghb must be positive");
        Book b = book(c.state);
        String account = b.alipay.get(u.uid);
        if (account == null) throw new ApiError(4342, "NoAlipayAccount");
        if (ghb > u.ghb) throw new ApiError(4202, "NotEnoughBalance", "GHB " + u.ghb);
        Encash e = new Encash();
        e.id = b.nextId++;
        e.uid = u.uid;
        e.alipayAccount = account;
        e.ghb = ghb;
        e.amount = ghb * INCREASE / 100;
        e.createdAt = c.state.now();
        b.encashes.add(e);
        u.ghb -= ghb;
        pushValue(c.state, u.uid, "GHB", e.id, -ghb, u.ghb);
        return null;
    }

    /** Data: the caller's withdrawals, newest first: [{Id, GHB, Amount, Status, Createtime}]. */
    static JsonElement getEncashList(Call c) throws ApiError {
        User u = c.user();
        JsonArray list = new JsonArray();
        List<Encash> encashes = book(c.state).encashes;
        for (int i = encashes.size() - 1; i >= 0; i--) {
            Encash e = encashes.get(i);
            if (!e.uid.equals(u.uid)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", e.id);
            o.addProperty("GHB", e.ghb);
            o.addProperty("Amount", e.amount);
            o.addProperty("Status", e.status);
            o.addProperty("Createtime", e.createdAt / 1000);
            list.add(o);
        }
        return list;
    }

    /** Data {UserId, AccountId, NickName, HeadUrl} of the user with that account id. */
    static JsonElement checkAccountId(Call c) throws ApiError {
        c.user();
        String accountId = c.param("accountId").trim();
        for (User u : c.state.users()) {
            if (accountId.equals(u.accountId)) {
                JsonObject o = new JsonObject();
                o.addProperty("UserId", u.uid);
                o.addProperty("AccountId", u.accountId);
                o.addProperty("NickName", Model.nz(u.nickName));
                o.addProperty("HeadUrl", Model.nz(u.headUrl));
                return o;
            }
        }
        throw new ApiError(4341, "NoSuchAccount", accountId);
    }

    /** Offers cnt HB to the user to (a uid) for amount; Data {TradeId}. The HB move on acceptTrade. */
    static JsonElement makeTrade(Call c) throws ApiError {
        User u = c.user();
        String to = c.param("to"), amount = c.param("amount");
        int cnt = c.intParam("cnt");
        if (c.state.user(to) == null) throw new ApiError(4341, "NoSuchAccount", to);
        if (to.equals(u.uid) || cnt <= 0) throw new ApiError(4001, "ParamError", "cnt must be positive, to another user");
        if (cnt > u.hb) throw new ApiError(4202, "NotEnoughBalance", "HB " + u.hb);
        Book b = book(c.state);
        Trade t = new Trade();
        t.id = b.nextId++;
        t.from = u.uid;
        t.to = to;
        t.cnt = cnt;
        t.amount = amount;
        t.createdAt = c.state.now();
        t.expiresAt = t.createdAt + TRADE_TTL_MILLIS;
        b.trades.add(t);
        JsonObject n = new JsonObject();
        n.addProperty("Content", u.nickName + "向你转让" + cnt + "虎币");
        n.addProperty("UserId", u.uid);
        n.addProperty("NickName", u.nickName);
        n.addProperty("AccountId", u.accountId);
        n.addProperty("Cnt", cnt);
        n.addProperty("TradeId", String.valueOf(t.id));
        n.addProperty("ExpireAt", t.expiresAt / 1000);
        MessageActions.notice(c.state, to, "sys", n);
        JsonObject o = new JsonObject();
        o.addProperty("TradeId", t.id);
        return o;
    }

    /** The receiver accepts trade id from user from: cnt HB move from the sender to the caller. */
    static JsonElement acceptTrade(Call c) throws ApiError {
        User me = c.user();
        int id = c.intParam("id");
        String from = c.param("from");
        Trade t = null;
        for (Trade x : book(c.state).trades) {
            if (x.id == id && x.status == OPEN && x.from.equals(from) && x.to.equals(me.uid)) t = x;
        }
        if (t == null) throw new ApiError(4345, "NoSuchTrade", String.valueOf(id));
        if (t.expiresAt < c.state.now()) {
            t.status = FAILED;
            throw new ApiError(4346, "TradeExpired", String.valueOf(id));
        }
        User sender = c.state.user(t.from);
        if (sender == null || sender.hb < t.cnt) throw new ApiError(4202, "NotEnoughBalance", "sender's HB");
        t.status = DONE;
        sender.hb -= t.cnt;
        me.hb += t.cnt;
        pushValue(c.state, sender.uid, "HB", t.id, -t.cnt, sender.hb);
        pushValue(c.state, me.uid, "HB", t.id, t.cnt, me.hb);
        return null;
    }

    /** Data {UserId, HB, GHB, YHB} of userId. */
    static JsonElement loadUserHBData(Call c) throws ApiError {
        c.user();
        User u = c.state.user(c.param("userId"));
        if (u == null) throw new ApiError(4341, "NoSuchAccount", c.params.get("userId"));
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.uid);
        o.addProperty("HB", u.hb);
        o.addProperty("GHB", u.ghb);
        o.addProperty("YHB", u.yhb);
        return o;
    }

    // ---- helpers ----
    private static JsonObject payRecord(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("Id", o.id);
        r.addProperty("HB", o.hb);
        r.addProperty("Pf", o.pf);
        r.addProperty("Amount", o.amount);
        r.addProperty("Status", o.status);
        r.addProperty("Createtime", o.createdAt / 1000);
        return r;
    }

    /** The ValueChange push MessageRouter routes: Type, ChgId, ChgVal, NewVal. */
    private static void pushValue(ServerState state, String uid, String type, int chgId, int chgVal, int newVal) {
        JsonObject f = new JsonObject();
        f.addProperty("Type", type);
        f.addProperty("ChgId", chgId);
        f.addProperty("ChgVal", chgVal);
        f.addProperty("NewVal", newVal);
        state.push(uid, "ValueChange", f);
    }
}
