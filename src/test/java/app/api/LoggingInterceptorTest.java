/*
 * Checks LoggingInterceptor with one real GET through OkHttp to a local JDK HttpServer that
 * answers every path with 404 and no body. After the server stops, the log entries captured by
 * Robolectric under the tag "print" must be exactly two: the method and URL, then the status with
 * its elapsed milliseconds.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {

    @Test
    public void logsRequestLineThenStatusWithTime() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(404, response.code());
            }
        } finally {
            server.stop(0);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("print");
        // Exactly two entries: any other "print" logging during the call would fail this.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.matches("GET http://127\\.0\\.0\\.1:\\d+/missing"));
        // A matching line looks like "404 Not Found (3ms)"; the message itself is the failure
        // text.
        assertTrue(logs.get(1).msg, logs.get(1).msg.matches("404 Not Found \\(\\d+ms\\)"));
    }
}
