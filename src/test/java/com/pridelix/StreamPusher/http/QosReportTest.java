/*
 * Checks how push QoS reports are formatted and delivered, using a local HTTP server whose address
 * is passed in the system property QosReport.URL_PROPERTY. The handler queues each request as
 * "method body", so the test thread can wait on it with a timeout. Client id and stream URL are
 * set through PushUtils before a report is built and sent. The test then checks the data-amount
 * counter that a stop report reads and resets.
 */
package com.pridelix.StreamPusher.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridelix.StreamPusher.qos.FuncProcReport;
import com.pridelix.StreamPusher.qos.PushStopReport;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** QoS lines as the push reports them, posted to the address the setting names. */
@RunWith(RobolectricTestRunner.class)
public class QosReportTest {
    /**
     * Created inside the test, so tearDown checks for null before stopping it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared to keep later tests from posting to a stopped
        // server.
        System.clearProperty(QosReport.URL_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aReportIsOneLineOfFieldsPostedToTheQosAddress() throws Exception {
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
        // Port 0 lets the system pick a free port, read back for the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qos", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads until read returns -1 at the end of the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The blocking queue hands the line from the server's thread to the test thread.
            bodies.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(QosReport.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/qos");
        PushUtils.setClientId("app-id");
        PushUtils.updateUrl("rtmp://127.0.0.1/live/room1");

        new FuncProcReport(FuncProcReport.FuncName.FILTER, "BEAUTYG-6", FuncProcReport.FuncAction.MODIFY).build().report();
        // Waits up to 10 s; poll returns null on timeout.
        String line = bodies.poll(10, TimeUnit.SECONDS);
        // The sdk_ver value between the two checked ends is not checked.
        assertTrue(line, line.startsWith("POST [action:FUNC_PROC][client_id:app-id][url:rtmp://127.0.0.1/live/room1][sdk_ver:"));
        assertTrue(line, line.endsWith("[func:FILTER][value:BEAUTYG-6][op:MODIFY]"));

        // A stop report carries the bytes sent since the last one, and starts the count again.
        PushUtils.takeDataAmount();
        PushUtils.addDataAmount(1200);
        PushUtils.addDataAmount(300);
        // 1200 + 300 = 1500.
        assertTrue(new PushStopReport("user stop").build().getContent().endsWith("[reason:user stop][bytes:1500]"));
        // Building the stop report already took the 1500, leaving 0.
        assertEquals(0, PushUtils.takeDataAmount());
    }
}
