package com.melsatec.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatec.Models.TCRoomInfo;
import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.mine.activity.RenzhengSuccessActivity;
import com.melsatec.zhibo.activitys.SWCameraStreamingActivity;
import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.sdk.SPManager;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.Backend;
import app.Peer;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.util.JsonParser;
import app.util2.LoginHelper;
import com.melsatec.ui.ImageLoader;
import cn.feihutv.melsatec.R;
import server.Model.Room;
import server.Model.User;
import server.RoomActions;
import server.StandInServer;

/** Broadcasting as a host: this app as the host, a second client on the stand-in's socket as a viewer. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Counts the users made by loginNewUser in this process. Each call increments it first, so the
     * first user is 13990000001 named 主播1 and the second is 13990000002 named 主播2, and no phone
     * number repeats across tests.
     */
    private static int phones;
    /**
     * The first screen of a sandbox loads its classes slowly enough for the app's 5 s socket
     * heartbeat to reconnect meanwhile: it is opened once (as a guest) before the tests' hosts log in.
     */
    private static boolean warm;
    private StandInServer server;
    /**
     * Controller of the last screen built by open, kept so tearDown can leave it; null until open
     * runs.
     */
    private ActivityController<SWCameraStreamingActivity> live;
    private Peer viewer;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // Granted on the application's shadow so the screen's camera and microphone permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera 0 keeps the default info, whose facing of 0 is the back camera, and camera 1
        // faces front, so both a back and a front camera exist.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        if (!warm) {
            warm = true;
            Backend.loginGuest();
            // setup() runs the screen through create, start and resume before it is left again.
            ActivityController<SWCameraStreamingActivity> first = Robolectric.buildActivity(SWCameraStreamingActivity.class).setup();
            Backend.leave(first);
            // Resetting here as tearDown does means the first test meets the SDK in the same state
            // as later ones.
            resetSdk();
        }
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test stopped before open was reached.
        if (live != null) {
            Backend.leave(live);
        }
        // Runs even when no screen was opened, so the SDK is reset after every test.
        resetSdk();
        if (viewer != null) {
            viewer.close();
        }
    }

    /**
     * Re-initialises SPManager with its current config minus the preview surface, waits for the
     * singleton to drop its audio input, then clears its stored licence check. Both fields are
     * reached by reflection, so renaming either makes getDeclaredField throw NoSuchFieldException.
     */
    private static void resetSdk() throws ReflectiveOperationException {
        // The SDK's manager lives as long as the process (the sandbox) and keeps what the screen
        // gave it: the next test gets it with no preview (so no microphone) and an unchecked licence.
        SPManager.init(RuntimeEnvironment.getApplication(), SPManager.getConfig().setSurfaceView(null));
        // Its microphone input is let go on the SDK's thread (a pushed frame would race with it).
        Field input = StreamPusherManager.class.getDeclaredField("audioInput");
        // setAccessible lets get and set reach the field whatever its access modifier.
        input.setAccessible(true);
        // The field is read inside the lambda, so each check sees its current value; the wait ends
        // once the SDK's thread has set it to null.
        Backend.await("the SDK released", 10, () -> input.get(StreamPusherManager.getInstance()) == null);
        Field checked = StreamPusherManager.class.getDeclaredField("validParam");
        checked.setAccessible(true);
        checked.set(StreamPusherManager.getInstance(), null);
    }

    @Test
    public void startingLiveMakesTheRoomLiveInTheHotListWhileTheSdkRefusesItsLicence() {
        // A verified user (certifiStatus 1) starts from the verification-success screen, whose OK
        // button opens the streaming screen.
        User host = loginNewUser(1);
        RenzhengSuccessActivity done = Robolectric.buildActivity(RenzhengSuccessActivity.class).setup().get();
        click(done, R.id.btn_ok);
        // open fails the test unless the OK button's intent targets SWCameraStreamingActivity.
        SWCameraStreamingActivity screen = open(shadowOf(done).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_live_name)).setText("今晚唱歌");
        // Tag button 3 must come back as the room's tag 3.
        click(screen, R.id.rb_tag_3);
        click(screen, R.id.btn_start_live);

        // The room exists on the server only after the start request is handled, hence the null
        // check before living.
        Backend.await("the room live", 10, () -> roomOf(host) != null && roomOf(host).living);
        assertEquals("今晚唱歌", roomOf(host).name);
        assertEquals(3, roomOf(host).tag);
        // hotRooms loads the list through the app's own request, so this checks what the hot list
        // would show.
        assertTrue(hotRooms().contains(roomOf(host).roomId));
        // The error text is formatted with an empty detail and trimmed, so only the text up to the
        // code is compared and any detail the SDK appends doesn't matter.
        Backend.await("the licence refusal shown", 10, () -> text(screen, R.id.tv_push_state).startsWith(
                screen.getString(R.string.live_push_error, SPManager.ERROR_AUTH_FAILED, "").trim()));
        // Pushing never started once the licence was refused.
        assertFalse(SPManager.getPushState().isPushing);
    }

    @Test
    public void anUnverifiedUserIsSentToVerificationAndTheServerRefusesHisLive() {
        // certifiStatus 0 leaves the user unverified.
        User user = loginNewUser(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        // For an unverified user the play button shows a dialog, and its verification button must
        // start IdentityInfoActivity.
        click(main, R.id.tcl_play);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_renzheng).performClick();
        assertEquals(IdentityInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The screen is opened directly, past that dialog, so the refusal must come back from the
        // server with the reason code NotCertified in the toast.
        SWCameraStreamingActivity screen = open(new Intent(main, SWCameraStreamingActivity.class));
        ((EditText) screen.findViewById(R.id.et_live_name)).setText("偷偷开播");
        click(screen, R.id.btn_start_live);
        // The null check keeps equals from failing before any toast exists.
        Backend.await("refused", 10, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(screen.getString(R.string.live_start_failed, "NotCertified")));
        // Either no room was made, or it never went live.
        assertTrue(roomOf(user) == null || !roomOf(user).living);
    }

    @Test
    public void aViewersChatAndGiftReachTheHostsOverlayAndTheHostsChatTheViewer() throws Exception {
        User host = startLive();
        viewer = new Peer(server, "10002");
        viewer.call("joinRoom?roomId=" + roomOf(host).roomId);
        // URL-encoded because the message travels in the query string.
        viewer.call("sendRoomChat?msg=" + URLEncoder.encode("主播好", "UTF-8"));

        SWCameraStreamingActivity screen = live.get();
        ListView lines = (ListView) screen.findViewById(R.id.im_msg_listview);
        // The overlay line is the viewer's nickname on the server, a full-width colon, then the
        // message.
        String said = server.state().user("10002").nickName + "：主播好";
        Backend.await("the chat on the overlay", 10, () -> said.equals(lastLine(lines)));
        // One member: the viewer.
        assertEquals("1", text(screen, R.id.tv_member_counts));

        // A gift as the room's gift action pushes it: a notice and the host's new income.
        JsonObject sender = new JsonObject();
        sender.addProperty("UserId", "10002");
        sender.addProperty("NickName", "阿星");
        JsonObject gift = new JsonObject();
        gift.add("Sender", sender);
        gift.addProperty("Contri", 10);
        gift.addProperty("GiftId", 999);
        gift.addProperty("GiftCnt", 3);
        gift.addProperty("Income", 4321);
        // Pushed straight to the host's connection as a RoomGift action, so the app handles it
        // like any gift push.
        server.state().push(host.uid, "RoomGift", gift);
        // tv_gold shows the pushed Income value as it came.
        Backend.await("the income", 10, () -> "4321".equals(text(screen, R.id.tv_gold)));
        // The notice takes the sender's nickname, the count and the gift id as a string.
        assertEquals(screen.getString(R.string.live_gift_notice, "阿星", 3, "999"), lastLine(lines));

        // The input button reveals the message box; confrim_btn sends what it holds.
        click(screen, R.id.btn_message_input);
        ((EditText) screen.findViewById(R.id.et_input_message)).setText("欢迎");
        click(screen, R.id.confrim_btn);
        // The viewer must get a RoomChat push whose Msg is the URL-encoded reply and which carries
        // the host's uid.
        assertTrue(viewer.awaitPush("\"Action\":\"RoomChat\",\"Msg\":\"%E6%AC%A2%E8%BF%8E\"").contains(host.uid));
    }

    @Test
    public void aForcedCloseEndsTheHostsLive() {
        User host = startLive();
        // Ends the room from the server side with a reason text.
        RoomActions.forceClose(server.state(), roomOf(host).roomId, "违规直播，强制下播");
        // The method reference binds the activity once, here, and isFinishing is called on that
        // same activity on every check.
        Backend.await("the screen closes", 10, live.get()::isFinishing);
        // The app shows the server's reason exactly as it was sent.
        assertEquals("违规直播，强制下播", ShadowToast.getTextOfLatestToast());
        assertFalse(hotRooms().contains(roomOf(host).roomId));
    }

    @Test
    public void closingTheLiveEndsItForTheViewers() throws Exception {
        User host = startLive();
        viewer = new Peer(server, "10002");
        viewer.call("joinRoom?roomId=" + roomOf(host).roomId);

        SWCameraStreamingActivity screen = live.get();
        // Back asks for confirmation; the positive button confirms the close.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await("the screen closes", 10, screen::isFinishing);

        // Waits for a push to the viewer that contains RoomStatus false, then parses it.
        JSONObject ended = new JSONObject(viewer.awaitPush("\"RoomStatus\":false"));
        // The end of the live reaches viewers as an UpdatePlayUrl action.
        assertEquals("UpdatePlayUrl", ended.getString("Action"));
        assertFalse(roomOf(host).living);
        assertFalse(hotRooms().contains(roomOf(host).roomId));
    }

    /** A verified host (as the verification leaves it on the server) is live. */
    private User startLive() {
        // certifiStatus 1, so the server lets the live start.
        User host = loginNewUser(1);
        // Built from the application context rather than from another screen; open still checks
        // the target.
        SWCameraStreamingActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), SWCameraStreamingActivity.class));
        ((EditText) screen.findViewById(R.id.et_live_name)).setText("一起聊天");
        click(screen, R.id.btn_start_live);
        // Returns only once the server shows the room live.
        Backend.await("live", 10, () -> roomOf(host) != null && roomOf(host).living);
        return host;
    }

    private User loginNewUser(int certifiStatus) {
        // The server creates the user with a phone number unique to this process and a fixed
        // password.
        User u = server.state().newPhoneUser("1399000" + String.format("%04d", ++phones), "pass1234", "主播" + phones);
        u.certifiStatus = certifiStatus;
        // The server issues a login token, which the app stores with the uid as its session for
        // the LoginHelper login below.
        ImageLoader.saveUserSession(server.state().issueLoginToken(u.uid), u.uid);
        // A one-element array lets the callback lambda hand its result out.
        ApiResponse[] result = new ApiResponse[1];
        LoginHelper.getInstance().login(r -> result[0] = r);
        // Any response ends the wait, which allows 15 rather than the usual 10; the response
        // itself isn't checked.
        Backend.await("login", 15, () -> result[0] != null);
        return u;
    }

    private SWCameraStreamingActivity open(Intent intent) {
        // Fails the test unless the intent targets the streaming screen.
        assertEquals(SWCameraStreamingActivity.class.getName(), intent.getComponent().getClassName());
        live = Robolectric.buildActivity(SWCameraStreamingActivity.class, intent).setup();
        // Runs what the screen posted while starting, so tests see it settled.
        shadowOf(Looper.getMainLooper()).idle();
        return live.get();
    }

    private Room roomOf(User host) {
        // Reads the server's rooms on each call, so a repeated call sees changes; the first room
        // with this host uid wins, and null is returned if none has it.
        for (Room r : server.state().rooms()) {
            if (host.uid.equals(r.hostUid)) return r;
        }
        return null;
    }

    /** The room ids of the hot list, loaded as HotFragment loads it. */
    private static List<String> hotRooms() {
        List<String> ids = new CopyOnWriteArrayList<>();
        ApiResponse[] result = new ApiResponse[1];
        // Loads the room list through the app's request code and waits for its callback.
        ApiRequests.loadRoomList("1", "0", "100", r -> result[0] = r);
        Backend.await("the hot list", 10, () -> result[0] != null);
        // The response's List array goes through the app's own parser, and only the room ids are
        // kept.
        for (TCRoomInfo room : JsonParser.parseRoomList(result[0].data.asJsonObject().optJSONArray("List"))) {
            ids.add(room.getRoomId());
        }
        return ids;
    }

    private static String lastLine(ListView lines) {
        int n = lines.getAdapter().getCount();
        // Null for an empty list, otherwise the last item's toString.
        return n == 0 ? null : lines.getAdapter().getItem(n - 1).toString();
    }

    /**
     * Clicks, then runs the main looper so whatever the click posted has happened before the test
     * reads the screen.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
