package app;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;

/** Another user's app: its own socket to the stand-in, bound to the user by verifyToken. */
public final class Peer {
    private final Socket socket;
    private final OutputStream out;
    private final List<String> lines = new CopyOnWriteArrayList<>();
    /**
     * Incremented before each use, so the first request, the login in the constructor, carries the
     * id "1|".
     */
    private int seq;

    public Peer(StandInServer server, String uid) {
        try {
            String[] address = server.tcpAddress().split(":");
            socket = new Socket(address[0], Integer.parseInt(address[1]));
            out = socket.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    // Loops until readLine returns null at end of stream; an IOException, as when
                    // close shuts the socket, also ends the thread.
                    for (String line; (line = in.readLine()) != null; ) lines.add(line);
                } catch (IOException ignored) {
                    // closed
                }
            });
            // A daemon thread does not keep the JVM alive after the tests finish.
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        call("verifyToken?token=" + server.state().issueSocketToken(uid, new HashMap<>()) + "&reconnect=0");
    }

    /** Sends a request and waits for its answer, which must be a success. */
    public void call(String request) {
        // The trailing '|' is what makes line() match this id only at the start of a line, so id 1
        // cannot match a line that begins "12|".
        String id = String.valueOf(++seq) + "|";
        try {
            out.write((id + request + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Backend.await("the answer to " + request, 10, () -> line(id) != null);
        // The answer line doubles as the failure message; success is a plain text search for
        // "Code":0 anywhere in that line.
        assertTrue(line(id), line(id).contains("\"Code\":0"));
    }

    /** The first push holding the text (its JSON), waiting for it. */
    public String awaitPush(String part) {
        Backend.await("a push with " + part, 10, () -> line(part) != null);
        String push = line(part);
        // Drops everything up to and including the first '|'; a line without one is returned
        // whole, because indexOf gives -1.
        return push.substring(push.indexOf('|') + 1);
    }

    private String line(String part) {
        for (String line : lines) {
            // A part ending in '|' is treated as an id and must begin the line; any other part may
            // occur anywhere. The first match in arrival order wins.
            if (part.endsWith("|") ? line.startsWith(part) : line.contains(part)) return line;
        }
        return null;
    }

    public void close() throws IOException {
        socket.close();
    }
}
