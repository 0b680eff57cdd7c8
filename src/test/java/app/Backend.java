package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import app.api.ApiClient;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.SocketClient;
import app.util.PrefsUtil;
import app.util2.LoginHelper;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.ui.ImageLoader;
import server.StandInServer;

/** Test support: the server stand-in on loopback, and waiting for the app's async work. */
public final class Backend {
    private static StandInServer server;
    private static Application app;

    /**
     * One stand-in per test sandbox; the app's and the player SDK's URL settings point at it. At a
     * test's first call what the test before left running ends: its socket (its heartbeat's pong
     * was dropped with that test's main looper, and it would reconnect in the middle of this test)
     * and the answers it still waits for (their callbacks would make requests with no session,
     * whose 4005 logs the app in again in the middle of this test's own login).
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free loopback port.
            server = StandInServer.start(0);
        }
        // Each test gets a new Application, so a change here marks a test's first call.
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            if (SocketClient.peekInstance() != null) {
                SocketClient.peekInstance().disconnect();
            }
            try {
                // The map is private and static, so reflection is the only way in. It is cleared
                // while holding ApiClient.class's monitor.
                Field pending = ApiClient.class.getDeclaredField("pendingRequests");
                pending.setAccessible(true);
                synchronized (ApiClient.class) {
                    ((Map<?, ?>) pending.get(null)).clear();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // These are set on every call, so a test that points a URL elsewhere can restore it by
        // calling server() again.
        System.setProperty("melsatec.api.base", server.httpBaseUrl());
        System.setProperty("mediaplayer.report.base", server.httpBaseUrl());
        return server;
    }

    /** Logs a new guest in through the app's own login chain; returns the guest's uid. */
    public static String loginGuest() {
        server();
        final ApiResponse[] result = new ApiResponse[1];
        ApiRequests.guestLogin(response -> {
            // The token and uid are saved before LoginHelper runs, because its requests need that
            // session.
            ImageLoader.saveUserSession(response.data.asJsonObject().optString("token"),
                    response.data.asJsonObject().optString("uid"));
            LoginHelper.getInstance().login(done -> result[0] = done);
        });
        await("guest login", 15, () -> result[0] != null);
        if (!result[0].success) {
            fail("guest login failed: " + result[0].errMsg);
        }
        // The uid is read back from preferences, so the test sees what the app stored rather than
        // what the server sent.
        return PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid");
    }

    /**
     * Runs the main looper until done() holds, for at most the given seconds of real time; the
     * app's clock moves with real time meanwhile.
     */
    public static void await(String what, int seconds, Callable<Boolean> done) {
        // The long multiply keeps the limit from overflowing: 15 seconds gives 15000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            // Runs the work already queued before the first check, so a condition already met does
            // not wait 10 ms.
            shadowOf(Looper.getMainLooper()).idle();
            while (!done.call()) {
                // Moves the paused looper's clock 10 ms; the sleep lets worker threads progress in
                // real time too.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // A timeout from fail() is an Error, so it passes this catch unwrapped.
            throw new AssertionError(e);
        }
    }

    /**
     * Ends a test's screen as a user leaving it would: the dialogs shown close (and stop their
     * timers, which would otherwise call the server in the tests after), then it finishes.
     */
    public static void leave(ActivityController<?> screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Dismissed before finishing, so their timers stop before the next test.
                dialog.dismiss();
            }
        }
        screen.get().finish();
        screen.pause().stop().destroy();
    }
}
