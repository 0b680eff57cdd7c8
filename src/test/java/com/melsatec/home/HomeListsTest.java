package com.melsatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatec.fragments.mainfragments.HomeFragment;
import com.melsatec.home.activity.ClassicDetailActivity;
import com.melsatec.home.activity.FindHostActivity;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.home.activity.WatchHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import app.Backend;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.db.LocalDatabase;
import app.util2.LoginHelper;
import cn.feihutv.melsatec.R;
import com.melsatec.ui.ImageLoader;
import server.HomeActions;
import server.Model.Room;
import server.Model.User;
import server.StandInServer;

/** The home lists, search and watch history, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeListsTest {
    private static final String VIEWER_PHONE = "13800000088", VIEWER_PASSWORD = "home1234";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void hotListShowsTheLiveRoomsPagesOnScrollAndOpensARoom() {
        Backend.loginGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = listOf(page(main, 1));
        List<Room> live = liveByMembers();
        Backend.await("first page", 10, () -> rooms(list) == Math.min(HomeActions.DEFAULT_PAGE, live.size()));
        idle();
        assertEquals(server.state().user(live.get(0).hostUid).nickName, hostName(list, 1));

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.await("next page", 10, () -> rooms(list) == live.size());

        list.scrollToPosition(1);
        idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(live.get(0).roomId, room.getStringExtra("roomId"));
    }

    @Test
    public void pullingTheHotListDownReloadsIt() {
        Backend.loginGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment hot = page(main, 1);
        RecyclerView list = listOf(hot);
        Backend.await("first page", 10, () -> rooms(list) > 0);
        List<Room> live = liveByMembers();
        Room last = live.get(live.size() - 1);
        int members = last.members;
        last.members = 99999;
        try {
            drag(hot.getView().findViewById(R.id.swipe_refresh), 100, 700);
            Backend.await("refreshed list", 10, () -> server.state().user(last.hostUid).nickName.equals(hostName(list, 1)));
        } finally {
            last.members = members;
        }
    }

    @Test
    public void followedRoomsAreOnlyTheFollowedHostsThenRecommendedWhenNone() {
        String uid = loginViewer();
        RecyclerView list = listOf(page(Robolectric.buildActivity(MainActivity.class).setup().get(), 0));
        Set<String> expected = liveHosts(r -> server.state().isFollowing(uid, r.hostUid));
        assertFalse(expected.isEmpty());
        Backend.await("followed rooms", 10, () -> list.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, shownHosts(list));

        Backend.loginGuest();
        RecyclerView guestList = listOf(page(Robolectric.buildActivity(MainActivity.class).setup().get(), 0));
        int recommended = Math.min(HomeActions.RECOMMENDED, liveByMembers().size());
        Backend.await("recommended rooms", 10, () -> guestList.getAdapter().getItemCount() == 1 + recommended);
        assertNotNull(guestList.findViewById(R.id.concern_head_text));
    }

    @Test
    public void aCategoryListsItsLiveRoomsAndPullingReloadsThem() {
        Backend.loginGuest();
        ClassicDetailActivity screen = Robolectric.buildActivity(ClassicDetailActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        Set<String> expected = liveHosts(r -> r.tag == 3);
        Backend.await("tag rooms", 10, () -> list.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, shownHosts(list));
        assertEquals("才艺", ((TextView) screen.findViewById(R.id.tc_title_text)).getText().toString());

        Room room = server.state().room("10004");
        room.living = false;
        try {
            drag(screen.findViewById(R.id.swipe_refresh), 100, 700);
            Backend.await("refreshed", 10, () -> !shownHosts(list).contains("大熊"));
            assertEquals(expected.size() - 1, list.getAdapter().getItemCount());
        } finally {
            room.living = true;
        }
    }

    @Test
    public void searchFindsAHostByAccountIdAndKeepsTheQueryButAnEmptyQueryIsNotSent() {
        Backend.loginGuest();
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).clearHistory();
        FindHostActivity screen = Robolectric.buildActivity(FindHostActivity.class).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.find_edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_view).getVisibility());
        assertTrue(LocalDatabase.getInstance(screen).queryHistory().isEmpty());

        search(screen, "100006");
        RecyclerView masters = (RecyclerView) screen.findViewById(R.id.master_recycleview);
        RecyclerView users = (RecyclerView) screen.findViewById(R.id.user_recycleview);
        assertEquals(1, masters.getAdapter().getItemCount());
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals(Collections.singleton("阿杰"), shownHosts(masters));
        assertTrue(LocalDatabase.getInstance(screen).hasHistory("100006"));

        edit.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scr_history).getVisibility());
        assertEquals("100006", ((com.melsatec.Models.SearchHistoryInfo)
                ((ListView) screen.findViewById(R.id.search_listView)).getAdapter().getItem(0)).getContent());
    }

    @Test
    public void followFromSearchThenAGuestIsAskedToLogIn() {
        String uid = loginViewer();
        FindHostActivity screen = search("100005");
        RecyclerView users = (RecyclerView) screen.findViewById(R.id.user_recycleview);
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_concern).performClick();
        Backend.await("followed", 10, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().isFollowing(uid, "10005"));
        idle();
        assertEquals(View.VISIBLE, users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.back_btn).getVisibility());

        Backend.loginGuest();
        FindHostActivity guest = search("100007");
        ((RecyclerView) guest.findViewById(R.id.user_recycleview)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_add_concern).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void watchHistoryListsTheRoomsWatchedOpensOneAndClears() {
        String uid = loginViewer();
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearWatchHistory();
        watched(db, uid, "10003", 1000);
        watched(db, uid, "10006", 2000);
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.no_history_text).getVisibility());
        assertEquals("阿杰型男秀", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.record_room_name)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Backend.await("room opened", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("10006", shadowOf(screen).getNextStartedActivity().getStringExtra("roomId"));

        screen.findViewById(R.id.clear_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_rz).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(db.getWatchRecords(uid).isEmpty());
        idle(); // ButterKnife's click debouncer turns on again
    }

    // ---- helpers ----

    /** Lets the main looper run 100 ms: posted work, layout and animation frames. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Logs in a phone user of these tests (made through the stand-in's state the first time:
     * other tests change the seed users), who follows the live host 10003; returns the uid.
     */
    private String loginViewer() {
        User viewer = server.state().userByPhone(VIEWER_PHONE);
        if (viewer == null) {
            viewer = server.state().newPhoneUser(VIEWER_PHONE, VIEWER_PASSWORD, "看客");
            server.state().follow(viewer.uid, "10003");
        }
        final ApiResponse[] result = new ApiResponse[1];
        ApiRequests.login(VIEWER_PHONE, VIEWER_PASSWORD, response -> {
            ImageLoader.saveUserSession(response.data.asJsonObject().optString("token"),
                    response.data.asJsonObject().optString("uid"));
            LoginHelper.getInstance().login(done -> result[0] = done);
        });
        Backend.await("login", 15, () -> result[0] != null && result[0].success);
        return viewer.uid;
    }

    /**
     * The home tab's page at index, shown (the tab's fragment is added as MainActivity adds a
     * tab's fragment, if it has not been).
     */
    private static Fragment page(MainActivity main, int index) {
        String tag = String.valueOf(R.id.tab_main);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(tag);
        if (home == null) {
            home = HomeFragment.newInstance(HomeFragment.PAGE_HOT);
            main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, home, tag).commitNow();
        }
        idle();
        ((ViewPager) home.getView().findViewById(R.id.home_pager)).setCurrentItem(index);
        idle();
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_pager + ":" + index);
    }

    private static RecyclerView listOf(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    /** Rooms in a list with the banner header. */
    private static int rooms(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1;
    }

    private static String hostName(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.host_name)).getText().toString();
    }

    private static Set<String> shownHosts(ViewGroup list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.host_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private List<Room> liveByMembers() {
        List<Room> live = new ArrayList<>();
        for (Room r : server.state().rooms()) {
            if (r.living) live.add(r);
        }
        live.sort((x, y) -> Integer.compare(y.members, x.members));
        return live;
    }

    /** The nicknames of the hosts of the live rooms that pass. */
    private Set<String> liveHosts(Predicate<Room> which) {
        Set<String> names = new HashSet<>();
        for (Room r : liveByMembers()) {
            if (which.test(r)) names.add(server.state().user(r.hostUid).nickName);
        }
        return names;
    }

    private static FindHostActivity search(String query) {
        return search(Robolectric.buildActivity(FindHostActivity.class).setup().get(), query);
    }

    private static FindHostActivity search(FindHostActivity screen, String query) {
        EditText edit = (EditText) screen.findViewById(R.id.find_edit);
        edit.setText(query);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await("results", 10, () -> screen.findViewById(R.id.search_view).getVisibility() == View.VISIBLE);
        idle();
        return screen;
    }

    /** A room the user uid watched, as the room screen records it. */
    private void watched(LocalDatabase db, String uid, String roomId, long time) {
        Room room = server.state().room(roomId);
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("roomId", roomId);
        v.put("roomName", room.name);
        v.put("nickName", server.state().user(room.hostUid).nickName);
        v.put("headUrl", "");
        v.put("time", time);
        db.getWritableDatabase().insert("watch_record", null, v);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
