/*
 * Exercises settings, log out, cache clearing, the level screen, the invite share, and the
 * blacklist, room-manager and following lists under Robolectric. Each test seeds ServerState
 * directly, opens a screen, acts on its views and polls with Backend.await until adapters or the
 * server state catch up. Edits made through ListActions happen while holding the state's lock. The
 * public newUsers and row helpers make users with cycling levels and wait for a list to reach a
 * given size and bind a row.
 */
package com.melsatec.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsatec.activitys.BlacklistActivity;
import com.melsatec.activitys.ConcernActivity;
import com.melsatec.activitys.LoginActivity;
import com.melsatec.ui.widget.TCLineControllerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.Backend;
import app.util.PrefsUtil;
import app.util2.InviteShare;
import app.util2.UserInfoKeys;
import cn.feihutv.melsatec.R;
import server.ListActions;
import server.Model;
import server.ServerState;
import server.StandInServer;

/** Settings, log out, the level screen, the invite share and my lists, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndListsTest {
    private StandInServer server;
    /**
     * The server's state, taken once per test and both seeded and checked directly.
     */
    private ServerState state;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.server();
        state = server.state();
    }

    @Test
    public void logOutReturnsToTheLoginScreenAndARestartDoesNotReEnter() {
        final String me = Backend.loginGuest();
        // A device id is set only to prove that logging out keeps it.
        PrefsUtil.putInt(app, "deviceId", 7);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_launch_login).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Logging out removes uid and API_KEY but must leave deviceId untouched.
        assertNull(PrefsUtil.getString(app, "uid"));
        assertNull(PrefsUtil.getString(app, "API_KEY"));
        assertEquals(7, PrefsUtil.getInt(app, "deviceId"));
        // The socket closes asynchronously, so the server's online flag is polled.
        Backend.await("socket closed", 10, () -> !state.isOnline(me));

        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A relaunched login screen starts nothing, showing that no saved session remains to
        // re-enter with.
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(app.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes are written so the size label can be checked: 2048 / 1024 shows as
            // "2.00KB".
            out.write(new byte[2048]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TCLineControllerView clearCache = (TCLineControllerView) settings.findViewById(R.id.clear_cache);
        assertEquals("2.00KB", clearCache.getContent());

        clearCache.performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes clicks again
        assertFalse(cached.exists());
        // An empty cache is shown as "0K", not in the "2.00KB" style.
        assertEquals("0K", clearCache.getContent());
    }

    @Test
    public void levelScreenShowsTheExperienceStillNeeded() {
        PrefsUtil.putInt(app, UserInfoKeys.LEVEL, 5);
        PrefsUtil.putInt(app, UserInfoKeys.EXP, 1200);
        Robolectric.buildActivity(com.melsatec.home.activity.MainActivity.class).setup();  // loads sysdata
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertEquals("LV5", text(level, R.id.tv_level));
        assertEquals("当前经验：1200", text(level, R.id.tv_level_exprience));
        // With 1200 experience the expected 300 left means the data loaded by MainActivity must
        // give 1500 for level 5.
        assertEquals("距离升级还需：300", text(level, R.id.tv_level_lessexprience));

        // Level 20 is expected to be the top, so no remaining experience is shown.
        PrefsUtil.putInt(app, UserInfoKeys.LEVEL, 20);
        LevelActivity top = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertEquals("已是最高等级", text(top, R.id.tv_level_lessexprience));
    }

    @Test
    public void inviteSharesThroughUmengAndSaysSo() {
        // A bare Activity is enough to host the share.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new InviteShare(host).wxcircleShare();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blacklistListsBlockedUsersAndRowsRemovedOneAfterTheOtherUnblockOnTheServer() {
        String me = Backend.loginGuest();
        // A page, more than the screen holds: no next page is asked for, which would bind the rows again.
        List<String> blocked = newUsers(state, 15);
        // The block list is edited under the state's lock, as every ListActions access in this
        // class is.
        synchronized (state) {
            ListActions.blocks(state, me).addAll(blocked);
        }
        ActivityController<BlacklistActivity> controller = Robolectric.buildActivity(BlacklistActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.blacklist_recycler_view);
        View first = row(list, 0, 15);
        // The first row shows the last user added (index 14), so the list is expected newest
        // first.
        assertEquals(state.user(blocked.get(14)).nickName, ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        first.findViewById(R.id.delete_btn).performClick();
        Backend.await("unblocked", 10, () -> list.getAdapter().getItemCount() == 14);
        // The second row has moved up, bound still as the second.
        row(list, 0, 14).findViewById(R.id.delete_btn).performClick();
        Backend.await("both unblocked", 10, () -> list.getAdapter().getItemCount() == 13);
        synchronized (state) {
            // The rows removed held indices 14 and 13; the server keeps the first 13 in the order
            // they were added.
            assertEquals(blocked.subList(0, 13), new ArrayList<>(ListActions.blocks(state, me)));
        }
        Backend.leave(controller);
    }

    @Test
    public void aRoomManagerCanBeCancelled() {
        String me = Backend.loginGuest();
        synchronized (state) {
            // A room manager is seeded by uid directly on the server.
            ListActions.roomMgrs(state, me).add("10002");
        }
        RoomMrgsActivity screen = Robolectric.buildActivity(RoomMrgsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        row(list, 0, 1).findViewById(R.id.tv_cancle).performClick();
        // The cancel asks for confirmation in a dialog, and this button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_renzheng).performClick();

        Backend.await("cancelled", 10, () -> list.getAdapter().getItemCount() == 0);
        synchronized (state) {
            assertTrue(ListActions.roomMgrs(state, me).isEmpty());
        }
    }

    @Test
    public void followingListPagesAndUnfollowWorks() {
        final String me = Backend.loginGuest();
        for (String uid : newUsers(state, 25)) {
            state.follow(me, uid);
        }
        ConcernActivity screen = Robolectric.buildActivity(ConcernActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        row(list, 0, 21);  // 20 and the load-more row, which brings the next page at the end
        list.scrollToPosition(20);
        // Reaching row 20 loads the remaining 5 follows: 25 users plus the load-more row make 26.
        View first = row(list, 0, 26);

        first.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server must drop the follow and the user's follows count must match, 25 - 1 = 24.
        Backend.await("unfollowed", 10, () -> state.follows(me).size() == 24);
        Backend.await("row gone", 10, () -> list.getAdapter().getItemCount() == 25);
        assertEquals(24, state.user(me).follows);
    }

    /** n new users named "Lv<level> #i", levels 1 to 5. */
    public static List<String> newUsers(ServerState state, int n) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Model.User u = new Model.User();
            // Levels cycle 5, 4, 3, 2, 1: i = 0 gives 5, i = 4 gives 1, i = 5 gives 5 again.
            u.level = 5 - i % 5;
            u.nickName = "Lv" + u.level + " #" + i;
            uids.add(state.addUser(u).uid);
        }
        return uids;
    }

    /** The view of row position once the list has count rows (scrolled there). */
    public static View row(final RecyclerView list, final int position, final int count) {
        // Waiting for the count first keeps a list that is still loading from passing the row
        // check too early.
        Backend.await(count + " rows", 10, () -> list.getAdapter().getItemCount() == count);
        list.scrollToPosition(position);
        // RecyclerView binds rows only on a later layout pass, so the holder is polled for after
        // scrolling.
        Backend.await("row " + position, 10, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
