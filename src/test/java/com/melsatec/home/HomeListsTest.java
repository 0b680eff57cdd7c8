/*
 * Runs MainActivity's home tab and the screens it opens (category detail, search, watch history,
 * live room) on a 360x640dp screen, against the server from Backend.server(). Tests work out the
 * expected rooms from the server state through liveByMembers and liveHosts and compare them with
 * what the lists show. They wait with Backend.await for asynchronous loads and idle the main
 * looper 100 ms at a time for layout. Some tests change a room's members or living flag, then pull
 * to refresh with drag() to see the new order or filter, and restore the value in finally because
 * the state is shared with later tests.
 */
package com.melsatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.melsatec.Models.SearchHistoryInfo;
import com.melsatec.activitys.LivePlayInPCActivity;
import com.melsatec.fragments.mainfragments.HomeFragment;
import com.melsatec.fragments.mainfragments.HotFragment;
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
import org.robolectric.android.controller.ActivityController;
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
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.Backend;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.db.LocalDatabase;
import app.util.PrefsUtil;
import app.util2.LoginHelper;
import cn.feihutv.melsatec.R;
import com.melsatec.ui.ImageLoader;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import server.HomeActions;
import server.Model.Room;
import server.Model.User;
import server.StandInServer;

/**
 * The home tab's lists and category page, and the search and watch history it opens, through the
 * screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeListsTest {
    /**
     * A fixed phone account for loginViewer, created once per run and reused after that.
     */
    private static final String VIEWER_PHONE = "13800000088", VIEWER_PASSWORD = "home1234";
    /**
     * Fetched for each test; its state() gives the rooms, users and follows that the expectations
     * are built from.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void hotListShowsTheLiveRoomsPagesOnScrollAndOpensARoom() {
        Backend.loginGuest();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Pager index 1 is the hot list.
        RecyclerView list = listOf(page(main, 1));
        List<Room> live = liveByMembers();
        // The first page holds the banner plus DEFAULT_PAGE rooms, or fewer if fewer are live;
        // rooms() leaves out the banner.
        Backend.await("first page", 10, () -> rooms(list) == Math.min(HomeActions.DEFAULT_PAGE, live.size()));
        idle();
        // Position 1, the first room after the banner, belongs to the live room with the most
        // members.
        assertEquals(server.state().user(live.get(0).hostUid).nickName, hostName(list, 1));

        // Scrolling to the last item loads the next page, until every live room is shown.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.await("next page", 10, () -> rooms(list) == live.size());

        list.scrollToPosition(1);
        idle();
        // The tapped room is opened for a result, and its intent carries the roomId.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(live.get(0).roomId, room.getStringExtra("roomId"));
        Backend.leave(controller);
    }

    @Test
    public void pullingTheHotListDownReloadsIt() {
        Backend.loginGuest();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment hot = page(main.get(), 1);
        RecyclerView list = listOf(hot);
        Backend.await("first page", 10, () -> rooms(list) > 0);
        List<Room> live = liveByMembers();
        Room last = live.get(live.size() - 1);
        // Saved so finally can restore it, because the state outlives this test.
        int members = last.members;
        // 99999 lifts the room with the fewest members to the top, so after the pull its host must
        // be the first room shown.
        last.members = 99999;
        try {
            // A downward drag from y 100 to y 700 on the refresh layout starts a reload.
            drag(hot.getView().findViewById(R.id.swipe_refresh), 100, 700);
            Backend.await("refreshed list", 10, () -> server.state().user(last.hostUid).nickName.equals(hostName(list, 1)));
        } finally {
            last.members = members;
        }
        Backend.leave(main);
    }

    @Test
    public void followedRoomsAreOnlyTheFollowedHostsThenRecommendedUnderOneHeadEvenAfterAPull() {
        String uid = loginViewer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pager index 0 is the followed-rooms page.
        RecyclerView list = listOf(page(main.get(), 0));
        // Nicknames of the live hosts the viewer follows. It must not be empty, so that the count
        // check compares a real list.
        Set<String> expected = liveHosts(r -> server.state().isFollowing(uid, r.hostUid));
        assertFalse(expected.isEmpty());
        // For a viewer with follows there is no head row: the item count equals the followed rooms
        // alone.
        Backend.await("followed rooms", 10, () -> list.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, shownHosts(list));
        Backend.leave(main);

        Backend.loginGuest();
        ActivityController<MainActivity> guestMain = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment concern = page(guestMain.get(), 0);
        RecyclerView guestList = listOf(concern);
        // For a guest, the list is one heading row plus up to RECOMMENDED rooms.
        int recommended = Math.min(HomeActions.RECOMMENDED, liveByMembers().size());
        Backend.await("recommended rooms", 10, () -> guestList.getAdapter().getItemCount() == 1 + recommended);
        assertNotNull(guestList.findViewById(R.id.concern_head_text));

        List<Room> live = liveByMembers();
        Room last = live.get(live.size() - 1);
        int members = last.members;
        // Same lift as in the hot-list pull. After the pull, the raised room must be among those
        // shown, and the count must still be one heading plus the recommended rooms.
        last.members = 99999;
        try {
            drag(concern.getView().findViewById(R.id.swipe_refresh), 100, 700);
            Backend.await("recommended again", 10, () -> shownHosts(guestList).contains(server.state().user(last.hostUid).nickName));
            assertEquals(1 + recommended, guestList.getAdapter().getItemCount());
        } finally {
            last.members = members;
        }
        Backend.leave(guestMain);
    }

    @Test
    public void theCategoryPageShowsATagsSectionsThenAllAndARoomTapOpensTheRoom() {
        Backend.loginGuest();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pager index 4 is the category page.
        RecyclerView list = listOf(page(main.get(), 4));
        List<String> expected = new ArrayList<>();
        // names[tag] heads the section for rooms with that tag, and names[0] heads the closing
        // section of all rooms.
        String[] names = {"全部", "颜值", "新秀", "才艺", "型男"};
        for (int tag = 1; tag <= 4; tag++) {
            int t = tag;
            // A tag gets a section only if a live room has it. For example, with no live tag-2
            // room the headings are those of tags 1, 3 and 4, then the all-rooms heading.
            if (!liveHosts(r -> r.tag == t).isEmpty()) expected.add(names[tag]);
        }
        expected.add(names[0]);
        // Plus one for the page's first row, which eachSection skips.
        Backend.await("sections", 10, () -> list.getAdapter().getItemCount() == 1 + expected.size());
        assertEquals(expected, headings(list));
        // Scrolled down and up again, each section's grid keeps the one spacing of its first bind.
        int spacing = list.getResources().getDimensionPixelSize(R.dimen.base_ui_grid_spacing);
        // Three full scrolls rebind every section row, so spacing added again on each bind would
        // show as a larger decoration.
        for (int pass = 0; pass < 3; pass++) headings(list);
        eachSection(list, row -> {
            RecyclerView grid = (RecyclerView) row.findViewById(R.id.recycle_view);
            assertTrue(grid.getChildCount() > 0);
            for (int c = 0; c < grid.getChildCount(); c++) {
                assertEquals(spacing, grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(c)));
            }
        });

        List<Room> beauty = liveByMembers();
        // Only tag-1 live rooms, still ordered by members, which is the order that section shows.
        beauty.removeIf(r -> r.tag != 1);
        RecyclerView.ViewHolder section = section(list, "颜值");
        RecyclerView rooms = (RecyclerView) section.itemView.findViewById(R.id.recycle_view);
        // A section shows at most HomeActions.SECTION rooms.
        assertEquals(Math.min(HomeActions.SECTION, beauty.size()), rooms.getAdapter().getItemCount());
        // The second room in the section must open beauty.get(1)'s room.
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(beauty.get(1).roomId, shadowOf(main.get()).getNextStartedActivity().getStringExtra("roomId"));
        Backend.leave(main);
    }

    @Test
    public void aSectionsMoreButtonListsThatCategorysLiveRoomsAndPullingReloadsThem() {
        Backend.loginGuest();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView sections = listOf(page(main.get(), 4));
        Backend.await("sections", 10, () -> sections.getAdapter().getItemCount() > 1);
        // The tag-3 section's more button opens ClassicDetailActivity.
        section(sections, "才艺").itemView.findViewById(R.id.more_btn).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ClassicDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ClassicDetailActivity> controller = Robolectric.buildActivity(ClassicDetailActivity.class, opened).setup();
        ClassicDetailActivity screen = controller.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // The detail screen lists every live tag-3 room, with the section's heading as its title.
        Set<String> expected = liveHosts(r -> r.tag == 3);
        Backend.await("tag rooms", 10, () -> list.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, shownHosts(list));
        assertEquals("才艺", ((TextView) screen.findViewById(R.id.tc_title_text)).getText().toString());

        Room room = server.state().room("10004");
        // Taking room 10004 off air, then pulling, must drop that room's host from the list and
        // leave one row fewer.
        room.living = false;
        try {
            drag(screen.findViewById(R.id.swipe_refresh), 100, 700);
            Backend.await("refreshed", 10, () -> !shownHosts(list).contains("大熊"));
            assertEquals(expected.size() - 1, list.getAdapter().getItemCount());
        } finally {
            // Restored for later tests, which expect this room to be live.
            room.living = true;
        }
        Backend.leave(controller);
        Backend.leave(main);
    }

    @Test
    public void searchFindsByAccountIdAndByNicknameListsTheQueriesNewestFirstButAnEmptyQueryIsNotSent() {
        Backend.loginGuest();
        // Clears the saved search history so the counts below start from zero.
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).clearHistory();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<FindHostActivity> controller = openFromHome(main.get(), R.id.home_search_btn, FindHostActivity.class);
        FindHostActivity screen = controller.get();
        EditText edit = (EditText) screen.findViewById(R.id.find_edit);
        // Searching with an empty field sends nothing: the recommend view stays visible and no
        // history is saved.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_view).getVisibility());
        assertTrue(LocalDatabase.getInstance(screen).queryHistory().isEmpty());

        RecyclerView masters = (RecyclerView) screen.findViewById(R.id.master_recycleview);
        RecyclerView users = (RecyclerView) screen.findViewById(R.id.user_recycleview);
        // Once by account id and once by nickname. Each query shows exactly the one matching host
        // in both result lists.
        search(screen, "100006");
        assertEquals(Collections.singleton("阿杰"), shownHosts(masters));
        assertEquals(Collections.singleton("阿杰"), shownHosts(users));
        search(screen, "糖糖");
        assertEquals(Collections.singleton("糖糖"), shownHosts(masters));
        assertEquals(Collections.singleton("糖糖"), shownHosts(users));

        // Clicking the field shows the history, newest first: the second query comes before the
        // first.
        edit.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scr_history).getVisibility());
        ListView history = (ListView) screen.findViewById(R.id.search_listView);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("糖糖", ((SearchHistoryInfo) history.getAdapter().getItem(0)).getContent());
        assertEquals("100006", ((SearchHistoryInfo) history.getAdapter().getItem(1)).getContent());
        Backend.leave(controller);
        Backend.leave(main);
    }

    @Test
    public void followFromSearchThenAGuestIsAskedToLogIn() {
        String uid = loginViewer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<FindHostActivity> controller = openFromHome(main.get(), R.id.home_search_btn, FindHostActivity.class);
        // search returns the screen, so the result list is read in the same chain.
        RecyclerView users = (RecyclerView) search(controller.get(), "100005").findViewById(R.id.user_recycleview);
        // The follow button on the first user row; its success toast is what the wait looks for.
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_concern).performClick();
        Backend.await("followed", 10, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().isFollowing(uid, "10005"));
        idle();
        // After an idle the row is rebound and shows its back_btn view.
        assertEquals(View.VISIBLE, users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.back_btn).getVisibility());
        Backend.leave(controller);
        Backend.leave(main);

        Backend.loginGuest();
        ActivityController<MainActivity> guestMain = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<FindHostActivity> guest = openFromHome(guestMain.get(), R.id.home_search_btn, FindHostActivity.class);
        ((RecyclerView) search(guest.get(), "100007").findViewById(R.id.user_recycleview)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_add_concern).performClick();
        // A guest gets the login dialog, and the server records no follow for the guest's uid.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(server.state().isFollowing(PrefsUtil.getString(guest.get(), "uid"), "10007"));
        Backend.leave(guest);
        Backend.leave(guestMain);
    }

    @Test
    public void watchHistoryListsTheRoomsWatchedFromTheHotListNewestFirstOpensOneAndClears() {
        // loginGuest returns the guest's uid, whose watch records are checked after clearing.
        String uid = Backend.loginGuest();
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearWatchHistory();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView hot = listOf(page(main.get(), 1));
        Backend.await("hot rooms", 10, () -> rooms(hot) >= 2);
        // Positions 1 and 2 are the first two rooms after the banner. The second is watched later,
        // so it is listed first.
        Room first = watch(main.get(), hot, 1);
        Room second = watch(main.get(), hot, 2);

        ActivityController<WatchHistoryActivity> controller = openFromHome(main.get(), R.id.home_history_btn, WatchHistoryActivity.class);
        WatchHistoryActivity screen = controller.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // no_history_text is hidden while records exist.
        assertEquals(View.GONE, screen.findViewById(R.id.no_history_text).getVisibility());
        assertEquals(second.name, recordName(list, 0));
        assertEquals(first.name, recordName(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening a record may need a request first, so the test waits until a screen starts.
        Backend.await("room opened", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(second.roomId, shadowOf(screen).getNextStartedActivity().getStringExtra("roomId"));

        // clear_all opens a confirm dialog; its btn_pop_rz button empties both the list and the
        // database, and the empty text appears.
        screen.findViewById(R.id.clear_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_rz).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(db.getWatchRecords(uid).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_history_text).getVisibility());
        idle(); // ButterKnife's click debouncer turns on again
        Backend.leave(controller);
        Backend.leave(main);
    }

    // ---- helpers ----

    /** Lets the main looper run 100 ms: posted work, layout and animation frames. */
    private static void idle() {
        // idleFor also advances the looper's clock, so tasks posted with delays under 100 ms run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Logs in a phone user of these tests (made through the stand-in's state the first time:
     * other tests change the seed users), who follows the live host 10003; returns the uid.
     */
    private String loginViewer() {
        // null on the first call in a run. The user is then made and set to follow 10003, so that
        // follow is added only once.
        User viewer = server.state().userByPhone(VIEWER_PHONE);
        if (viewer == null) {
            viewer = server.state().newPhoneUser(VIEWER_PHONE, VIEWER_PASSWORD, "看客");
            server.state().follow(viewer.uid, "10003");
        }
        final ApiResponse[] result = new ApiResponse[1];
        // The login callback stores the session token and uid, then asks LoginHelper to finish
        // logging in. That second callback fills result[0].
        ApiRequests.login(VIEWER_PHONE, VIEWER_PASSWORD, response -> {
            ImageLoader.saveUserSession(response.data.asJsonObject().optString("token"),
                    response.data.asJsonObject().optString("uid"));
            LoginHelper.getInstance().login(done -> result[0] = done);
        });
        // Waits up to 15 seconds for LoginHelper to report success.
        Backend.await("login", 15, () -> result[0] != null && result[0].success);
        return viewer.uid;
    }

    /**
     * The home tab's page at index, shown (the tab's fragment is added as MainActivity adds a
     * tab's fragment, if it has not been).
     */
    private static Fragment page(MainActivity main, int index) {
        // MainActivity tags each tab's fragment with the tab button's id as text.
        String tag = String.valueOf(R.id.tab_main);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(tag);
        if (home == null) {
            home = HomeFragment.newInstance(HomeFragment.PAGE_HOT);
            main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, home, tag).commitNow();
        }
        idle();
        ((ViewPager) home.getView().findViewById(R.id.home_pager)).setCurrentItem(index);
        idle();
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<index>", so this finds the
        // page the pager made.
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_pager + ":" + index);
    }

    private static RecyclerView listOf(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    /** Rooms in a list with the banner header. */
    private static int rooms(RecyclerView list) {
        // Minus one for the banner header at position 0.
        return list.getAdapter().getItemCount() - 1;
    }

    private static String hostName(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // null while the position is not laid out, so the waits that use this keep polling.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.host_name)).getText().toString();
    }

    private static Set<String> shownHosts(ViewGroup list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.host_name);
            // Rows without host_name are skipped; a Set, so comparisons ignore order and repeats.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private List<Room> liveByMembers() {
        List<Room> live = new ArrayList<>();
        for (Room r : server.state().rooms()) {
            if (r.living) live.add(r);
        }
        // Most members first, comparing y to x. For example, rooms with 5 and 9 members come out
        // 9, then 5.
        live.sort((x, y) -> Integer.compare(y.members, x.members));
        return live;
    }

    /** The nicknames of the hosts of the live rooms that pass. */
    private Set<String> liveHosts(Predicate<Room> which) {
        Set<String> names = new HashSet<>();
        for (Room r : liveByMembers()) {
            // The nickname is looked up through the room's hostUid.
            if (which.test(r)) names.add(server.state().user(r.hostUid).nickName);
        }
        return names;
    }

    /** Clicks a button of MainActivity's home tab and starts the screen it opens, which must be screen. */
    private static <T extends Activity> ActivityController<T> openFromHome(MainActivity main, int button, Class<T> screen) {
        // Idled first so the home fragment has its view before the button is looked up.
        idle();
        main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_main)).getView().findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Scrolls the category page's sections into view in order, handing on each one's row. */
    private static void eachSection(RecyclerView list, Consumer<View> row) {
        // Starts at 1, skipping the category page's first row.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            // Scrolled and idled first, so the holder at i exists when it is read.
            row.accept(list.findViewHolderForAdapterPosition(i).itemView);
        }
    }

    /** The headings of the category page's sections, in order (scrolling each into view). */
    private static List<String> headings(RecyclerView list) {
        List<String> headings = new ArrayList<>();
        eachSection(list, row -> headings.add(((TextView) row.findViewById(R.id.text_head)).getText().toString()));
        return headings;
    }

    /** The category page's section with the heading, scrolled into view. */
    private static RecyclerView.ViewHolder section(RecyclerView list, String heading) {
        // indexOf gives -1 for an unknown heading, which makes the position 0, the first row.
        int position = 1 + headings(list).indexOf(heading);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Opens the hot list's room at position, as the live room shows it (which records it in the
     * watch history), and leaves it; returns the room.
     */
    private Room watch(MainActivity main, RecyclerView hot, int position) {
        hot.scrollToPosition(position);
        idle();
        // The click time is kept so the test can wait out the hot list's click interval
        // afterwards.
        long clicked = System.currentTimeMillis();
        hot.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<LivePlayInPCActivity> room = Robolectric.buildActivity(LivePlayInPCActivity.class, intent).setup();
        // The room counts as joined once the broadcasting time shows text.
        Backend.await("joined", 10, () -> ((TextView) room.get().findViewById(R.id.tv_broadcasting_time)).length() > 0);
        Backend.leave(room);
        CNCSDKSettings.clear();
        // The hot list ignores taps within CLICK_INTERVAL_MS of the previous one, so the test
        // waits past it before the next watch.
        Backend.await("the list's click interval", 5, () -> System.currentTimeMillis() - clicked > HotFragment.CLICK_INTERVAL_MS);
        return server.state().room(intent.getStringExtra("roomId"));
    }

    private static String recordName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.record_room_name)).getText().toString();
    }

    private static FindHostActivity search(FindHostActivity screen, String query) {
        EditText edit = (EditText) screen.findViewById(R.id.find_edit);
        edit.setText(query);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search is done once the query is in the saved history and the results view is
        // visible.
        Backend.await("results", 10, () -> LocalDatabase.getInstance(screen).hasHistory(query)
                && screen.findViewById(R.id.search_view).getVisibility() == View.VISIBLE);
        idle();
        return screen;
    }

    private static void drag(View view, float fromY, float toY) {
        // Every event shares the down time t.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves 10 ms apart in even steps. From 100 to 700 each step is 60, so y goes 160,
        // 220, … up to 700.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The up event at t+120 ends the gesture at toY.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
