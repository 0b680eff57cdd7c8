package com.melsatec.zhibo.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import cn.feihutv.melsatec.R;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.util2.LiveRoomLauncher;

import java.lang.ref.WeakReference;

/**
 * The games of a live room as the viewer's room (the PC room, LivePlayInPCActivity) opens them: on
 * a round's start push (or the landscape btn_game) the game's PC dialog with its status, and from it the bet, banker, history and
 * help dialogs of that game ("yxjc" the guess game, "lyzb" the shake game), the landscape ones
 * when the room is in landscape. One game dialog at a time in a room.
 */
public final class RoomGames {
    /**
     * Held weakly, so this static field does not keep a room's dialog alive; get() may return null
     * at any time.
     */
    private static WeakReference<Dialog> showing = new WeakReference<>(null);

    private RoomGames() {
    }

    /** A round started (push GameStartRound): opens its game, or tells the open shake dialog. */
    public static void onGameStart(Activity activity, String game, int round, String nickname, String roomId, boolean land) {
        Dialog dialog = showing.get();
        // Only a showing dialog of this same activity counts. Otherwise (none, hidden, or another
        // room's) the status is fetched and a new dialog opened.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            // The guess game's dialogs take the push themselves (PushMessageReceiver).
            if (dialog instanceof PlayShakeDialog && "lyzb".equals(game)) {
                ((PlayShakeDialog) dialog).onGameStart(round, nickname, roomId);
            }
            // Any open game dialog absorbs the push, even when the push is for the other game.
            return;
        }
        show(activity, game, land);
    }

    /** The room closes: its game dialog goes with it (and stops its timers). */
    public static void dismiss(Activity activity) {
        Dialog dialog = showing.get();
        // A dialog owned by another activity is left open.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            dialog.dismiss();
        }
    }

    /** A round was drawn (push GameResult): the open shake dialog shows it. */
    public static void onGameResult(String result, String game) {
        Dialog dialog = showing.get();
        // instanceof is false for null, so a cleared reference is skipped. The owner activity is
        // not compared here.
        if (dialog instanceof PlayShakeDialog && dialog.isShowing() && "lyzb".equals(game)) {
            ((PlayShakeDialog) dialog).onGameResult(result);
        }
    }

    /** Opens the game's dialog with its current status (getGameStatus). */
    public static void show(final Activity activity, final String game, final boolean land) {
        ApiRequests.getGameStatus(game, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (!response.success) {
                    Log.e("getGameStatus", response.errMsg);
                    return;
                }
                // The response can arrive after the room has closed, and showing a dialog on a
                // finishing activity could throw.
                if (activity.isFinishing()) {
                    return;
                }
                String data = response.data.getValue();
                PlayPcJincaiDialog.GameListener listener = listener(activity, game, land);
                Dialog dialog;
                if ("lyzb".equals(game)) {
                    PlayShakeDialog shake = land ? new PlaylandShakeDialog(activity, data) : new PlayPcShakeDialog(activity, data);
                    shake.setListener(listener);
                    dialog = shake;
                } else {
                    // OpenStyle picks the guess dialog's type; a missing value or one outside 1 to
                    // 3 falls back to 3.
                    int style = response.data.asJsonObject().optInt("OpenStyle", 3);
                    int type = style >= 1 && style <= 3 ? style : 3;
                    PlayPcJincaiDialog guess = land ? new PlayLandJincaiDialog(activity, type, data) : new PlayPcJincaiDialog(activity, type, data);
                    guess.setListener(listener);
                    dialog = guess;
                }
                // Checked again here because two requests can be in flight; the later response
                // replaces the earlier dialog.
                Dialog old = showing.get();
                if (old != null && old.isShowing()) {
                    old.dismiss(); // one game dialog at a time (two pushes may cross)
                }
                showing = new WeakReference<>(dialog);
                // onGameStart and dismiss compare against this owner.
                dialog.setOwnerActivity(activity);
                dialog.show();
            }
        });
    }

    private static PlayPcJincaiDialog.GameListener listener(final Activity activity, final String game, final boolean land) {
        final boolean shake = "lyzb".equals(game);
        return new PlayPcJincaiDialog.GameListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onBet(int betType, int playerCnt) {
                // The bet dialog follows the game and the orientation: Ly dialogs for the shake
                // game, Jc ones for the guess game.
                if (shake) {
                    (land ? new LyLandXiaZhuDialog(activity, betType, playerCnt) : new LyXiaZhuDialog(activity, betType, playerCnt)).show();
                } else if (land) {
                    new LandJcXiaZhuDialog(activity, betType, playerCnt).show();
                } else {
                    new JcXiaZhuDialog(activity, betType, playerCnt).show();
                }
            }

            @Override
            public void onPlay(int bankerCnt) {
                if (shake) {
                    (land ? new LyLandHuDongDialog(activity, bankerCnt) : new LyHuDongDialog(activity, bankerCnt)).show();
                } else {
                    (land ? new LandHuDongDialog(activity, bankerCnt) : new HuDongDialog(activity, bankerCnt)).show();
                }
            }

            @Override
            public void onGoRoom(String roomId) {
                // An empty room id (no starter) opens nothing.
                if (!TextUtils.isEmpty(roomId)) {
                    LiveRoomLauncher.launch(activity, roomId, "", 1, false);
                }
            }

            @Override
            public void onGuessHistory() {
                new JcHistoryDialog(activity, game).show();
            }

            @Override
            public void onAwardHistory() {
                if (shake) {
                    new LyHistoryDialog(activity, true).show();
                } else {
                    new KjHistoryDialog(activity, true).show();
                }
            }

            @Override
            public void onHelp() {
                new AlertDialog.Builder(activity)
                        .setMessage(shake ? R.string.game_help_lyzb : R.string.game_help_yxjc)
                        .setPositiveButton(R.string.game_help_ok, null)
                        .show();
            }

            @Override
            public void onSettleShown(int round) {
            }
        };
    }
}
