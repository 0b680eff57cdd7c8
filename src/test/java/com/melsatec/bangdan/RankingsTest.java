/*
 * Checks the rankings boards on the main screen and on the contribution screen against the shared
 * ServerState from Backend. Each test records gifts or luck awards with RankActions, logs in as a
 * guest or a phone user and opens a board with openBoard. It then waits in awaitRows until an
 * expected nickname is shown, because the lists fill from asynchronous requests. Nicknames get a
 * suffix from the static NEXT counter, so rows left by earlier tests in the same run cannot be
 * mistaken for this test's users.
 */
package com.melsatec.bangdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatec.activitys.ContributionListActivity;
import com.melsatec.activitys.PhoneLoginActivity;
import com.melsatec.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.Backend;
import app.api.ApiRequests;
import app.api.ApiResponse;
import cn.feihutv.melsatec.R;
import server.Model.User;
import server.RankActions;
import server.ServerState;

/** The rankings tab (BangDanFragment) and the contribution screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /**
     * Shared by every test in the run; supplies unique nickname suffixes and phone number endings.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    /**
     * One day in milliseconds, used to move the server clock.
     */
    private static final long DAY = 24 * 3600_000L;
    private ServerState state;

    @Before
    public void setUp() {
        // Read fresh for each test, but it belongs to Backend's server, so data from earlier tests
        // can still be present.
        state = Backend.server().state();
    }

    @Test
    public void hostIncomeBoardsOrderHostsByDayMonthAndTotal() {
        User a = user("月冠"), b = user("日冠"), c = user("日亚");
        // A gift on another day of the server's month: in the month board only.
        long otherDay = LocalDate.from(Instant.ofEpochMilli(state.now()).atZone(ZoneId.systemDefault())).getDayOfMonth() > 1 ? -DAY : DAY;
        // The clock is moved only around a's gift and set back straight after, so the other gifts
        // fall on today.
        state.advanceClock(otherDay);
        // a's gift is much larger than the others, so a tops the month board but does not appear
        // on the day board.
        RankActions.recordGift(state, "10002", a.uid, 1, 900_000_000);
        state.advanceClock(-otherDay);
        RankActions.recordGift(state, "10002", c.uid, 1, 100_000_000);
        RankActions.recordGift(state, "10002", b.uid, 1, 200_000_000);
        // Setting c's income directly puts c first on the total board, while on the day board c's
        // smaller gift still ranks it below b.
        c.income = 1_900_000_000;
        Backend.loginGuest();
        // A guest login is enough to read the boards.
        Fragment board = openBoard(R.id.bd_rb1);

        List<String> day = awaitRows(board, b.nickName);
        assertTrue(day.indexOf(b.nickName) < day.indexOf(c.nickName));
        assertFalse(day.contains(a.nickName));

        ((TabLayout) board.getView().findViewById(R.id.tab_fl_contribute)).getTabAt(1).select();
        // Tab 1 shows the month board; the wait is for a, which appears only there.
        List<String> month = awaitRows(board, a.nickName);
        assertEquals(a.nickName, month.get(0));
        assertTrue(month.indexOf(b.nickName) < month.indexOf(c.nickName));

        ((TabLayout) board.getView().findViewById(R.id.tab_fl_contribute)).getTabAt(2).select();
        assertEquals(c.nickName, awaitRows(board, c.nickName).get(0));
    }

    @Test
    public void contributionBoardOrdersSpendersAndOpensAnotherUsersPage() {
        User big = user("大户"), small = user("散户");
        // Here the users are the givers and the receiver is the same for both, so the board ranks
        // by spending. big's gift is larger in both amounts.
        RankActions.recordGift(state, small.uid, "10001", 3_000_000, 1_500_000);
        RankActions.recordGift(state, big.uid, "10001", 7_000_000, 3_500_000);
        // A fresh number for each call: the fixed prefix plus the counter zero-padded to four
        // digits, for example counter 7 gives 13900140007.
        User me = state.newPhoneUser("1390014" + String.format("%04d", NEXT.incrementAndGet()), "rank1234", "看榜");
        // A logged-in user is needed; as a guest, the tap shows the login prompt, as the next test
        // checks.
        loginByPhone(me.phone, "rank1234");
        Fragment board = openBoard(R.id.bd_rb2);

        List<String> rows = awaitRows(board, big.nickName);
        assertTrue(rows.indexOf(big.nickName) < rows.indexOf(small.nickName));
        row(board, big.nickName).performClick();
        // The tap opens OthersCommunityActivity and passes the user's uid as "userId".
        Intent next = shadowOf(board.getActivity()).getNextStartedActivity();
        assertEquals("com.melsatec.activitys.dynamic.OthersCommunityActivity", next.getComponent().getClassName());
        assertEquals(big.uid, next.getStringExtra("userId"));
    }

    @Test
    public void aGuestTappingAUserGetsTheLoginPrompt() {
        User host = user("游客看的主播");
        RankActions.recordGift(state, "10002", host.uid, 5_000_000, 50_000_000);
        Backend.loginGuest();
        Fragment board = openBoard(R.id.bd_rb1);
        awaitRows(board, host.nickName);

        row(board, host.nickName).performClick();
        // getLatestAlertDialog returns null when no dialog was shown, so the null check comes
        // first.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_dialog_message),
                shadowOf(prompt).getMessage().toString());
        // The guest's tap started no screen.
        assertNull(shadowOf(board.getActivity()).getNextStartedActivity());
    }

    @Test
    public void luckBoardsPageTodaysAwardsAndSumThemPerUser() {
        User lucky = user("锦鲤");
        // Twenty-five awards with distinct amounts from 1,000,000 to 1,000,024. The first
        // recorded, with 1,000,000, is the one the last row is expected to show.
        for (int i = 0; i < 25; i++) {
            RankActions.recordLuck(state, lucky.uid, "10001", 2, 10, 1_000_000 + i);
        }
        Backend.loginGuest();
        Fragment luck = openBoard(R.id.bd_rb3);
        Fragment dayList = child(luck, "DayListFragment");
        // The first page is 21 adapter items; position 20 is the load-more footer that the scroll
        // below reaches.
        Backend.await("first page", 10, () -> shownList(dayList) != null && shownList(dayList).getAdapter().getItemCount() == 21);

        // Scrolling to the end shows the load-more footer, which asks for the next page.
        RecyclerView list = shownList(dayList);
        list.scrollToPosition(20);
        // More than 25 once every award is loaded, since the footer row adds one.
        Backend.await("second page", 10, () -> list.getAdapter().getItemCount() > 25);
        list.scrollToPosition(24);
        // Scrolling lays out on the main looper, so the test waits until the holder at position 24
        // exists before reading it.
        Backend.await("oldest award", 10, () -> list.findViewHolderForAdapterPosition(24) != null);
        View oldest = list.findViewHolderForAdapterPosition(24).itemView;
        assertEquals(lucky.nickName, text(oldest, R.id.luck_tv_name));
        assertEquals("获得 100.00万 虎币", text(oldest, R.id.luck_tv_hb));

        ((TextView) luck.getView().findViewById(R.id.phb_rb2)).performClick();
        Fragment totalList = child(luck, "TotalListFragment");
        Backend.await("total luck board", 10, () -> shownList(totalList) != null && rows(shownList(totalList)).contains(lucky.nickName));
        // Summed per user, lucky's 25 awards put it first.
        assertEquals(lucky.nickName, rows(shownList(totalList)).get(0));
    }

    @Test
    public void theContributionScreenShowsTheBoardAndCloses() {
        User spender = user("榜首");
        // A single large gift makes the spender first on the contribution screen's board.
        RankActions.recordGift(state, spender.uid, "10001", 90_000_000, 1);
        Backend.loginGuest();
        ContributionListActivity screen = Robolectric.buildActivity(ContributionListActivity.class).setup().get();
        // The board is the fragment in contribution_container and loads rows like the main
        // screen's boards.
        Fragment board = screen.getSupportFragmentManager().findFragmentById(R.id.contribution_container);

        assertEquals(spender.nickName, awaitRows(board, spender.nickName).get(0));
        // The title's return button finishes the screen.
        screen.findViewById(R.id.tc_title_return).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownRankTypesAreRefused() {
        Backend.loginGuest();
        final List<ApiResponse> answers = new ArrayList<>();
        // Type 4 for income and type 3 for luck are the refused types. Each answer arrives through
        // its callback, so the test waits for both.
        ApiRequests.loadIncomeRankList(4, answers::add);
        ApiRequests.loadLuckRecordList(3, 0, 20, answers::add);
        Backend.await("answers", 10, () -> answers.size() == 2);
        // Both answers carry 4001, so the order in which they arrive does not matter.
        assertEquals(4001, answers.get(0).code);
        assertEquals(4001, answers.get(1).code);
    }

    // ---- helpers ----

    /** A new user of the stand-in with a nickname unique to this run. */
    private User user(String nick) {
        // addUser returns the stored user with the uid the state assigns, which later calls use.
        User u = new User();
        u.nickName = nick + NEXT.incrementAndGet();
        return state.addUser(u);
    }

    private static void loginByPhone(String phone, String password) {
        // Logs in through the real login screen. The wait ends when the screen starts its next
        // activity; peek leaves that intent in place.
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_psd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Backend.await("phone login", 15, () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Opens the main screen's rankings tab and checks the bar's button; the board it shows. */
    private static Fragment openBoard(int button) {
        // A new MainActivity for each call. Its tab_bd button shows the rankings fragment, tagged
        // with that button's id as text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_bd));
        tab.getView().findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Forget what the main screen started on its own (the storage permission request).
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The first child fragment that is not hidden is the board the button chose; the hidden
        // ones are the other boards.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no board shown");
    }

    /** The child fragment of parent that BaseFragment.switchFragment added under its class name. */
    private static Fragment child(Fragment parent, String simpleName) {
        // Tags are full class names in the bangdan fragment package.
        String tag = "com.melsatec.bangdan.fragment." + simpleName;
        // Child fragments can be added after a post, so the test waits up to ten seconds for the
        // tag.
        Backend.await(simpleName, 10, () -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The list of the pager page the user sees under a board with tabs. */
    private static RecyclerView shownList(Fragment board) {
        for (Fragment f : board.getChildFragmentManager().getFragments()) {
            // getUserVisibleHint picks the pager's current page, and pages with no view yet are
            // skipped. null means no list is ready.
            if (f != null && f.getUserVisibleHint() && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.demo_recycler);
            }
        }
        return null;
    }

    /** Waits until the shown list has a row named name; the names of its rows, top down. */
    private static List<String> awaitRows(Fragment board, String name) {
        // The shown list is found again on each poll, because tabs can swap pages while rows load.
        Backend.await(name + " on the board", 10, () -> shownList(board) != null && rows(shownList(board)).contains(name));
        return rows(shownList(board));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only children laid out now are read, so off-screen rows are missing and the result is in
        // screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_name);
            // Rows with no item_name, such as headers or footers, are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View row(Fragment board, String name) {
        RecyclerView list = shownList(board);
        for (int i = 0; i < list.getChildCount(); i++) {
            // text() returns null for rows without the name view, and name.equals(null) is false,
            // so those rows never match.
            if (name.equals(text(list.getChildAt(i), R.id.item_name))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row has that name.
        throw new AssertionError(name + " not shown");
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
