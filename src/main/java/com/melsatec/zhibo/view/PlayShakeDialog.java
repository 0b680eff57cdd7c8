/*
 * Shows a shake-game round to a viewer. onCreate builds three bet pages and parses the status JSON
 * passed to the constructor (round, countdown, counts, starter, bets). It then starts a one-second
 * tick that lowers countdown and redraws it through showCountdown, which also opens or locks
 * betting. RoomGames pushes later rounds and results into onGameStart and onGameResult on the same
 * state. dismiss removes the tick; bets, plays, history and closing go to the listener.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import app.listener.OnItemClickListener;
import com.melsatec.adapters.ViewPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shake game ("lyzb") as a viewer sees it: the round and its countdown (the guess game's 540
 * second cycle: bets until 120 are left), three pages of two options each (JincaiView types 3 to
 * 5) to bet on, and the three numbers once the round is drawn. Opened with the game's status
 * (getGameStatus); RoomGames hands it the round pushes. The listener is the guess game's.
 */
public class PlayShakeDialog extends Dialog {
    /** Seconds of a round, as in the guess game. */
    static final int CYCLE = 540;

    @BindView(R.id.guess_history)
    Button guessHistory;
    @BindView(R.id.award_history)
    Button awardHistory;
    @BindView(R.id.play)
    Button play;
    @BindView(R.id.game_process)
    TextView gameProcess;
    @BindView(R.id.game_countdown)
    TextView gameCountdown;
    @BindView(R.id.game_help)
    ImageView gameHelp;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.img_dot_1)
    ImageView imgDot1;
    @BindView(R.id.img_dot_2)
    ImageView imgDot2;
    @BindView(R.id.img_dot_3)
    ImageView imgDot3;
    @BindView(R.id.head_img1)
    ZQImageViewRoundOval headImg1;
    @BindView(R.id.head_img2)
    ZQImageViewRoundOval headImg2;
    @BindView(R.id.head_img3)
    ZQImageViewRoundOval headImg3;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.play_game)
    ImageView playGame;
    @BindView(R.id.lin_time_left)
    LinearLayout linTimeLeft;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.lin_clock)
    LinearLayout linClock;
    @BindView(R.id.end_bg)
    ImageView endBg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.go_room)
    Button goRoom;
    @BindView(R.id.lin_begin)
    LinearLayout linBegin;
    @BindView(R.id.list_horizontal)
    RecyclerView listHorizontal;

    /**
     * Parsed once in onCreate. The first missing key ends parsing, and every field after it keeps
     * its default.
     */
    private final String dataJson;
    private PlayPcJincaiDialog.GameListener listener;
    /**
     * Pages in type order 3, 4 and 5; page i carries options 2i+1 and 2i+2.
     */
    final List<JincaiView> pages = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Seconds left in the cycle. The tick lowers it with no floor, so it can go negative;
     * showCountdown clamps only the next-round text.
     */
    private int countdown;
    private int round = 1;
    private int totalRound = 1;
    private int playerCnt;
    private int bankerCnt;
    private String roomId;

    /**
     * Posts itself again every second until dismiss removes it. onGameStart only resets countdown
     * and leaves this loop running.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countdown--;
            showCountdown();
            handler.postDelayed(this, 1000);
        }
    };

    public PlayShakeDialog(Context context, String dataJson) {
        super(context, R.style.floag_dialog);
        this.dataJson = dataJson;
    }

    public void setListener(PlayPcJincaiDialog.GameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_dialog);
        ButterKnife.bind(this);
        final List<View> views = new ArrayList<>();
        for (int type = 3; type <= 5; type++) {
            // First option number of the page: type 3 gives 1, type 4 gives 3, type 5 gives 5.
            final int first = (type - 3) * 2 + 1;
            JincaiView page = new JincaiView(getContext(), type, 0, 0, 0, 0, true);
            page.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (listener != null) {
                        // With position 1 or 2, this gives the page's two options, e.g. 3 and 4 on
                        // the type 4 page, the same numbers showBets uses as keys. playerCnt is
                        // read at tap time.
                        listener.onBet(first + position - 1, playerCnt);
                    }
                }
            });
            pages.add(page);
            views.add(page.getView());
        }
        // Views are added in page order, so the pager index matches the dot index used below.
        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                imgDot1.setSelected(position == 0);
                imgDot2.setSelected(position == 1);
                imgDot3.setSelected(position == 2);
            }
        });
        // The change listener fires only on a page change, so the first page's dot is marked by
        // hand.
        imgDot1.setSelected(true);
        goRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // roomId comes from showStarter and stays null if the status never set it.
                    listener.onGoRoom(roomId);
                }
            }
        });

        try {
            JSONObject data = new JSONObject(dataJson);
            // A Round of 0 or below is shown as 1.
            round = Math.max(1, data.getInt("Round"));
            totalRound = data.getInt("TotalRound");
            // Cycle minus seconds elapsed since the round's Time. For example, 300 elapsed gives
            // 240 left, which is betting with 2'00" to go.
            countdown = CYCLE - (data.getInt("ServerTime") - data.getInt("Time"));
            playerCnt = data.getInt("PlayerCnt");
            bankerCnt = data.getInt("BankerCnt");
            showStarter(data.getString("Nickname"), data.getString("RoomId"));
            showBets(data.getJSONObject("BankerBet"), data.getJSONObject("PlayerBet"));
        } catch (JSONException e) {
            // On failure the dialog still shows, with whatever fields were read before the bad
            // key.
            e.printStackTrace();
        }
        // Draws the initial state at once; the first tick comes a second later.
        gameProcess.setText("游戏已进行" + round + "/" + totalRound);
        showCountdown();
        handler.postDelayed(tick, 1000);
    }

    private void showStarter(String nickname, String roomId) {
        this.roomId = roomId;
        // With no starter nickname, the whole starter row is hidden.
        linBegin.setVisibility(TextUtils.isEmpty(nickname) ? View.GONE : View.VISIBLE);
        nickName.setText(nickname);
    }

    private void showBets(JSONObject banker, JSONObject player) {
        for (int i = 0; i < pages.size(); i++) {
            // The bet maps are keyed "1" to "6" as strings; optInt gives 0 for a missing key,
            // which also leaves the banker flag off.
            String top = String.valueOf(i * 2 + 1);
            String bottom = String.valueOf(i * 2 + 2);
            pages.get(i).setBetAmounts(player.optInt(top), player.optInt(bottom), banker.optInt(top), banker.optInt(bottom));
            pages.get(i).setFirstBankerBetPlaced(banker.optInt(top) > 0);
            pages.get(i).setSecondBankerBetPlaced(banker.optInt(bottom) > 0);
        }
    }

    /** The phases of the guess game's countdown: betting, locked, drawing, next round. */
    private void showCountdown() {
        // Phases by seconds left: 120 and up, betting; 110 to 119, lock; 100 to 109, draw; below
        // 100, waiting for the next round.
        boolean open = countdown >= 120;
        for (JincaiView page : pages) {
            page.setBetEnabled(open);
        }
        play.setEnabled(open);
        // The landscape layout's binding has no clock.
        if (linClock != null) {
            // The clock shows only for 0 to 59 seconds left, within the next-round phase.
            linClock.setVisibility(countdown >= 0 && countdown < 60 ? View.VISIBLE : View.GONE);
            tvTimeLeft.setText(String.valueOf(countdown));
        }
        if (open) {
            int left = countdown - 120;
            // Betting time is what is left above 120. For example, countdown 185 gives left 65,
            // shown as 1'05".
            gameCountdown.setText("竞猜倒计时" + left / 60 + "'" + (left % 60 < 10 ? "0" : "") + left % 60 + "\"");
        } else if (countdown >= 110) {
            // For example, countdown 115 shows 0'5".
            gameCountdown.setText("锁定倒计时0'" + (countdown - 110) + "\"");
        } else if (countdown >= 100) {
            gameCountdown.setText("开奖倒计时0'" + (countdown - 100) + "\"");
        } else {
            // Negative countdowns show as 0'0"; countdown 65 shows 1'5".
            gameCountdown.setText("距离下局" + Math.max(0, countdown) / 60 + "'" + Math.max(0, countdown) % 60 + "\"");
        }
    }

    /** A new round of the shake game started (push GameStartRound). */
    public void onGameStart(int round, String nickname, String roomId) {
        // totalRound keeps the value from the status; only the round number comes with the push.
        this.round = round;
        if (round == 1) {
            // The starter is updated only on the first round of a game.
            showStarter(nickname, roomId);
        }
        gameProcess.setText("游戏已进行" + round + "/" + totalRound);
        // Back to a full cycle; the running tick carries on from 540.
        countdown = CYCLE;
        // The numbers show "?" until onGameResult fills them.
        tvNum1.setText("?");
        tvNum2.setText("?");
        tvNum3.setText("?");
        showCountdown();
    }

    /** The round was drawn (push GameResult): its three numbers. */
    public void onGameResult(String result) {
        try {
            // Needs a JSON array of at least three ints. With only two, the first two are shown
            // and the third keeps its old text.
            JSONArray numbers = new JSONArray(result);
            tvNum1.setText(String.valueOf(numbers.getInt(0)));
            tvNum2.setText(String.valueOf(numbers.getInt(1)));
            tvNum3.setText(String.valueOf(numbers.getInt(2)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this the handler would keep posting the tick and updating views after the dialog
        // is gone.
        handler.removeCallbacks(tick);
    }

    @OnClick({R.id.guess_history, R.id.award_history, R.id.play, R.id.game_help, R.id.img_jincai})
    public void onClick(View view) {
        // img_jincai is the close id here, and onPlay gets the banker count read from the status.
        PlayPcJincaiView.tell(listener, view.getId(), R.id.img_jincai, bankerCnt);
        // The dialog closes itself after onClose, but only when a listener received it.
        if (view.getId() == R.id.img_jincai && listener != null) {
            dismiss();
        }
    }
}
