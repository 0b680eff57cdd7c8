package app.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melsatec.activitys.LoginActivity;
import com.melsatec.services.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.Backend;
import app.util.PrefsUtil;

/** Pushes from the server travel the socket, MessageRouter, PushBroadcaster and the receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final PushMessageReceiver.PushMessageListener listener = (PushMessageReceiver.PushMessageListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{PushMessageReceiver.PushMessageListener.class},
            (proxy, method, args) -> {
                // Object's methods are answered directly: equals by identity and hashCode by
                // identity hash, which lets listeners.remove find this proxy; toString gives
                // "listener".
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                            ? System.identityHashCode(proxy) : "listener";
                }
                heard.add(method.getName() + Arrays.toString(args));
                return null;
            });

    @After
    public void tearDown() {
        PushMessageReceiver.listeners.remove(listener);
    }

    @Test
    public void balancePushedByTheServerIsTheOneTheProfileReadsBack() {
        String uid = Backend.loginGuest();
        JsonObject change = new JsonObject();
        change.addProperty("Type", "HB");
        change.addProperty("ChgId", 1);
        change.addProperty("ChgVal", 5);
        change.addProperty("NewVal", 777);
        Backend.server().state().push(uid, "ValueChange", change);
        // The value is read from the profile stored in prefs rather than from the push, so this
        // proves the push was applied and saved.
        Backend.await("balance", 10, () -> PrefsUtil.loadUserInfo(RuntimeEnvironment.getApplication()).getHb() == 777);
    }

    @Test
    public void roomStateAndMemberCountReachTheListener() {
        String uid = Backend.loginGuest();
        PushMessageReceiver.listeners.add(listener);
        JsonObject play = new JsonObject();
        play.addProperty("PlayUrl", "rtmp://127.0.0.1/live/1");
        play.addProperty("RoomStatus", true);
        Backend.server().state().push(uid, "UpdatePlayUrl", play);
        JsonObject join = new JsonObject();
        JsonObject sender = new JsonObject();
        sender.addProperty("UserId", "10002");
        join.add("Sender", sender);
        join.addProperty("TotalRoomMembers", 12);
        join.addProperty("Mount", 3);
        Backend.server().state().push(uid, "NoticeJoinRoom", join);
        // Waits for at least two calls, then checks their order: the play-URL push was sent first
        // and must be heard first.
        Backend.await("both pushes", 10, () -> heard.size() >= 2);
        assertEquals("onPlayUrlUpdate[rtmp://127.0.0.1/live/1, true]", heard.get(0));
        // The listener receives the Sender object as JSON text, 12 and 3 from the push, and a
        // fourth value, 0, that has no field in the push.
        assertEquals("onJoinRoom[{\"UserId\":\"10002\"}, 12, 3, 0]", heard.get(1));
    }

    @Test
    public void loginElsewhereSendsThisDeviceBackToLogin() {
        String uid = Backend.loginGuest();
        // The body is empty; only the push type matters here.
        Backend.server().state().push(uid, "ForcedOffline", new JsonObject());
        Backend.await("login screen", 10, () -> {
            // peekNextStartedActivity inspects the next started intent without removing it, so the
            // check can repeat on each poll.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
