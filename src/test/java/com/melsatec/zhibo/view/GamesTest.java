package com.melsatec.zhibo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melsatec.activitys.LivePlayInPCActivity;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.Backend;
import app.util.PrefsUtil;
import app.util2.LiveRoomLauncher;
import app.util2.UserInfoKeys;
import cn.feihutv.melsatec.R;
import server.Actions.ApiError;
import server.GameActions;
import server.Model.Room;
import server.StandInServer;

/** The room games as a viewer in room 10001 plays them; rounds are opened and drawn on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GamesTest {
    /**
     * The room the guest enters and where the tests open rounds.
     */
    private static final String ROOM = "10001";
    private StandInServer server;
    /**
     * Set in setUp's loop and read by tearDown.
     */
    private ActivityController<LivePlayInPCActivity> room;
    /**
     * Uid of the guest logged in by setUp; the tests read and set that user on the server.
     */
    private String me;

    @Before
    public void setUp() throws ApiError {
        server = Backend.server();
        // Both games are settled with zeros so no round survives from an earlier test in the same
        // process; settle throws ApiError when that game has no round running.
        for (String game : new String[]{GameActions.GUESS, GameActions.SHAKE}) {
            try {
                GameActions.settle(server.state(), game, 0, 0, 0);
            } catch (ApiError none) {
                // no round running
            }
        }
        server.state().room(ROOM).gameOwner = ""; // no round opens by itself when the room is joined
        me = Backend.loginGuest();
        Context app = RuntimeEnvironment.getApplication();
        // Level and balance are set both on the server's user and in the app's prefs so the app's
        // local copy matches the server's.
        server.state().user(me).level = 15;
        server.state().user(me).hb = 10000;
        PrefsUtil.putInt(app, UserInfoKeys.LEVEL, 15);
        PrefsUtil.putInt(app, UserInfoKeys.HB, 10000);
        PrefsUtil.putInt(app, "openPlayGame", 1);
        // A bare Activity plays the caller; LiveRoomLauncher starts the room for result from it,
        // and its shadow hands back that intent.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.launch(list, ROOM, "", 1, true, 100);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // The first room of a run can be built so slowly that the socket's heartbeat reconnects
        // meanwhile and joinRoom is refused (the room then closes): enter again then.
        for (int tries = 0; tries < 2 && (room == null || room.get().isFinishing()); tries++) {
            room = Robolectric.buildActivity(LivePlayInPCActivity.class, intent).setup();
            // The wait ends as soon as the room shows a broadcasting time or finishes, so a
            // refused join goes straight to the retry.
            Backend.await("joined", 10, () -> room.get().isFinishing() || !text(room.get(), R.id.tv_broadcasting_time).isEmpty());
        }
        // Fails setUp when both builds ended with the room closed.
        assertFalse(room.get().isFinishing());
    }

    @After
    public void tearDown() {
        // leavingTheRoomClosesItsGameDialog destroys the room itself, so leaving is skipped then.
        if (!room.get().isDestroyed()) {
            Backend.leave(room);
        }
        CNCSDKSettings.clear();
    }

    @Test
    public void aRoundStartShowsTheGuessGameAndAPlayerBetBelowTheMinimumIsRefused() throws ApiError {
        GameActions.open(server.state(), ROOM, GameActions.GUESS, 3);
        PlayPcJincaiDialog game = (PlayPcJincaiDialog) awaitDialog(PlayPcJincaiDialog.class);
        assertEquals("游戏已进行1/10", game.gameProcess.getText().toString());
        // The countdown text is passed as the assertion message so a failure shows what was there.
        assertTrue(game.gameCountdown.getText().toString(), game.gameCountdown.getText().toString().startsWith("竞猜倒计时"));

        // btn_up opens the bet dialog for the side titled 公虎多.
        click(game.findViewById(R.id.btn_up));
        JcXiaZhuDialog bet = (JcXiaZhuDialog) awaitDialog(JcXiaZhuDialog.class);
        assertEquals("公虎多", bet.title.getText().toString());
        // 50 is under the minimum of 100, so the toast refuses it.
        bet.editText.setText("50");
        click(bet.btnCommit);
        assertEquals("请输入不小于100的虎币数", ShadowToast.getTextOfLatestToast());
        // An eleven-digit amount exceeds the per-bet cap.
        bet.editText.setText("99999999999");
        click(bet.btnCommit);
        assertEquals("超出单次参与虎币上限", ShadowToast.getTextOfLatestToast());
        // Neither refused bet touched the server's balance.
        assertEquals(10000, server.state().user(me).hb);
    }

    @Test
    public void aBankerAndAPlayerBetArePaidWhenTheRoundIsDrawnAndTheHistoriesShowThem() throws ApiError {
        GameActions.open(server.state(), ROOM, GameActions.GUESS, 3);
        PlayPcJincaiDialog game = (PlayPcJincaiDialog) awaitDialog(PlayPcJincaiDialog.class);

        // play opens the banker dialog, whose minimum stake is 1000.
        click(game.play);
        HuDongDialog banker = (HuDongDialog) awaitDialog(HuDongDialog.class);
        banker.editText.setText("500");
        click(banker.btnCommit);
        assertEquals("请输入不小于1000的虎币数", ShadowToast.getTextOfLatestToast());
        // A valid stake without a chosen side is refused too.
        banker.editText.setText("2000");
        click(banker.btnCommit);
        assertEquals("请选择你认为会输的一方", ShadowToast.getTextOfLatestToast());
        // The left option on the pager's page picks the side titled 公虎多.
        click(banker.viewpager.findViewById(R.id.rb_left));
        assertEquals("公虎多", banker.tvTitle.getText().toString());
        // For an amount this large the available count drops to 0; the stake is then put back to
        // 2000.
        banker.editText.setText("99999999999");
        assertEquals("0", banker.availCount.getText().toString());
        banker.editText.setText("2000");
        click(banker.btnCommit);
        // Once the banker's stake is taken, the balance is 10000 - 2000 = 8000.
        Backend.await("the banker's stake", 10, () -> server.state().user(me).hb == 8000);
        banker.dismiss();

        click(game.findViewById(R.id.btn_up));
        JcXiaZhuDialog bet = (JcXiaZhuDialog) awaitDialog(JcXiaZhuDialog.class);
        bet.editText.setText("300");
        click(bet.btnCommit);
        Backend.await("the bet taken", 10, () -> "投入成功".equals(ShadowToast.getTextOfLatestToast()));
        Context app = RuntimeEnvironment.getApplication();
        // The app's copy follows by push: 8000 - 300 = 7700.
        Backend.await("the balance pushed", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.HB) == 7700);
        bet.dismiss();

        // Drawn with 1, 1, 0, which the draw history below lists as 公 公 母.
        GameActions.settle(server.state(), GameActions.GUESS, 1, 1, 0);
        // 7700 + 600 + 1700 = 10000, the starting balance, so between them the banker's 2000 and
        // the bet's 300 come back in full.
        Backend.await("the winnings pushed", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.HB) == 7700 + 600 + 1700);

        click(game.guessHistory);
        JcHistoryDialog mine = (JcHistoryDialog) awaitDialog(JcHistoryDialog.class);
        // Two entries: the banker's stake and the bet.
        Backend.await("my bets", 10, () -> mine.recyclerView.getAdapter().getItemCount() == 2);
        // Both totals read 2300, which is 2000 + 300.
        assertEquals("2300", mine.tvHubi.getText().toString());
        assertEquals("2300", mine.yinCoin.getText().toString());
        mine.dismiss();

        click(game.awardHistory);
        KjHistoryDialog draws = (KjHistoryDialog) awaitDialog(KjHistoryDialog.class);
        Backend.await("the draw listed", 10, () -> draws.recyclerView.getAdapter().getItemCount() > 0);
        // Runs the looper so the rows are laid out and position 0 has a view holder.
        idle();
        RecyclerView.ViewHolder first = draws.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("公 公 母", ((TextView) first.itemView.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void theShakeGameTakesABetOnOneOfItsSixOptions() throws ApiError {
        // Opens a shake round; the dialog awaited is a PlayPcShakeDialog, used through
        // PlayShakeDialog's fields.
        GameActions.open(server.state(), ROOM, GameActions.SHAKE, 0);
        PlayShakeDialog game = (PlayShakeDialog) awaitDialog(PlayPcShakeDialog.class);

        click(game.play);
        LyHuDongDialog banker = (LyHuDongDialog) awaitDialog(LyHuDongDialog.class);
        // The third page's left option is the outcome titled 总和末尾为0.
        click(banker.pages.get(2).rbLeft);
        assertEquals("总和末尾为0", banker.tvTitle.getText().toString());
        banker.editText.setText("1000");
        // A 1000 stake shows 100 as available.
        assertEquals("100", banker.availCount.getText().toString());
        click(banker.btnCommit);
        // 10000 - 1000 = 9000.
        Backend.await("the banker's stake", 10, () -> server.state().user(me).hb == 9000);
        banker.dismiss();

        // Moves to the same third page and runs the looper so its button can be tapped.
        game.viewPager.setCurrentItem(2);
        idle();
        click(game.pages.get(2).btnUp);
        LyXiaZhuDialog bet = (LyXiaZhuDialog) awaitDialog(LyXiaZhuDialog.class);
        assertEquals("总和末尾为0", bet.title.getText().toString());
        bet.editText.setText("100");
        // Entering 100 shows 1100 in getHubi before sending.
        assertEquals("1100", bet.getHubi.getText().toString());
        click(bet.btnCommit);
        // 9000 - 100 = 8900, both on the server and in the dialog's balance.
        Backend.await("the bet taken", 10, () -> server.state().user(me).hb == 8900
                && "8900".equals(bet.tvHubi.getText().toString()));
    }

    @Test
    public void theShakeGamesNextRoundReachesItsOpenDialogWhoseHistoryOpensInFront() throws ApiError {
        GameActions.open(server.state(), ROOM, GameActions.SHAKE, 0);
        PlayShakeDialog game = (PlayShakeDialog) awaitDialog(PlayPcShakeDialog.class);
        // Settles the first round and opens another; the dialog already open must move to the new
        // round number.
        GameActions.settle(server.state(), GameActions.SHAKE, 1, 2, 3);
        GameActions.Round next = GameActions.open(server.state(), ROOM, GameActions.SHAKE, 0);
        Backend.await("the next round shown", 10, () -> game.gameProcess.getText().toString().equals("游戏已进行" + next.round + "/10"));

        click(game.awardHistory);
        LyHistoryDialog draws = (LyHistoryDialog) awaitDialog(LyHistoryDialog.class);
        Backend.await("the draws listed", 10, () -> draws.recyclerView.getAdapter().getItemCount() > 0);
        // The history dialog is on top of the game dialog.
        assertSame(draws, ShadowDialog.getLatestDialog());
        // Exactly one shake game dialog is still showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PlayShakeDialog && d.isShowing()).count());
    }

    @Test
    public void leavingTheRoomClosesItsGameDialog() throws ApiError {
        GameActions.open(server.state(), ROOM, GameActions.SHAKE, 0);
        Dialog game = awaitDialog(PlayPcShakeDialog.class);
        // Taps exit, then the controller drives the lifecycle to destroy, so tearDown sees the
        // activity destroyed and skips leave.
        click(room.get().findViewById(R.id.img_live_exit));
        room.pause().stop().destroy();
        assertFalse(game.isShowing());
    }

    @Test
    public void aHostOpensARoundFromHisGuessGameAndItReachesHisRoom() {
        // A live room hosted by the guest, put straight into the server's state, makes him a host
        // who can open rounds.
        Room mine = new Room();
        mine.roomId = "g" + me;
        mine.hostUid = me;
        mine.living = true;
        server.state().putRoom(mine);
        // The host's own guess dialog, shown over the viewer's room activity.
        JincaiDialog host = new JincaiDialog(room.get());
        host.show();
        idle();
        // playTwo is a choice that stays selected once tapped.
        click(host.playTwo);
        assertTrue(host.playTwo.isSelected());
        click(host.play);
        Backend.await("the round opened", 10, () -> "开局成功".equals(ShadowToast.getTextOfLatestToast()));
        // The host's dialog starts its own countdown as well.
        Backend.await("the host's countdown", 10, () -> host.gameCountdown.getText().toString().startsWith("竞猜倒计时"));
        PlayPcJincaiDialog game = (PlayPcJincaiDialog) awaitDialog(PlayPcJincaiDialog.class);
        // The round's game dialog names the guest who opened it.
        assertEquals(server.state().user(me).nickName, game.nickName.getText().toString());

        // A second open while the round runs is refused.
        click(host.play);
        Backend.await("a second round refused", 10, () -> "本局还未结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the latest dialog Robolectric has seen is of the given type and showing, then
     * returns it; callers cast it to the class they need.
     */
    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        Backend.await(type.getSimpleName(), 10, () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void click(android.view.View view) {
        // Taps, then runs the main looper so the tap's posted work is done.
        view.performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
