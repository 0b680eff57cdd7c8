/*
 * Exercises the player SDK in Robolectric views, with its HTTP requests sent to a local server. It
 * covers the licence refusal, the media service held by one view at a time, settings set back
 * before a stream opens, QoS lines, the first bit-rate report and the HEVC support store. setUp
 * starts the server and points HttpClient.BASE_PROPERTY at it; the handler records "path body" for
 * each request and answers HEVC queries with support 1. showView builds a view in a fresh
 * activity, records its status codes and fires surfaceCreated as a shown screen would. awaitReport
 * polls the recorded reports until one contains a given text.
 */
package com.renvavan.mediaplayer.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsatec.zhibo.widget.CNCVideoViewEx;
import com.renvavan.mediaplayer.sdk.lib.bitrate.BitRateThread;
import com.renvavan.mediaplayer.sdk.lib.bitrate.LiveQosProcedure;
import com.renvavan.mediaplayer.sdk.lib.services.MediaPlayerService;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpClient;
import com.renvavan.mediaplayer.sdk.lib.utils.hwdecode.HevcDeviceChecker;
import com.renvavan.mediaplayer.sdk.lib.utils.hwdecode.HevcSupportStore;
import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import app.Backend;

/** The player SDK up to its licence check, which refuses; its reports go to a local server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Stream URL with a path, unlike the URL the settings test expects to be rejected.
     */
    private static final String STREAM = "http://127.0.0.1:1935/live/room1.flv";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Settings singleton read by the SDK; tearDown clears it.
     */
    private final CNCSDKSettings settings = CNCSDKSettings.getInstance();
    /**
     * "code:msg" of each status the views reported, in order.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    /** "path body" of each report the local server got. */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer reportServer;

    @Before
    public void setUp() throws IOException {
        // Loopback with port 0 picks a free port.
        reportServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reportServer.createContext("/", ex -> {
            // The \A delimiter makes next() return the whole body as one token.
            String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            reports.add(ex.getRequestURI().getPath() + " " + body);
            // Only HEVC support queries get a support answer; other requests get an empty JSON
            // object.
            byte[] answer = (body.contains("request_h265_hw_support")
                    ? "{\"result\":{\"content\":{\"support\":1}}}" : "{}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        reportServer.start();
        // Base address for the SDK's requests; the QoS test sees them arrive at /report.php.
        System.setProperty(HttpClient.BASE_PROPERTY, "http://127.0.0.1:" + reportServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        reportServer.stop(0);
        CNCSDKSettings.clear();
    }

    @Test
    public void aStreamAsksForItsLicenceAndTheRefusalKeepsThePlayerClosed() {
        settings.setAuthAppId("app-1");
        settings.setAuthKey("key-1");
        CNCVideoViewEx view = showView();
        view.setVideoPath(STREAM);
        view.start();
        // Status 2105 must arrive with this message, and no status starting 1001 may appear.
        assertTrue(statuses.toString(), statuses.contains("2105:AppKey unmatched"));
        assertFalse(statuses.toString().contains("1001:"));
        assertFalse(view.isPrepared());
        assertFalse(view.isPlaying());
    }

    @Test
    public void oneViewAtATimeHoldsThePlayerService() {
        showView();
        // The first view starts MediaPlayerService.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(MediaPlayerService.class.getName())));
        showView();
        boolean stopped = false;
        // Drains every stopped-service intent, since others may be queued before the player
        // service's.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped |= i.getComponent().getClassName().equals(MediaPlayerService.class.getName());
        }
        assertTrue(stopped);
    }

    @Test
    public void outOfRangeSettingsAreSetBackBeforeAStreamOpens() {
        settings.setLive(true);
        settings.setUsingCatchLiveDelay(true);
        settings.setCatchLiveDelayTimeInMs(500);
        settings.setBufferingTimeInMs(9000);
        settings.setConnectionTimeoutInSecond(1);
        settings.setFramedrop(500);
        CNCVideoViewEx view = showView();
        // A URL without a path is rejected with exactly one status, 1108.
        view.setVideoPath("http://127.0.0.1:1935");
        assertEquals("[1108:输入Url错误]", statuses.toString());
        // Opening a stream path sets back the out-of-range values: buffering 9000 to 0, catch-up
        // delay 500 to 6000, timeout 1 to 30, frame drop 500 to 3.
        view.setVideoPath(STREAM);
        assertEquals(0, settings.getBufferingTimeInMs());
        assertEquals(6000, settings.getCatchLiveDelayTimeInMs());
        assertEquals(30, settings.getConnectionTimeoutInSecond());
        assertEquals(3, settings.getFramedrop());
        // Four statuses starting 1101, matching the four values set back.
        assertEquals(4, statuses.stream().filter(s -> s.startsWith("1101:")).count());
    }

    @Test
    public void qosLinesArePostedToTheSettingsAddress() {
        String stream = "http://127.0.0.1:1935/live/qos.flv";
        settings.setLive(true);
        showView().setVideoPath(stream);
        // Matched by its chan_id, so reports for other streams don't count.
        String line = awaitReport("[chan_id:" + stream + "]");
        // The body comes after the path and a space: two header lines and one data line, each
        // ended by \r\n.
        assertEquals("/report.php #Type Liveqoss\r\n#Lineheader [local_time:$local_time][remove_ip:$remove_ip]\r\n"
                + "[action:PLAY_START][dev_model:" + Build.MODEL + "][os_ver:" + Build.VERSION.RELEASE + "][app_pkg:"
                + app.getPackageName() + "][chan_id:" + stream + "][sdk_type:live_android][sdk_ver:V1.3.2]\r\n", line);
    }

    @Test
    public void theFirstBitRateIsTheBytesLoadedOverThePrepareTime() throws InterruptedException {
        String stream = "http://127.0.0.1:1935/live/rate.flv";
        // Overridden to report 500000 bytes loaded and a load cost of 4000, so the rate is fixed.
        CNCVideoView view = new CNCVideoView(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public long getTotalLoadedData() {
                return 500000;
            }

            @Override
            public long getLoadCost() {
                return 4000;
            }
        };
        view.setVideoPath(stream);
        BitRateThread thread = new BitRateThread(view, LiveQosProcedure.getInstance());
        thread.start();
        String line = awaitReport("[action:BITRATE]");
        // 500000 × 8 / (4000 / 1000) = 1000000, printed with three decimals.
        assertTrue(line, line.contains("[avg_dr:1000000.000]") && line.contains("[chan_id:" + stream + "]"));
        // After the interrupt, join waits up to 5 s before the thread must have stopped.
        thread.interrupt();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void hevcSupportIsRememberedForTheDeviceAndPicksTheSource() throws JSONException {
        // A fixed fingerprint makes the id sent in the request known.
        ShadowBuild.setFingerprint("acme/phone/phone:15/AP1A/1:user/release-keys");
        HevcSupportStore.saveSupport(app, 1, 1);
        assertEquals(1, HevcSupportStore.getSupport(app, 1));
        // Only slot 1 was saved; slot 0 reads -2.
        assertEquals(-2, HevcSupportStore.getSupport(app, 0));
        for (int i = 0; i < 5; i++) {
            HevcSupportStore.recordDecodeFailure(app);
        }
        HevcSupportStore.resetDecodeFailures(app);
        // After five recorded failures and a reset, slot 1 reads -1 instead of the saved 1, and
        // the count is 0.
        assertEquals(-1, HevcSupportStore.getSupport(app, 1));
        assertEquals(0, HevcSupportStore.getDecodeFailedTimes(app));

        settings.setUsingHWHevcAvc(true);
        CNCVideoViewEx view = showView();
        view.setH264VideoUrl("http://127.0.0.1:1935/live/room1_h264.flv");
        view.setVideoPath("http://127.0.0.1:1935/live/room1_h265.flv");
        // With setUsingHWHevcAvc on, the view plays the H.264 URL set beforehand instead of the
        // H.265 path.
        assertEquals("http://127.0.0.1:1935/live/room1_h264.flv", view.getUrl());

        view.checkHevcSupportFromServer();
        // The server answers support 1 (see setUp), which ends up in slot 0.
        Backend.await("the server's verdict", 10, () -> HevcSupportStore.getSupport(app, 0) == 1);
        String request = awaitReport("request_h265_hw_support");
        // The body follows the first space of "path body"; its param.id is the fingerprint up to
        // its last colon, "acme/phone/phone:15/AP1A/1".
        assertEquals("acme/phone/phone:15/AP1A/1", new JSONObject(request.substring(request.indexOf(' ') + 1))
                .getJSONObject("param").getString("id"));
        // The local probe's answer replaces the local verdict.
        assertEquals(HevcDeviceChecker.isSupported() ? 1 : 2, HevcSupportStore.getSupport(app, 1));
    }

    /** A view in a screen, with its surface made, as the device does when the screen shows. */
    private CNCVideoViewEx showView() {
        // A fresh activity per call, so each call gives a new view and screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CNCVideoViewEx view = new CNCVideoViewEx(activity);
        activity.setContentView(view);
        view.setOnStatusCodeEventListener((code, msg) -> statuses.add(code + ":" + msg));
        // The view's first child is its SurfaceView, whose fake holder keeps the registered
        // callbacks.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view.getChildAt(0)).getFakeSurfaceHolder();
        // Copied first, so callbacks that add or remove callbacks while running don't break the
        // iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return view;
    }

    /**
     * Keeps the last matching report, since the loop doesn't stop at the first; the array lets the
     * lambda store it.
     */
    private String awaitReport(String part) {
        String[] found = new String[1];
        Backend.await("a report with " + part, 10, () -> {
            for (String report : reports) {
                if (report.contains(part)) {
                    found[0] = report;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }
}
