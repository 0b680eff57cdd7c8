package app.socket;

import com.melsatec.xsocket.tcp.client.bean.TcpMsg;

/**
 * Callbacks of a TcpConnection, called on the main thread.
 */
public interface SocketListener {
    void onConnected(TcpConnection connection);

    void onSent(TcpConnection connection, TcpMsg msg);

    /**
     * e is null when the server closed the stream or disconnect() was called.
     */
    void onDisconnected(TcpConnection connection, String reason, Exception e);

    void onReceived(TcpConnection connection, TcpMsg msg);

    void onIdle(TcpConnection connection, TcpMsg msg);
}
