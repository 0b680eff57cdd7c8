/*
 * Drives the live-room screen, LivePlayInPCActivity, under Robolectric against the server from
 * Backend.server(). A guest logged in through Backend is the app's user, and in several tests a
 * Peer on uid 10002 joins as a second member. enter builds each room screen and records its
 * controller in rooms. tearDown leaves every recorded room, makes any peer leave and close, and
 * clears CNCSDKSettings, so no screen or socket outlives its test. Reactions to server-side
 * changes are polled with Backend.await rather than assumed to be immediate. Tests that change
 * shared rooms restore them in finally blocks.
 */
package com.melsatec.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsatec.fragments.mainfragments.HomeFragment;
import com.melsatec.fragments.mainfragments.HotFragment;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.Models.RecentItem;
import com.melsatec.zhibo.fragments.ContributionFragment;
import com.melsatec.zhibo.fragments.MessageInPlayFragment;
import com.melsatec.zhibo.fragments.RankContriFragment;
import com.melsatec.zhibo.widget.CNCVideoViewEx;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.Backend;
import app.Peer;
import app.util.PrefsUtil;
import app.util2.LiveRoomLauncher;
import cn.feihutv.melsatec.R;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import server.Actions.ApiError;
import server.GiftActions;
import server.MessageActions;
import server.Model.Room;
import server.Model.User;
import server.RoomActions;
import server.StandInServer;

/** The live room: this app as one user, a second client on the stand-in's socket as another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomTest {
    /**
     * Its state() is read and changed directly, bypassing the app, to set up cases and to check
     * what the app did.
     */
    private StandInServer server;
    /**
     * Holds every controller built by enter, including ones whose join wait failed, so tearDown
     * can leave them all.
     */
    private final List<ActivityController<LivePlayInPCActivity>> rooms = new ArrayList<>();
    /**
     * Stays null in tests that need no second client; tearDown checks for that.
     */
    private Peer peer;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @After
    public void tearDown() throws IOException {
        for (ActivityController<LivePlayInPCActivity> room : rooms) {
            Backend.leave(room);
        }
        if (peer != null) {
            // The peer leaves the room explicitly before its connection is closed.
            peer.call("leaveRoom");
            peer.close();
        }
        // Runs after every test, whatever the test did to the player SDK settings.
        CNCSDKSettings.clear();
    }

    @Test
    public void aRoomOpenedFromTheHotListIsJoinedAndShownAndLeavingPatchesTheList() {
        // The guest's uid, later looked up in the room's member list.
        String me = Backend.loginGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // hotPage mounts the hot list into the main screen; swipe_target is its RecyclerView.
        RecyclerView list = (RecyclerView) hotPage(main).getView().findViewById(R.id.swipe_target);
        // Position 1 is the row tapped below, so at least two items must have loaded.
        Backend.await("hot rooms", 10, () -> list.getAdapter().getItemCount() > 1);
        // Lets the adapter bind its rows before a view holder is looked up.
        idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The list starts the room for a result; the same intent is handed back through
        // receiveResult further down.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Room room = server.state().room(intent.getStringExtra("roomId"));

        LivePlayInPCActivity screen = enter(intent);
        assertTrue(RoomActions.members(server.state(), room.roomId).contains(me));
        assertEquals(room.name, text(screen, R.id.tv_broadcasting_time));
        assertEquals(server.state().user(room.hostUid).nickName, text(screen, R.id.tv_pc_account));
        // The screen's count must match the server's member count for the room at entry.
        assertEquals(String.valueOf(room.members), text(screen, R.id.tv_member_counts));

        peer = new Peer(server, "10002");
        peer.call("joinRoom?roomId=" + room.roomId);
        // Snapshot taken after the peer's join call; the await then waits until the screen shows
        // that count.
        int members = room.members;
        Backend.await("the newcomer counted", 10, () -> text(screen, R.id.tv_member_counts).equals(String.valueOf(members)));

        screen.findViewById(R.id.img_live_exit).performClick();
        assertTrue(screen.isFinishing());
        Backend.await("left on the server", 10, () -> !RoomActions.members(server.state(), room.roomId).contains(me));
        // Hands the room's result back to the main screen, as the list would receive it on return.
        shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // Row 1 must now show the count snapshot without the list being reloaded.
        TextView shown = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.live_members);
        assertEquals(String.valueOf(members), shown.getText().toString());
    }

    @Test
    public void aChatLineReachesTheOthersAndTheirBarrageFliesButAnEmptyLineIsRefused() throws Exception {
        Backend.loginGuest();
        LivePlayInPCActivity screen = enter(launch("10004"));
        peer = new Peer(server, "10002");
        peer.call("joinRoom?roomId=10004");

        // With the input still empty, the tap must be refused with a toast.
        screen.findViewById(R.id.confrim_btn).performClick();
        idle();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) screen.findViewById(R.id.et_input_message);
        input.setText("大家好");
        screen.findViewById(R.id.confrim_btn).performClick();
        // Blocks until the peer receives a push containing the RoomChat action and returns its
        // JSON text.
        JSONObject chat = new JSONObject(peer.awaitPush("\"Action\":\"RoomChat\""));
        // The message travels URL-encoded and is decoded here before comparing.
        assertEquals("大家好", URLDecoder.decode(chat.getString("Msg"), "UTF-8"));
        assertTrue(chat.getJSONObject("Sender").getString("NickName").startsWith("游客"));
        Backend.await("input cleared", 10, () -> input.getText().length() == 0);

        // The peer's barrage is URL-encoded the same way before it is sent.
        peer.call("sendRoomBarrage?msg=" + URLEncoder.encode("欢迎光临", "UTF-8"));
        DanmakuView danmaku = (DanmakuView) screen.findViewById(R.id.danmaku_view);
        // Polls the danmaku view's visible items until one carries the barrage text.
        Backend.await("the barrage on screen", 10, () -> {
            for (BaseDanmaku d : danmaku.getCurrentVisibleDanmakus().getCollection()) {
                if ("欢迎光临".contentEquals(d.text)) return true;
            }
            return false;
        });
        ListView lines = (ListView) screen.findViewById(R.id.im_msg_listview);
        // The newest line of the chat list is the sender's nickname, a full-width colon, then the
        // text.
        assertEquals(server.state().user("10002").nickName + "：欢迎光临", lines.getAdapter().getItem(lines.getAdapter().getCount() - 1).toString());
    }

    @Test
    public void aForcedCloseEndsTheRoomScreenAndTheListReloads() {
        Backend.loginGuest();
        LivePlayInPCActivity screen = enter(launch("10012"));
        try {
            // Closes the room from the server side, with the message the screen is expected to
            // toast.
            RoomActions.forceClose(server.state(), "10012", "直播间已被关闭");
            Backend.await("the room screen ends", 10, screen::isFinishing);
            assertEquals("直播间已被关闭", ShadowToast.getTextOfLatestToast());
            // The closed screen finishes with RESULT_OK, which the list uses to reload.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        } finally {
            // Marks the room live again, pass or fail, so later tests that enter 10012 find it
            // open.
            server.state().room("10012").living = true;
        }
    }

    @Test
    public void theVideoViewAsksForItsLicenceWhichRefusesAndNothingPlays() {
        Backend.loginGuest();
        LivePlayInPCActivity screen = enter(launch("10004"));
        CNCVideoViewEx video = (CNCVideoViewEx) screen.findViewById(R.id.video_view);
        // Robolectric creates no real surface, so the fake holder of the video view's first child
        // stands in for one.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.getChildAt(0)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that registers or removes callbacks while running
        // doesn't break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The player reports status 2105 to the LivePlayInPC log tag.
        assertTrue(ShadowLog.getLogsForTag("LivePlayInPC").stream()
                .anyMatch(log -> log.msg.equals("player status 2105: AppKey unmatched")));
        assertFalse(video.isPlaying());
        // With nothing playing, the cover image stays visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_img).getVisibility());
    }

    @Test
    public void theContributionBoardShowsTheGiftsSentInTheRoomEnteredMostFirst() throws ApiError {
        User me = server.state().user(Backend.loginGuest());
        User other = server.state().user("10002");
        // Two fresh rooms, so both contribution boards start empty.
        Room first = newRoom(), second = newRoom();
        try {
            me.hb = 100;
            // Adds exactly the 20 HB the peer's gifts cost, on top of whatever it already held.
            other.hb += 20;
            LivePlayInPCActivity screen = enter(launch(first.roomId));
            peer = new Peer(server, other.uid);
            peer.call("joinRoom?roomId=" + first.roomId);
            GiftActions.send(server.state(), me, 1, 3); // 3 roses: 3 HB
            GiftActions.send(server.state(), other, 2, 2); // 2 cucumbers: 20 HB
            List<String> tapped = new ArrayList<>();
            // Collects the uid passed to the board's listener when an avatar is tapped.
            board(screen).setListener(tapped::add);
            // Tab 1 of the room's tabs opens the contribution board.
            select(screen, R.id.tl_liveplay, 1);
            // Both gifts were just sent, so the day, month and total pages must each show the same
            // two contributors and the guest's 3 HB in second place, behind the peer's 20.
            for (int page = 0; page < 3; page++) {
                select(screen, R.id.tab_fl_contribute, page);
                RankContriFragment shown = boardPage(screen, page);
                Backend.await("page " + page + " of the board", 10, () -> contributors(shown).getAdapter().getItemCount() == 2
                        && "我的贡献：3 虎币，第 2 名".equals(text(shown.getView(), R.id.tv_my_contri)));
            }
            select(screen, R.id.tab_fl_contribute, 0);
            // The top row is the peer's, so tapping its avatar must report the peer's uid.
            contributors(boardPage(screen, 0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
            assertEquals(Collections.singletonList(other.uid), tapped);

            screen.findViewById(R.id.img_live_exit).performClick();
            LivePlayInPCActivity next = enter(launch(second.roomId));
            // One gift of type 2 costs 10 HB, the only gift in the second room.
            GiftActions.send(server.state(), me, 2, 1);
            select(next, R.id.tl_liveplay, 1);
            RankContriFragment day = boardPage(next, 0);
            // The second board counts only this room's gift: one contributor, the guest first with
            // 10 HB.
            Backend.await("the second room's board", 10, () -> contributors(day).getAdapter().getItemCount() == 1
                    && "我的贡献：10 虎币，第 1 名".equals(text(day.getView(), R.id.tv_my_contri)));
        } finally {
            // Ends both new rooms so they don't show as live in other tests.
            first.living = second.living = false;
        }
    }

    @Test
    public void aPrivateMessageFromAnotherUserReachesTheRoomsMessageTab() {
        Backend.loginGuest();
        LivePlayInPCActivity screen = enter(launch("10004"));
        select(screen, R.id.tl_liveplay, 2);
        JsonObject message = new JsonObject();
        message.addProperty("Content", "来我的直播间");
        message.addProperty("UserId", "10002");
        message.addProperty("NickName", server.state().user("10002").nickName);
        // Sends the notice to the uid the app saved in its prefs, that is, the logged-in guest.
        MessageActions.notice(server.state(), PrefsUtil.getString(screen, "uid"), "message", message);

        ListView recent = (ListView) page(screen, MessageInPlayFragment.class).getView().findViewById(R.id.recent_listview);
        // The message tab must list exactly this one message.
        Backend.await("the message in the tab", 10, () -> recent.getAdapter().getCount() == 1
                && "来我的直播间".equals(((RecentItem) recent.getAdapter().getItem(0)).getMessage()));
    }

    /** A new live room of a new host. */
    private Room newRoom() {
        // roomId and name are built from host.uid only after addUser; a uid of 10020, for example,
        // gives roomId c10020 and name 房间10020.
        User host = new User();
        host.nickName = "主播";
        server.state().addUser(host);
        Room room = new Room();
        room.roomId = "c" + host.uid;
        room.hostUid = host.uid;
        room.name = "房间" + host.uid;
        room.living = true;
        server.state().putRoom(room);
        return room;
    }

    /** Taps a tab of the room or of its contribution board. */
    private static void select(LivePlayInPCActivity screen, int tabs, int index) {
        ((TabLayout) screen.findViewById(tabs)).getTabAt(index).select();
        // Runs the main looper so the fragment work started by the tab switch completes.
        idle();
    }

    private static ContributionFragment board(LivePlayInPCActivity screen) {
        return page(screen, ContributionFragment.class);
    }

    /** The board's page at index (day, month, total). */
    private static RankContriFragment boardPage(LivePlayInPCActivity screen, int index) {
        // Maps index 0, 1 or 2 to its title string, which each page carries in its "title"
        // argument.
        String title = screen.getString(new int[]{R.string.day_con, R.string.month_con, R.string.sum_con}[index]);
        for (Fragment f : board(screen).getChildFragmentManager().getFragments()) {
            if (f instanceof RankContriFragment && title.equals(f.getArguments().getString("title"))) return (RankContriFragment) f;
        }
        throw new AssertionError("no page " + title);
    }

    private static RecyclerView contributors(RankContriFragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv_contri);
    }

    /**
     * Returns the first fragment of that type among the screen's top-level fragments; nested
     * fragments aren't searched.
     */
    private static <T extends Fragment> T page(LivePlayInPCActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The intent LiveRoomLauncher opens the room with, from a list screen. */
    private static Intent launch(String roomId) {
        // A plain activity acts as the list screen, so the intent LiveRoomLauncher starts can be
        // captured from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.launch(list, roomId, "", 1, true, 100);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    private LivePlayInPCActivity enter(Intent intent) {
        // setup() runs the activity through create, start and resume.
        ActivityController<LivePlayInPCActivity> room = Robolectric.buildActivity(LivePlayInPCActivity.class, intent).setup();
        // Recorded before the wait, so tearDown still leaves the room if the join never shows.
        rooms.add(room);
        // The room counts as joined once its name has been filled in.
        Backend.await("joined", 10, () -> !text(room.get(), R.id.tv_broadcasting_time).isEmpty());
        return room.get();
    }

    private static HotFragment hotPage(MainActivity main) {
        HomeFragment home = HomeFragment.newInstance(HomeFragment.PAGE_HOT);
        // commitNow adds the home fragment synchronously; the idle below lets its own child pages
        // be created.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, home).commitNow();
        idle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // The hot page is the HotFragment whose "type" argument is "1".
            if (f instanceof HotFragment && "1".equals(f.getArguments().getString("type"))) return (HotFragment) f;
        }
        throw new AssertionError("no hot page");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
