/*
 * Drives a live room screen under Robolectric, changing lucky-gift pools in the server state from
 * Backend and checking what the room shows. It checks the countdown drawn as four digit images,
 * the pools dialog opened from the countdown view, the paged win history and a pay-out. setUp logs
 * a guest in and launches the room through the app's launcher. It replays the started intent into
 * a LivePlayInPCActivity and retries once if the room closes before joining. Each test changes the
 * pools only through JackpotActions, then polls with Backend.await until the screen matches, since
 * the room updates after the call returns.
 */
package com.melsatec.zhibo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatec.activitys.LivePlayInPCActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.Backend;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.LiveRoomLauncher;
import cn.feihutv.melsatec.R;
import server.JackpotActions;
import server.ServerState;

/**
 * The lucky pools from a room: a guest in room 10004. Lucky gifts go into the pools with
 * JackpotActions.addToPool, as v3/sendGift does for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JackpotTest {
    /**
     * Room both launched in setUp and passed to every addToPool call, so gifts land in the pools
     * of the room on screen.
     */
    private static final String ROOM = "10004";
    /**
     * Gift ids passed to addToPool; which pool each fills is shown only by the assertions, e.g.
     * BANANA raises text_banana.
     */
    private static final int LOVE = 4, BANANA = 3, METEOR = 5;

    /**
     * Server state read and changed directly by the tests, e.g. a user's hb balance.
     */
    private ServerState state;
    /**
     * Controller of the joined room; null until setUp's first attempt, and left in tearDown.
     */
    private ActivityController<LivePlayInPCActivity> room;
    /**
     * Id of the logged-in guest, used as the giver in addToPool and to look up the balance.
     */
    private String me;

    @Before
    public void setUp() {
        state = Backend.server().state();
        me = Backend.loginGuest();
        JackpotActions.endCountdown(state);
        // A plain activity serves only as the launcher's context and to capture the intent it
        // starts; the room itself is built from that intent below.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        SysDataManager.getInstance().loadFromAssets(list);
        LiveRoomLauncher.launch(list, ROOM, "", 1, true, 100);
        // The launcher starts the room for a result, so its intent is taken from the shadow's
        // record instead of being started for real.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // The first room of a fresh sandbox starts so slowly that the socket's heartbeat may miss
        // its pong and reconnect meanwhile; a join refused then closes the room: enter again.
        for (int tries = 0; room == null || room.get().isFinishing(); tries++) {
            // Fails on a third pass: tries is 0 on the first attempt and 1 on the retry.
            assertTrue("joined", tries < 2);
            // A room that closed on a refused join is left before a new one is built from the same
            // intent.
            if (room != null) {
                Backend.leave(room);
            }
            room = Robolectric.buildActivity(LivePlayInPCActivity.class, intent).setup();
            // Stops waiting once either the room finishes or the broadcasting time shows text; the
            // loop condition then decides whether to enter again.
            Backend.await("joined", 10, () -> room.get().isFinishing()
                    || !text(room.get().findViewById(R.id.tv_broadcasting_time)).isEmpty());
        }
    }

    @After
    public void tearDown() {
        Backend.leave(room);
        // Clears the player settings singleton so the next test starts from defaults.
        CNCSDKSettings.clear();
    }

    @Test
    public void thePoolsShowEachGiftsAmountAndTheRoomCountsDown() {
        // After adding with 10 and 20, the test expects the banana pool to read 20, its host line
        // "主播 2", and the love and meteor pools 0.
        JackpotActions.addToPool(state, me, ROOM, BANANA, 10, 20);
        View hud = room.get().findViewById(R.id.caichi_time_left);
        // Digits read 0 until drawn, since digit returns 0 for a missing drawable; the minutes'
        // ones digit is nonzero once a countdown near 300 s shows, e.g. 4 for 04:5x.
        Backend.await("the countdown", 10, () -> digit(R.id.img_t2) > 0);
        // The four images are mm:ss, so digits 0, 4, 5, 3 give (0·10+4)·60 + 5·10+3 = 293 seconds.
        int seconds = (digit(R.id.img_t1) * 10 + digit(R.id.img_t2)) * 60 + digit(R.id.img_t3) * 10 + digit(R.id.img_t4);
        // Allows up to 20 s between adding the gift and reading the digits, with 300 as the top.
        assertTrue(String.valueOf(seconds), seconds > 280 && seconds <= 300);
        assertEquals(View.VISIBLE, hud.getVisibility());

        Dialog pools = open(hud);
        // The dialog fills in after it opens, so the first label is awaited before the others are
        // read.
        Backend.await("the pools", 10, () -> text(pools.findViewById(R.id.text_banana)).equals("20"));
        assertEquals("主播 2", text(pools.findViewById(R.id.text_banana_zb)));
        assertEquals("0", text(pools.findViewById(R.id.text_love)));
        assertEquals("0", text(pools.findViewById(R.id.text_meteor)));
    }

    @Test
    public void theWinsOfAPoolComeInPagesOf20() {
        // Each round adds one gift and ends the countdown at once, giving 25 entries in the love
        // pool's history.
        for (int i = 0; i < 25; i++) {
            JackpotActions.addToPool(state, me, ROOM, LOVE, 1, 50);
            JackpotActions.endCountdown(state);
        }
        Dialog pools = open(room.get().findViewById(R.id.caichi_time_left));
        click(pools.findViewById(R.id.icon_history));
        // getChildAt(0) takes the pager's first attached page, which holds the win list.
        ViewGroup page = (ViewGroup) ((ViewGroup) pools.findViewById(R.id.viewpager)).getChildAt(0);
        RecyclerView wins = (RecyclerView) page.findViewById(R.id.recycle_view);
        // The first load brings exactly 20 of the 25 wins.
        Backend.await("the first page", 10, () -> wins.getAdapter().getItemCount() == 20);
        assertEquals("5 虎币", text(wins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_hb)));

        // Scrolling far past the end makes the list load its next page.
        wins.scrollBy(0, 100000);
        Backend.await("the next page", 10, () -> wins.getAdapter().getItemCount() > 21);
        // At least 26 rows: the 25 wins plus one more row.
        assertTrue(wins.getAdapter().getItemCount() >= 25 + 1);
    }

    @Test
    public void whenThePoolPaysOutTheWinIsInMyWins() {
        FeihuZhiboApplication app = FeihuZhiboApplication.getInstance();
        PrefsUtil.putInt(app, "openPlayGame", 1);
        PrefsUtil.putInt(app, "openPlayLimitLevel", 0);
        // Balance before the pay-out, so the last check can expect exactly 27 more.
        int hb = state.user(me).hb;
        JackpotActions.addToPool(state, me, ROOM, METEOR, 3, 100);
        JackpotActions.endCountdown(state);
        TextView open = (TextView) room.get().findViewById(R.id.text_caichi_open);
        // Ending the countdown makes the meteor pool pay out, and the room shows the notice in
        // text_caichi_open.
        Backend.await("the pay-out shown", 10, () -> open.getVisibility() == View.VISIBLE);
        assertEquals("流星彩池开奖啦", text(open));

        Dialog pools = open(room.get().findViewById(R.id.caichi_time_left));
        click(pools.findViewById(R.id.icon_history));
        click(pools.findViewById(R.id.t5));
        // shows searches the whole decor view but counts only visible TextViews, so texts on pages
        // not shown don't match.
        Backend.await("my win", 10, () -> shows(pools.getWindow().getDecorView(), "流星彩池 ×3"));
        assertTrue(shows(pools.getWindow().getDecorView(), "27 虎币"));
        // The 27 listed must equal the change in the server's balance for me.
        assertEquals(hb + 27, state.user(me).hb);
    }

    /**
     * Expects the click to show a dialog; getLatestDialog returns the newest dialog Robolectric
     * has recorded.
     */
    private Dialog open(View hud) {
        click(hud);
        return ShadowDialog.getLatestDialog();
    }

    private int digit(int id) {
        ImageView digit = (ImageView) room.get().findViewById(id);
        // Divides the drawable's level by 1000, so level 5000 gives 5; no drawable gives 0.
        return digit.getDrawable() == null ? 0 : digit.getDrawable().getLevel() / 1000;
    }

    /**
     * Depth-first search for a TextView with exactly this text that isShown, which needs it and
     * all its ancestors visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(text(view))) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(View view) {
        // The cast throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
