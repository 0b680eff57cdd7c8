/*
 * Sends API requests over the long-lived socket or over HTTP, tracks each one with a callback
 * under a numeric request id, and completes it when a result, an error or a timeout arrives.
 * requestBySocket and requestByHttp store a RequestRecord in pendingRequests. HTTP results come
 * back as handler messages and go through handleResponse to handleHttpSuccess or handleHttpError.
 * Socket replies enter through parseSocketMessage. A one-second timer drives checkTimeouts on the
 * main looper, which fails any record older than 3 seconds through completeRequest. Every path
 * that touches pendingRequests locks ApiClient.class, and callbacks run while that lock is held.
 */
package app.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.ui.ImageLoader;

import app.util.PrefsUtil;
import app.util2.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    private volatile static ApiClient INSTANCE;
    /**
     * Maps request id to the record holding its callback. Every read and write locks
     * ApiClient.class. An entry leaves the map when its callback is invoked or through
     * removeRequest.
     */
    private static volatile Map<String, RequestRecord> pendingRequests = new HashMap<>();
    /**
     * One counter supplies the ids for socket, HTTP and test requests alike, starting from 0, so
     * the id spaces of the paths never overlap within one run.
     */
    private static long requestSeq = 0;
    /**
     * Holds the time of the last re-login started for error code 4005, which limits such re-logins
     * to one per 10 seconds.
     */
    private static long lastKickTime = 0;
    /**
     * Bound to the main looper, so timeout checks (what 1), HTTP bodies (what 2) and network
     * failures (what 3) are handled one at a time on the main thread. Kinds 2 and 3 read "reqId",
     * and also "resp" for kind 2, from the message's data bundle.
     */
    public Handler handler = new Handler(FeihuZhiboApplication.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkTimeouts();
                    break;
                case 2:
                    String resp = msg.getData().getString("resp");
                    String reqId = msg.getData().getString("reqId");
                    handleResponse(reqId, resp);
                    break;
                case 3:
                    String requestId = msg.getData().getString("reqId");
                    Log.e("http_response", "networkError");
                    handleHttpError(requestId, -1, "networkError", "");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The timer thread does not touch pendingRequests itself. Starting one second after
     * construction and then every second, it posts a what 1 message so that checkTimeouts runs on
     * the main thread.
     */
    public ApiClient() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                postMessage(message);
            }
        }, 1000, 1000);
    }

    public synchronized void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Code 0 means success, and the optional "Data" field becomes a ResponseValue, or null when it
     * is absent or of an unhandled type. Any other code fails the request with "ErrMsg" and the
     * optional "ErrExtMsg". An empty body does nothing, so the record stays until checkTimeouts
     * fails it.
     */
    private static void handleResponse(String reqId, String resp) {
        Log.e("httpRecved", resp);
        try {
            if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(resp)) {
                JSONObject jsResp = new JSONObject(resp);
                int code = jsResp.getInt("Code");
                if (code == 0) {
                    handleHttpSuccess(reqId, jsResp.has("Data") ? ResponseValue.parseField(jsResp, "Data") : null);
                } else {
                    handleHttpError(reqId, code, jsResp.getString("ErrMsg"), jsResp.has("ErrExtMsg") ? jsResp.getString("ErrExtMsg") : "");
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks "Code" (or "ErrMsg" on failure), ends up here
            // as code -1 "jsonParseError".
            e.printStackTrace();
            handleHttpError(reqId, -1, "jsonParseError", "");
        }
    }

    public static ApiClient getInstance() {
        if (INSTANCE == null) {
            synchronized (ApiClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApiClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The addresses must be set before SocketClient.getInstance first builds the singleton,
     * because its constructor reads entry 0 only once. A later call with other addresses still
     * connects to the first one.
     */
    public void connect(JSONArray address, ResultCallback callback) {
        SocketClient.serverAddresses = address;
        SocketClient.getInstance().connect(callback);
    }

    public void disconnect() {
        SocketClient.getInstance().disconnect();
    }

    /**
     * The request is sent as "<id>|<apiName>?<query>", with values URL-encoded and joined by "&"
     * in map order. For example, with id 7 and params {a=1}, it becomes "7|getX?a=1&c=15&d=3" in
     * some key order. The fixed "c" and "d" entries are written into the caller's map.
     */
    public static void requestBySocket(String apiName, Map<String, String> params, ResultCallback callback) {
        if (isTestMode(apiName)) {
            requestTestApi(apiName, params, callback);
            return;
        }
        // When the socket is closed, the callback at once receives code -1 "IsDisconnected", and
        // nothing is sent or tracked.
        if (SocketClient.getInstance().isClosed()) {
            notifyError("IsDisconnected", callback);
            return;
        }

        params.put("c", "15");
        params.put("d", String.valueOf(3));

        String requestId = String.valueOf(requestSeq++);
        String query = params.size() == 0 ? "" : "?" + AppUtils.buildQuery(params, true, false, "&");
        String request = requestId + "|" + apiName + query;
        SocketClient.getInstance().sendSocket(request);

        // Only requests with a callback are tracked, so only those can time out. The record is
        // stored after the send call returns.
        if (callback != null) {
            RequestRecord requestInfo = RequestRecord.of(apiName, callback);
            synchronized (ApiClient.class) {
                pendingRequests.put(requestId, requestInfo);
            }
        }
    }

    /**
     * Adds the fixed "c" and "d" fields and fails fast when there is no network. It signs every
     * API name not on the exempt list, posts the fields as a form through HttpApi under a new id,
     * and tracks the callback. The result returns later through handler messages 2 or 3.
     */
    public static void requestByHttp(String apiName, Map<String, String> params, ResultCallback callback) {
        params.put("d", String.valueOf(3));
        params.put("c", "15");
        // Without a network the user sees a toast, and the callback gets code -4021
        // "RequestTimeOut" at once. No request is sent and no record is stored.
        if (!AppUtils.isNetworkAvailable(FeihuZhiboApplication.getInstance())) {
            AppUtils.showToast("当前无网络连接");
            try {
                ApiResponse resp = new ApiResponse();
                resp.success = false;
                resp.code = -4021;
                resp.errMsg = "RequestTimeOut";
                callback.onResult(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Eight login and setup names skip signing. getVerifiCode is signed again when its codeId
        // is above 2: codeId "3" signs, and "2" does not.
        boolean needSign = !apiName.equals("createUser")
                && !apiName.equals("userLogin")
                && !apiName.equals("platformLogin")
                && !apiName.equals("guestLogin")
                && !apiName.equals("getVerifiCode")
                && !apiName.equals("resetPassword")
                && !apiName.equals("checkVersion")
                && !apiName.equals("logDevice");
        if ((apiName.equals("getVerifiCode") && (Integer.valueOf(params.get("codeId")) > 2))) {
            needSign = true;
        }
        if (needSign) {
            // "t" is the current time in seconds plus the stored "chazhi" long. The query is built
            // with sorted keys, no escaping and no separator. For example, {c=15,d=3,t=100,uid=5}
            // gives "c=15d=3t=100uid=5", so the digest input is "getX" + that string + the stored
            // API_KEY.
            params.put("t", String.valueOf(AppUtils.currentTimeSeconds() + PrefsUtil.getLong(FeihuZhiboApplication.getInstance(), "chazhi")));
            params.put("uid", PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid", ""));
            String query = AppUtils.buildQuery(params, false, true, "");
            String key = PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "API_KEY", "");
            Log.e("md5", apiName + query);
            try {
                // "sig" is added after the query is built, so it is not part of its own digest
                // input.
                params.put("sig", AppUtils.md5(apiName + query + key));
                Log.e("md5", AppUtils.md5(apiName + query + key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody body = builder.build();

        String requestId = String.valueOf(requestSeq++);
        Log.e("测试员的分割线", "=================================================");
        Log.e("httpSend", apiName + "/" + params.toString());
        HttpApi.post(body, requestId, apiName);

        if (callback != null) {
            RequestRecord requestInfo = RequestRecord.of(apiName, callback);
            synchronized (ApiClient.class) {
                pendingRequests.put(requestId, requestInfo);
            }
        }
    }

    /**
     * Posts to the "testApi" endpoint with the real name in an "apiName" form field, and tracks
     * the callback like the other paths. The fields are not signed.
     */
    private static void requestTestApi(String apiName, Map<String, String> params, ResultCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        builder.add("apiName", apiName);
        FormBody body = builder.build();

        String requestId = String.valueOf(requestSeq++);
        Log.e("测试员的分割线", "=================================================");
        Log.e("httpSend", apiName + "/" + params.toString());
        HttpApi.post(body, requestId, "testApi");

        if (callback != null) {
            RequestRecord requestInfo = RequestRecord.of(apiName, callback);
            synchronized (ApiClient.class) {
                pendingRequests.put(requestId, requestInfo);
            }
        }
    }

    /**
     * Returns false for every name, so requestBySocket always takes the socket path.
     */
    private static boolean isTestMode(String apiName) {
        return false;
    }

    /**
     * A record times out once its timestamp is more than 3000 ms in the past. For example, a
     * timestamp of 10000 is timed out at 13001 but not at 13000. Each timed-out request gets code
     * -4021 "RequestTimeOut" through completeRequest.
     */
    public static void checkTimeouts() {
        boolean out = false;
        synchronized (ApiClient.class) {
            List<String> removes = new ArrayList<>();
            for (Map.Entry<String, RequestRecord> entry : pendingRequests.entrySet()) {
                RequestRecord requestInfo = entry.getValue();
                if (requestInfo.timestamp + 3000 < System.currentTimeMillis()) {
                    removes.add(entry.getKey());
                    out = true;
                }
            }
            // Ids are collected first and completed afterwards because completeRequest removes
            // from the map. Removing inside the entrySet loop would break the iteration.
            for (String reqId : removes) {
                ApiResponse response = new ApiResponse();
                response.success = false;
                response.code = -4021;
                response.errMsg = "RequestTimeOut";
                completeRequest(reqId, response);
            }
            removes.clear();
        }
        // Runs after the lock is released, once per pass, however many requests timed out.
        if (out) {
            PushBroadcaster.handleNetworkTimeout();
        }
    }

    /**
     * Reports a local failure with code -1 straight to the callback, without any pending record. A
     * null callback is skipped.
     */
    private static void notifyError(String errMsg, ResultCallback callback) {
        if (callback != null) {
            ApiResponse response = new ApiResponse();
            response.success = false;
            response.code = -1;
            response.errMsg = errMsg;
            callback.onResult(response);
        }
    }

    /**
     * Splits at the first "|": the text before it is the request id, and the rest is JSON. For
     * example, "12|{\"MsgType\":\"api\",...}" is handed to ResponseDispatcher with id "12", and
     * MsgType "push" goes to MessageRouter. Text without "|" is ignored.
     */
    public static void parseSocketMessage(String data) {
        int index = data.indexOf("|");
        if (index != -1) {
            String reqId = data.substring(0, index);
            String body = data.substring(index + 1, data.length());
            JSONObject jsResp = null;
            String dataType = "";
            try {
                jsResp = new JSONObject(body);
                dataType = jsResp.getString("MsgType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSON parse failure or a missing MsgType leaves dataType empty, so the message is
            // only logged.
            if (dataType.isEmpty()) {
                Log.e("parseSocketMsg", "【无法解析服务端数据】:" + body);
            } else if (dataType.equals("api")) {
                ResponseDispatcher.dispatch(reqId, jsResp);
            } else if (dataType.equals("push")) {
                MessageRouter.route(jsResp);
            } else {
                Log.e("parseSocketMsg", "客户端暂不支持" + dataType + "类型消息");
            }
        }

    }

    /**
     * An unknown id, such as one already timed out or sent without a callback, is only logged.
     * Otherwise the callback receives success with the parsed data, and the record is removed.
     */
    private static void handleHttpSuccess(String reqId, ResponseValue data) {
        synchronized (ApiClient.class) {
            RequestRecord requestInfo = pendingRequests.get(reqId);
            if (requestInfo == null) {
                Log.e("parseHttpMsg", "not found request info");
            } else {
                ApiResponse response = new ApiResponse();
                response.success = true;
                response.data = data;
                requestInfo.value.onResult(response);
                pendingRequests.remove(reqId);
            }
        }
    }

    /**
     * Like handleHttpSuccess, but passes the server code and messages. Code -1 comes from network
     * or parse failures.
     */
    private static void handleHttpError(String reqId, int code, String errMsg, String errExtMsg) {
        synchronized (ApiClient.class) {
            RequestRecord requestInfo = pendingRequests.get(reqId);
            if (requestInfo == null) {
                Log.e("parseHttpMsg", "not found request info");
            } else {
                ApiResponse response = new ApiResponse();
                response.success = false;
                response.code = code;
                response.errMsg = errMsg;
                response.errExtMsg = errExtMsg;
                requestInfo.value.onResult(response);
                pendingRequests.remove(reqId);

                // Code 4005 starts a re-login unless the record's key is getSocketToken, or a
                // re-login began within the last 10 s. For example, 4005 errors at 0 s and 4 s
                // give one login, and a third at 11 s gives another. Only a failed login shows a
                // toast.
                if (code == 4005 && !"getSocketToken".equals(requestInfo.key) && (System.currentTimeMillis() - lastKickTime > 10000)) {
                    lastKickTime = System.currentTimeMillis();
                    LoginHelper.getInstance().login(new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse resp) {
                            if (!resp.success) {
                                AppUtils.showToast("你已掉线，请重新登录！");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Delivers an already-built response to the request's callback and drops the record. An
     * unknown id is only logged.
     */
    public static void completeRequest(String reqId, ApiResponse response) {
        synchronized (ApiClient.class) {
            RequestRecord requestInfo = pendingRequests.get(reqId);
            if (requestInfo == null) {
                Log.e("parseSocketMsg", "requestInfo not found");
            } else {
                requestInfo.value.onResult(response);
                pendingRequests.remove(reqId);
            }
        }
    }

    /**
     * Drops a record without invoking its callback, so a later reply or timeout for that id only
     * logs "not found".
     */
    public static void removeRequest(String reqId) {
        synchronized (ApiClient.class) {
            pendingRequests.remove(reqId);
        }
    }

}
