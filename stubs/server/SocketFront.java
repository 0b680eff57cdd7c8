// Stand-in for the app's backend, which can't be had here: its TCP front, on a ServerSocket with
// a thread per connection. One UTF-8 line per message, '\n'-ended, both ways:
//   in:  "ping" -> "pong";  "reqId|action?k=v&k2=v2" (values URL-escaped)
//   out: "reqId|{"MsgType":"api","Code":0,"Data":...}"  and pushes "0|{"MsgType":"push","Action":...}"
// Once a socket login is over for the client, the items waiting for its user are told with a
// NewMsg push (MessageActions.answered).
package server;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SocketFront {
    private final ServerSocket serverSocket;
    private final Actions actions;
    private final ServerState state;
    private final Set<Conn> open = ConcurrentHashMap.newKeySet();

    SocketFront(int port, Actions actions, ServerState state) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.actions = actions;
        this.state = state;
        daemon("stand-in-tcp-accept", this::acceptLoop).start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : open) c.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Conn c = new Conn(serverSocket.accept());
                open.add(c);
                daemon("stand-in-tcp-" + c.socket.getPort(), c::readLoop).start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    private static Thread daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** One client connection; uid is set by verifyToken (ServerState.bind). */
    public class Conn {
        final Socket socket;
        private final OutputStream out;
        public volatile String uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        private void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) handle(line.trim());
            } catch (IOException ignored) {
                // connection reset or closed by us
            } finally {
                close();
                state.unbind(this);
                open.remove(this);
            }
        }

        private void handle(String line) {
            if (line.isEmpty()) return;
            if (line.equals("ping")) {
                send("pong");
                return;
            }
            int bar = line.indexOf('|');
            if (bar < 0) {
                System.out.println("[stand-in] TCP: not a request: " + line);
                return;
            }
            String reqId = line.substring(0, bar), rest = line.substring(bar + 1);
            int q = rest.indexOf('?');
            String action = q < 0 ? rest : rest.substring(0, q);
            Map<String, String> params = HttpFront.parseForm(q < 0 ? "" : rest.substring(q + 1));
            JsonObject answer = new JsonObject();
            answer.addProperty("MsgType", "api");
            for (Map.Entry<String, com.google.gson.JsonElement> e : actions.dispatch(Actions.Via.SOCKET, action, params, this).entrySet()) {
                answer.add(e.getKey(), e.getValue());
            }
            send(reqId + "|" + HttpFront.GSON.toJson(answer));
            if (answer.get("Code").getAsInt() == 0) MessageActions.answered(state, uid, action, params);
        }

        /** Sends a push: 0|{"MsgType":"push","Action":action, ...fields}. */
        public void push(String action, JsonObject fields) {
            JsonObject o = new JsonObject();
            o.addProperty("MsgType", "push");
            o.addProperty("Action", action);
            if (fields != null) for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
            send("0|" + HttpFront.GSON.toJson(o));
        }

        /** Writes one line. On failure it only closes the socket; the read loop then unbinds. */
        public void send(String line) {
            synchronized (out) {
                try {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        /** Closes the socket (the read loop ends and unbinds it from its user). */
        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        public boolean isClosed() {
            return socket.isClosed();
        }
    }
}
