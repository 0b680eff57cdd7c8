/*
 * Three checks of the networking layer. A signed request made with a wrong stored API_KEY is
 * refused with code 4005. A request to a port that accepts connections but never writes ends with
 * code -4021. The socket client opens a second connection when its pings go unanswered. The tests
 * change process-wide state: a system property for the base URL and the static
 * SocketClient.serverAddresses.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.Backend;
import app.util.PrefsUtil;

/** The request engine's rules against the server stand-in and against a server that never answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signedRequestWithAWrongKeyIsRefused() {
        Backend.loginGuest();
        // Replaces the key after the guest login has stored its own, so the request is signed with
        // a key the server does not hold.
        PrefsUtil.putString(app, "API_KEY", "not-the-token");
        // A one-element array lets the callback lambda hand its result back to the test thread.
        final ApiResponse[] result = new ApiResponse[1];
        ApiRequests.getSocketToken("op", "model", "mac", "0", response -> result[0] = response);
        Backend.await("answer", 10, () -> result[0] != null);
        assertFalse(result[0].success);
        assertEquals(4005, result[0].code);
    }

    @Test
    public void requestWithNoAnswerTimesOut() throws Exception {
        ApiClient.getInstance(); // its timer checks for timeouts (the app makes it on its first answer)
        // Port 0 picks a free port and the backlog is 5. Because accept is never called, the
        // connection waits in the backlog and no byte ever comes back.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            System.setProperty("melsatec.api.base", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            final ApiResponse[] result = new ApiResponse[1];
            ApiRequests.checkVersion("15", response -> result[0] = response);
            Backend.await("timeout", 10, () -> result[0] != null);
            assertEquals(-4021, result[0].code);
        } finally {
            // Backend.server() is called in finally, so it runs even when the wait or the
            // assertion fails.
            Backend.server();
        }
    }

    @Test
    public void socketReconnectsWhenNoPongComes() throws Exception {
        final List<Socket> accepted = new CopyOnWriteArrayList<>();
        try (final ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Records each accepted connection. The loop ends when closing the server socket at
            // the end of the try makes accept throw.
            new Thread(() -> {
                try {
                    while (true) accepted.add(silent.accept());
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
            // This static field applies to any SocketClient created after it, not just this one.
            SocketClient.serverAddresses = new JSONArray().put("127.0.0.1:" + silent.getLocalPort());
            SocketClient client = new SocketClient();
            client.connect(null);
            Backend.await("connect", 5, () -> accepted.size() == 1);
            // A second accepted connection counts as the reconnect. The silent server never
            // writes, so no pong can arrive; the wait limit here is 15, against 5 for the first
            // connection.
            Backend.await("reconnect after an unanswered ping", 15, () -> accepted.size() == 2);
            client.disconnect();
        }
    }
}
