/*
 * connect replaces any current socket and starts a reader thread that connects, then splits the
 * input into lines for onReceived; send queues writes on one writer thread. The socket field is
 * the shared state: each background path compares its own socket with it, so work of a replaced
 * socket stops quietly and only the current socket's failure reaches lost, which closes it,
 * reports onDisconnected once and may schedule a reconnect. Every change of socket runs under the
 * object's lock.
 */
package app.socket;

import android.os.Handler;
import android.os.Looper;

import com.melsatec.xsocket.tcp.client.bean.ServerAddress;
import com.melsatec.xsocket.tcp.client.bean.TcpMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client of the app's socket protocol. Framing: each message is one line of UTF-8 text ended
 * by '\n', both ways. Connecting, reading and writing run on background threads; listeners are
 * called on the main thread.
 */
public class TcpConnection {
    /**
     * A connect attempt gives up after 5 s; when autoReconnect is on, a lost connection is retried
     * 3 s later.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int RECONNECT_DELAY_MS = 3000;
    private final ServerAddress address;
    /**
     * Copy-on-write lets listeners be added from any thread while the main thread iterates them.
     */
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private TcpConfig config = new TcpConfig();
    private volatile Socket socket;
    private volatile boolean connected;

    private TcpConnection(ServerAddress address) {
        this.address = address;
    }

    public static TcpConnection create(ServerAddress address) {
        return new TcpConnection(address);
    }

    public void addListener(SocketListener listener) {
        listeners.add(listener);
    }

    public void setConfig(TcpConfig config) {
        this.config = config;
    }

    public ServerAddress getAddress() {
        return address;
    }

    public boolean isClosed() {
        return !connected;
    }

    /**
     * Opens a new connection, dropping the current one if there is one.
     */
    public synchronized void connect() {
        // The old socket is closed and the new one made current before its thread starts, so the
        // old reader sees itself replaced.
        closeSocket();
        final Socket s = new Socket();
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(new InetSocketAddress(address.getHost(), address.getPort()), CONNECT_TIMEOUT_MS);
                    // connect() or disconnect() may have run while this socket was connecting; it
                    // is then no longer current and is closed without any callback.
                    if (socket != s) {
                        s.close();
                        return;
                    }
                    // connected is set only here, after the connect succeeds, so isClosed stays
                    // true and send drops data while connecting.
                    connected = true;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketListener l : listeners) l.onConnected(TcpConnection.this);
                        }
                    });
                    // read blocks until end of stream or an error, so this thread lives as long as
                    // the connection.
                    read(s);
                } catch (IOException e) {
                    lost(s, "connection lost", e);
                }
            }
        }, "tcp-reader").start();
    }

    private void read(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b != '\n') {
                line.write(b);
                continue;
            }
            // toByteArray copies, so reset can reuse the buffer while the message still waits in
            // the main queue; the '\n' is not part of the message, and an empty line gives an
            // empty message.
            final TcpMsg msg = new TcpMsg(line.toByteArray());
            line.reset();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SocketListener l : listeners) l.onReceived(TcpConnection.this, msg);
                }
            });
        }
        // read returned -1, meaning the server closed its side.
        lost(s, "closed by server", null);
    }

    private void lost(Socket s, final String reason, final Exception e) {
        synchronized (this) {
            // A stale socket returns here, e.g. the IOException that closing a socket raises in
            // its blocked reader after connect() or disconnect().
            if (socket != s) {
                return;
            }
            closeSocket();
        }
        notifyDisconnected(reason, e);
        // The retry runs 3000 ms later and only if socket is still null then, so a connect() in
        // the meantime wins.
        if (config.autoReconnect) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (socket == null) connect();
                }
            }, RECONNECT_DELAY_MS);
        }
    }

    public void disconnect() {
        synchronized (this) {
            // Already closed means nothing to do, which keeps onDisconnected from firing twice for
            // one socket.
            if (socket == null) {
                return;
            }
            closeSocket();
        }
        notifyDisconnected("disconnect", null);
    }

    private void notifyDisconnected(final String reason, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketListener l : listeners) l.onDisconnected(TcpConnection.this, reason, e);
            }
        });
    }

    private void closeSocket() {
        // Callers hold the lock; connected drops first so queued sends stop, and closing the
        // socket makes the blocked read throw, which lost then ignores as stale.
        connected = false;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void send(final byte[] data) {
        // The single writer thread keeps each line whole and in call order.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                // Data sent while not connected is dropped without any callback.
                if (s == null || !connected) {
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    out.write('\n');
                    out.flush();
                    final TcpMsg msg = new TcpMsg(data);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketListener l : listeners) l.onSent(TcpConnection.this, msg);
                        }
                    });
                } catch (IOException e) {
                    // A write error goes through the same socket check as a read error.
                    lost(s, "send failed", e);
                }
            }
        });
    }
}
