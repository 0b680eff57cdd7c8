/*
 * Keeps one TCP connection to the first configured "host:port" address, and acts as its listener.
 * A 5-second heartbeat sends "ping" and reconnects when the previous ping got neither a "pong" nor
 * a new connection. The first connection after a connect or disconnect call reports success to the
 * stored callback. Later connections re-authenticate through getSocketToken and verifyToken. Other
 * received text goes to ApiClient.parseSocketMessage.
 */
package app.api;

import android.util.Log;

import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.xsocket.tcp.client.bean.ServerAddress;
import com.melsatec.xsocket.tcp.client.bean.TcpMsg;

import app.socket.SocketListener;
import app.socket.TcpConfig;
import app.socket.TcpConnection;
import app.util.DeviceUtils;
import app.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class SocketClient implements SocketListener {
    private volatile static SocketClient instance;
    /**
     * Must be set before the first getInstance call, because only the constructor reads it.
     */
    public static JSONArray serverAddresses = new JSONArray();
    private TcpConnection tcpClient;
    private boolean closing = false;
    public ResultCallback callback = null;
    /**
     * Set when a ping is sent, and cleared by "pong", by onConnected or by connect. If it is still
     * set at the next heartbeat, the connection is considered lost.
     */
    private volatile boolean pingPending = false;
    /**
     * Chooses what onConnected does: true reports to the caller's callback, and false
     * re-authenticates the socket.
     */
    public boolean firstConnect = true;

    /**
     * Builds the connection and starts the heartbeat timer. The timer keeps running for the life
     * of the process.
     */
    public SocketClient() {
        createTcpClient();
        startHeartbeat();
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null)
                    instance = new SocketClient();
            }
        }
        return instance;
    }

    public static SocketClient peekInstance() {
        return instance;
    }

    private void createTcpClient() {
        try {
            // Takes entry 0 only, split at ":". For example, "host:9000" gives port 9000. An empty
            // array throws JSONException, which leaves tcpClient null, so connect and sending do
            // nothing and isClosed reports true.
            String[] split = serverAddresses.getString(0).split(":");
            ServerAddress address = new ServerAddress(split[0], Integer.parseInt(split[1]));
            tcpClient = TcpConnection.create(address);
            tcpClient.addListener(this);
            // Automatic reconnect is turned off, so a lost connection is restored only by the
            // heartbeat.
            TcpConfig config = new TcpConfig.Builder()
                    .setAutoReconnect(false)
                    .build();
            tcpClient.setConfig(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void connect(ResultCallback callback) {
        if (tcpClient != null) {
            this.callback = callback;
            closing = false;
            // A connect asked for by a caller reports to that caller, also when the socket was
            // connected before (a second login); the heartbeat reconnects without this. A ping of
            // the connection before is no longer awaited: the heartbeat would drop this one.
            firstConnect = true;
            pingPending = false;
            tcpClient.connect();
        }
    }

    /**
     * Setting closing stops the heartbeat from pinging or reconnecting until the next connect
     * call. firstConnect makes that later connect report to its caller again.
     */
    public void disconnect() {
        if (tcpClient != null) {
            closing = true;
            firstConnect = true;
            tcpClient.disconnect();
        }
    }

    public boolean isClosed() {
        return (tcpClient == null) ? true : tcpClient.isClosed();
    }

    // 心跳
    private void startHeartbeat() {
        // Every 5 seconds after a 5-second delay: for example, a ping at 5 s with no "pong" by 10
        // s leads to a connect at 10 s. pingPending stays set, so each following beat also calls
        // connect until onConnected clears it.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!closing) {
                    if (pingPending) {
                        if (tcpClient != null) {
                            tcpClient.connect();
                        }
                    } else {
                        pingPending = true;
                        sendSocket("ping");
                    }
                }
            }
        }, 5000, 5000);
    }

    @Override
    public void onConnected(TcpConnection connection) {
        LogUtil.e("socket", "连接成功");
        pingPending = false;
        // After a heartbeat reconnect, the new socket gets a fresh token from getSocketToken and
        // proves it with verifyToken. Only when both succeed is the room join signal broadcast. A
        // failure at either step does nothing further.
        if (firstConnect) {
            ApiResponse resp = new ApiResponse();
            resp.success = true;
            if (callback != null) callback.onResult(resp);
            firstConnect = false;
        } else {
            String userId = DeviceUtils.getUserId();
            String uniqueKey = DeviceUtils.getDeviceId(FeihuZhiboApplication.getInstance());
            ApiRequests.getSocketToken(userId, DeviceUtils.getDeviceId(), uniqueKey, "1", new ResultCallback() {
                @Override
                public void onResult(ApiResponse resp) {
                    if (resp.success) {
                        try {
                            String token = resp.data.asJsonObject().getString("token");
                            ApiRequests.verifyToken(token, "1", new ResultCallback() {
                                @Override
                                public void onResult(ApiResponse resp) {
                                    if (resp.success) {
                                        PushBroadcaster.sendRoomJoinSignal();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSent(TcpConnection connection, TcpMsg msg) {
        Log.i("socket", msg.getText());
    }

    @Override
    public void onDisconnected(TcpConnection connection, String s, Exception e) {
        Log.i("socket", connection.getAddress().getHost() + "断开连接 " + s + e);
        PushBroadcaster.sendSimpleEvent();
    }

    @Override
    public void onReceived(TcpConnection connection, TcpMsg msg) {
        byte[][] payloads = msg.getPayloads();//原始的多个字节数组数据
        byte[] body = payloads.length > 0 ? payloads[0] : null;//原始的字节数组数据
        Log.e("socketRecved", msg.getText());
        //处理接收到的数据
        String data = msg.getText();
        // A "pong" only confirms the heartbeat and is not passed on.
        if (data.equals("pong")) {
            pingPending = false;
        } else {
            // Makes sure the ApiClient singleton, with its handler and timeout timer, exists
            // before the message is parsed.
            ApiClient.getInstance();
            ApiClient.parseSocketMessage(data);
        }
    }

    @Override
    public void onIdle(TcpConnection connection, TcpMsg msg) {
    }

    /**
     * Sends the text as bytes in the platform default charset. Null text, or a missing connection,
     * sends nothing.
     */
    public void sendSocket(String text) {
        Log.e("测试员的分割线", "=================================================");
        Log.e("socketSend", text);
        if (text != null) {
            if (tcpClient != null) {
                tcpClient.send(text.getBytes());
            }
        }
    }

}
