/*
 * Holds one game round's host state. open and countdown are set from getGameStatus in start(), and
 * a tick lowers countdown every second through the shared Handler until stop(). When an open
 * round's countdown reaches 100 it calls gameSettle, and success clears open. preempt opens a
 * round and then calls start() again to reload. The asked counter makes only the newest
 * getGameStatus answer count.
 */
package com.melsatec.zhibo.view;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import org.json.JSONObject;

/**
 * The host's side of a game round, shared by JincaiDialog and ShakeDialog: the round and its
 * countdown from getGameStatus (the viewers' 540 second cycle), opening a round in the host's room
 * (gamePreempt) and drawing it (gameSettle) when the countdown reaches the draw.
 */
class HostGame {
    private final String name;
    private final TextView gameProcess;
    private final TextView gameCountdown;
    private final Handler handler = new Handler();
    /**
     * Whether a round is running. It is set from Status == 1 and cleared after a successful
     * settle.
     */
    private boolean open;
    /**
     * Seconds left in the cycle, counting down through the guessing, lock and draw phases in
     * show().
     */
    private int countdown;
    /**
     * The number of start() calls so far, used to recognise stale answers.
     */
    private int asked;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countdown--;
            show();
            // Settles only when the count lands exactly on 100 while the round is open.
            if (open && countdown == 100) {
                settle();
            }
            // Reposts itself with no end, so only stop() or the next start() halts it.
            handler.postDelayed(this, 1000);
        }
    };

    HostGame(String name, TextView gameProcess, TextView gameCountdown) {
        this.name = name;
        this.gameProcess = gameProcess;
        this.gameCountdown = gameCountdown;
    }

    /** Loads the round and starts the countdown; an answer to an earlier call is passed over. */
    void start() {
        // Each call takes a new number. An answer that arrives after a later start() no longer
        // matches and is dropped.
        final int ask = ++asked;
        ApiRequests.getGameStatus(name, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (ask != asked) {
                    return;
                }
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    open = data.optInt("Status") == 1;
                    // Time left is the cycle minus the time elapsed since the round began
                    // (ServerTime − Time). For example, 100 seconds elapsed leaves CYCLE − 100.
                    countdown = PlayShakeDialog.CYCLE - (data.optInt("ServerTime") - data.optInt("Time"));
                    gameProcess.setText("游戏已进行" + data.optInt("Round") + "/" + data.optInt("TotalRound"));
                    show();
                } else {
                    Log.e("getGameStatus", response.errMsg);
                }
            }
        });
        // Removing before posting keeps a single tick chain even when start() is called again.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    void stop() {
        handler.removeCallbacks(tick);
    }

    /** Opens the next round in the host's room. */
    void preempt(int openStyle) {
        ApiRequests.gamePreempt(name, openStyle, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    AppUtils.showToast("开局成功");
                    // Reloads the status so the countdown follows the new round.
                    start();
                } else if (response.code == 4702) {
                    AppUtils.showToast("本局还未结束");
                } else {
                    AppUtils.showToast("开局失败");
                }
            }
        });
    }

    private void settle() {
        ApiRequests.gameSettle(name, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // After this, show() displays the waiting text until the next start().
                    open = false;
                } else {
                    Log.e("gameSettle", response.errMsg);
                }
            }
        });
    }

    private void show() {
        if (!open) {
            gameCountdown.setText("等待开局");
        } else if (countdown >= 120) {
            // From 120 up, shows the guessing time left as m'ss". For example, countdown 185 gives
            // 65 seconds, shown as 1'05".
            gameCountdown.setText("竞猜倒计时" + (countdown - 120) / 60 + "'" + ((countdown - 120) % 60 < 10 ? "0" : "") + (countdown - 120) % 60 + "\"");
        } else if (countdown >= 110) {
            // From 110 to 119 the lock phase shows 0 to 9 seconds. Below 110 the draw phase shows
            // countdown − 100, clamped at 0.
            gameCountdown.setText("锁定倒计时0'" + (countdown - 110) + "\"");
        } else {
            gameCountdown.setText("开奖倒计时0'" + Math.max(0, countdown - 100) + "\"");
        }
    }
}
