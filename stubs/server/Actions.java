// Stand-in for the app's backend, which can't be had here: the table from action name to handler,
// shared by the HTTP and the TCP front. It checks signatures (HTTP) and socket binding (TCP), runs
// the handler while holding the state's lock and turns its result into the {"Code":...} answer.
//
// Error codes used by the stand-in (those the app's screens test are marked *):
//   4001 ParamError      a required parameter is missing or malformed
//   4005 * SignatureError / TokenExpired / NotVerified: bad sig, unknown or expired login token,
//                        socket not (yet) bound by verifyToken, bad socket token
//   4006 * VerifiCodeError  wrong, used or expired verification code
//   4007 * NotRegistered    no account with that phone
//   4008 PasswordError   wrong password (no screen in the tree tests it)
//   4015 * PhoneRegistered  phone already has an account
//   4018 * SmsQuotaUsedUp   the phone's daily SMS quota is used up
//   4040 NoSuchAction    unknown action, or one not offered on this transport (not 4004: the
//                        client's ResponseDispatcher drops 4004 answers without a callback)
//   4605 * UserBanned    account banned from logging in
//   4606 * DeviceBanned  device banned from logging in
//   5000 ServerError     a handler threw
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Actions {

    public enum Via { HTTP, SOCKET }

    public interface Handler {
        /** The answer's Data (null for none), or an ApiError for a {"Code":n,...} answer. */
        JsonElement handle(Call call) throws ApiError;
    }

    /** An error answer: Code, ErrMsg, ErrExtMsg. */
    public static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;
        public final String ext;

        public ApiError(int code, String msg) {
            this(code, msg, "");
        }

        public ApiError(int code, String msg, String ext) {
            super(msg);
            this.code = code;
            this.ext = ext == null ? "" : ext;
        }
    }

    /** One request as a handler sees it. */
    public static class Call {
        public final String action;
        public final Map<String, String> params;
        public final Via via;
        /** The caller: the signed uid (HTTP) or the uid the socket is bound to; null if neither. */
        public final String uid;
        /** The socket the request came on (null over HTTP). */
        public final SocketFront.Conn conn;
        public final StandInServer server;
        public final ServerState state;

        Call(String action, Map<String, String> params, Via via, String uid, SocketFront.Conn conn, StandInServer server) {
            this.action = action;
            this.params = params;
            this.via = via;
            this.uid = uid;
            this.conn = conn;
            this.server = server;
            this.state = server.state();
        }

        /** A required, non-empty parameter. */
        public String param(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new ApiError(4001, "ParamError", "missing " + name);
            return v;
        }

        public String opt(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public int intParam(String name) throws ApiError {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(4001, "ParamError", "not a number: " + name);
            }
        }

        public int optInt(String name, int def) {
            try {
                return Integer.parseInt(opt(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The calling user (signed or socket-bound). */
        public Model.User user() throws ApiError {
            Model.User u = state.user(uid);
            if (u == null) throw new ApiError(4005, "TokenExpired", "unknown user");
            return u;
        }
    }

    private static class Action {
        Via via;
        Predicate<Map<String, String>> signed;  // HTTP: whether this request must carry a sig
        boolean needsBinding;                   // socket: whether verifyToken must have run
        Handler handler;
    }

    public static final Predicate<Map<String, String>> SIGNED = p -> true, UNSIGNED = p -> false;

    private final Map<String, Action> actions = new HashMap<>();
    private final StandInServer server;

    Actions(StandInServer server) {
        this.server = server;
    }

    /** Adds an HTTP action; signed tells per request whether it needs t/uid/sig. */
    public void http(String name, Predicate<Map<String, String>> signed, Handler handler) {
        Action a = new Action();
        a.via = Via.HTTP;
        a.signed = signed;
        a.handler = handler;
        actions.put(name, a);
    }

    /** Adds a socket action; needsBinding: only on a socket bound to a user by verifyToken. */
    public void socket(String name, boolean needsBinding, Handler handler) {
        Action a = new Action();
        a.via = Via.SOCKET;
        a.needsBinding = needsBinding;
        a.handler = handler;
        actions.put(name, a);
    }

    /** Runs one request and returns the answer object {"Code":0,"Data":...} or the error form. */
    public JsonObject dispatch(Via via, String name, Map<String, String> params, SocketFront.Conn conn) {
        JsonObject answer;
        try {
            Action a = actions.get(name);
            if (a == null || a.via != via) {
                throw new ApiError(4040, "NoSuchAction", a == null ? name : name + " is not offered over " + via);
            }
            ServerState state = server.state();
            synchronized (state) {
                String uid = null;
                if (via == Via.HTTP && a.signed.test(params)) uid = checkSignature(name, params);
                if (via == Via.SOCKET) {
                    uid = conn.uid;
                    if (a.needsBinding && uid == null) throw new ApiError(4005, "NotVerified", "verifyToken first");
                }
                JsonElement data = a.handler.handle(new Call(name, params, via, uid, conn, server));
                answer = new JsonObject();
                answer.addProperty("Code", 0);
                if (data != null) answer.add("Data", data);
            }
        } catch (ApiError e) {
            answer = error(e.code, e.getMessage(), e.ext);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(5000, "ServerError", String.valueOf(e));
        }
        System.out.println("[stand-in] " + via + " " + name + " -> " + answer.get("Code"));
        return answer;
    }

    static JsonObject error(int code, String msg, String ext) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("ErrMsg", msg);
        o.addProperty("ErrExtMsg", ext);
        return o;
    }

    /**
     * The client's rule (ApiClient.requestByHttp): sig = md5(action + every other param as "k=v",
     * sorted by key, no separator, unescaped + API_KEY), API_KEY being the uid's login token.
     * Returns the signed uid.
     */
    private String checkSignature(String action, Map<String, String> params) throws ApiError {
        ServerState state = server.state();
        String uid = params.get("uid"), sig = params.get("sig"), t = params.get("t");
        if (uid == null || sig == null || t == null) throw new ApiError(4005, "SignatureError", "t, uid and sig are required");
        String key = state.loginToken(uid);
        if (key == null) throw new ApiError(4005, "TokenExpired", "no valid login token for " + uid);
        if (!ServerState.md5(signedText(action, params, key)).equalsIgnoreCase(sig)) {
            throw new ApiError(4005, "SignatureError", "sig does not match");
        }
        if (state.maxClockSkewSeconds > 0) {
            long skew;
            try {
                skew = Math.abs(Long.parseLong(t) - state.now() / 1000);
            } catch (NumberFormatException e) {
                throw new ApiError(4005, "SignatureError", "bad t");
            }
            if (skew > state.maxClockSkewSeconds) throw new ApiError(4005, "SignatureError", "t is off by " + skew + " s");
        }
        return uid;
    }

    /** The text a client signs (before md5): also handy for tests that sign by hand. */
    public static String signedText(String action, Map<String, String> params, String apiKey) {
        StringBuilder sb = new StringBuilder(action);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().isEmpty() && !e.getKey().equals("sig")) sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.append(apiKey).toString();
    }

    /** Signs params the way the client does: adds t, uid and sig. */
    public static Map<String, String> sign(String action, Map<String, String> params, String uid, String apiKey) {
        Map<String, String> p = new TreeMap<>(params);
        p.putIfAbsent("t", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("uid", uid);
        p.put("sig", ServerState.md5(signedText(action, p, apiKey)));
        return p;
    }
}
