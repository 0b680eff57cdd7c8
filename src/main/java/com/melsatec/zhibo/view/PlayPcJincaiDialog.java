/*
 * Runs one live guessing game inside a dialog. It counts down through betting, lock, draw and wait
 * phases, shows bet totals on two swipeable option pages, and plays a three-step result animation.
 * onCreate picks a layout by dialogType, seeds the round, countdown and bet totals from dataJson,
 * starts a one-second clock timer and a five-second bet refresh timer, and registers the dialog
 * with PushMessageReceiver. Timer ticks and push callbacks only post messages to countdownHandler,
 * which holds the countdown, round and result state and changes the views. A result push fills
 * settleNumbers and starts three chained animations, each begun when the previous one signals a
 * MARK event, while dismiss stops both timers and unregisters the dialog.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.flashview.FlashDataParser;
import com.melsatec.ui.flashview.FlashView;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayPcJincaiDialog extends Dialog implements PushMessageReceiver.PushMessageListener {

    /**
     * ButterKnife fills these fields in onCreate, so they stay null until setContentView and bind
     * have run there.
     */
    @BindView(R.id.lin_time)
    LinearLayout linTime;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;

    @BindView(R.id.game_help)
    ImageView gameHelp;
    @BindView(R.id.img_shake)
    ImageView imgShake;

    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;

    @BindView(R.id.game_countdown)
    TextView gameCountdown;

    @BindView(R.id.lin_clock)
    LinearLayout linClock;

    @BindView(R.id.img_dot_1)
    ImageView imgDot1;
    @BindView(R.id.img_dot_2)
    ImageView imgDot2;

    @BindView(R.id.end_bg)
    ImageView endBg;

    @BindView(R.id.lin_begin)
    LinearLayout linBegin;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.go_room)
    Button goRoom;

    @BindView(R.id.game_process)
    TextView gameProcess;

    @BindView(R.id.guess_history)
    Button guessHistory;
    @BindView(R.id.award_history)
    Button awardHistory;

    /**
     * Each flash view pairs with the play image of the same number: a result step shows the flash
     * view and hides the image, and a new round reverses that.
     */
    @BindView(R.id.flashview_one)
    FlashView flashviewOne;
    @BindView(R.id.flashview_two)
    FlashView flashviewTwo;
    @BindView(R.id.flashview_three)
    FlashView flashviewThree;
    @BindView(R.id.play_one)
    ImageView playOne;
    @BindView(R.id.play_two)
    ImageView playTwo;
    @BindView(R.id.play_three)
    ImageView playThree;

    @BindView(R.id.play)
    Button play;

    private Context context;
    /**
     * listener may stay null; every call site checks it at call time.
     */
    private GameListener listener;

    /**
     * options34View carries bet types 3 and 4 and options12View types 1 and 2, matching the
     * BankerBet and PlayerBet keys each one displays.
     */
    private JincaiView options34View;
    private JincaiView options12View;

    /**
     * The order of this list fixes the pager order: options12View's view is added at index 0 and
     * options34View's at index 1.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Both counts are read once from dataJson and passed unchanged to onBet and onPlay.
     */
    private int playerCnt;
    private int bankerCnt;

    /**
     * dialogType chooses the layout in onCreate and the animation names in the three show methods;
     * the values 1, 2 and 3 are handled.
     */
    private int dialogType;
    private String dataJson;
    private String nickname;
    private String roomId;
    private int pendingCount = 0;
    /**
     * Seconds left in the round. It is set to totalCountdown by a start message or derived from
     * server times in onCreate, lowered by one on each clock tick, and allowed to go below zero
     * until the next start.
     */
    private int countdown = 0;
    /**
     * Comes with each result push and is handed back through onSettleShown once the third
     * animation reaches its mark.
     */
    private int issueRound;
    /**
     * Holds the current round's three results in order; the show methods read indices 0, 1 and 2,
     * so the list is cleared on each new round before a result appends again.
     */
    private List<Integer> settleNumbers = new ArrayList<>();
    private boolean flashOneDone = false;
    private boolean flashTwoDone = false;
    private boolean flashThreeDone = false;
    private Timer clockTimer;
    private Timer betRefreshTimer;
    /**
     * 540 one-second ticks make a full round: 420 for betting (7'00"), 10 locked, 10 drawing, and
     * the last 100 counting down to the next round.
     */
    private int totalCountdown = 540;
    private int unusedCount = 0;
    /**
     * Starts at 1 and is replaced by the Round value from dataJson or by each start message; round
     * 6 turns on the end background and overtime counting.
     */
    private int round = 1;

    /**
     * Counts clock ticks spent at or below zero while round is 6.
     */
    private int overtimeCount = 0;

    /**
     * Only shown in the progress text; onCreate takes it from dataJson and each start message
     * resets it to 1 or 10 depending on whether roomId is empty.
     */
    private int totalRound = 6;

    /**
     * Callbacks out of the dialog. onBet gets a bet type from 1 to 4, chosen by page and position,
     * plus playerCnt; onPlay gets bankerCnt; onGoRoom gets the roomId current at click time;
     * onSettleShown gets the issueRound of the latest result push.
     */
    public interface GameListener {
        void onClose();
        void onBet(int betType, int playerCnt);
        void onPlay(int bankerCnt);
        void onGoRoom(String roomId);
        void onGuessHistory();
        void onAwardHistory();
        void onHelp();
        void onSettleShown(int round);
    }

    /**
     * Message codes: 1 is the one-second clock tick from clockTask, 2 is a new round from
     * onGameStart, 3 is a round result from onGameResult, and 4 is the five-second bet refresh
     * from betRefreshTask. The timer and push callbacks only post here, so every view change runs on
     * the thread that owns this handler.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 时间
                    if (countdown <= 0) {
                        // At or below zero in round 6, each tick adds one to overtimeCount.
                        if (round == 6) {
                            overtimeCount += 1;
                        }

                        if (overtimeCount <= 60) {

                        } else {

                        }
                    }

                    // The decrement comes before any display, so the first tick after a reset to
                    // 540 shows 539, that is 6'59" of betting.
                    countdown--;

                    // From 119 down, covering lock, draw and wait, both option views stop taking
                    // bets and play is disabled and greyed; above 119 only play is switched back
                    // on here.
                    if (countdown <= 119) {
                        if (options34View != null) {
                            options34View.setBetEnabled(false);
                        }
                        if (options12View != null) {
                            options12View.setBetEnabled(false);
                        }

                        play.setEnabled(false);
                        play.setBackgroundResource(R.drawable.gray_shape_100);
                    } else {


                        play.setEnabled(true);
                        play.setBackgroundResource(R.drawable.yellow_bg);

                    }

                    // The small clock appears at exactly 60 and counts 59 down to 0 on later
                    // ticks; above 60 and below 0 it is hidden. At 60 itself tvTimeLeft keeps its
                    // old text for that tick.
                    if (countdown == 60) {
                        linClock.setVisibility(View.VISIBLE);
                    } else if (countdown < 60 && countdown >= 0) {
                        tvTimeLeft.setText(countdown + "");
                    } else {
                        linClock.setVisibility(View.GONE);
                    }

                    // Phases: 120 and above betting, 110-119 locked, 100-109 drawing, below that the wait for the next round
                    if (countdown <= 0) {
                        // At zero or below the text stays at 0'0" and the break skips the log
                        // call; countdown keeps falling until a start message resets it.
                        gameCountdown.setText("距离下局0'0\"");
                        break;
                    } else if (countdown >= 120) {
                        // Betting time is shown without the 120 closing seconds, e.g. countdown
                        // 185 leaves 65 seconds, shown as 1'05" with the padding zero.
                        int minutes = (countdown-120)/60;
                        int seconds = (countdown-120)%60;
                        if (seconds < 10) {
                            gameCountdown.setText("竞猜倒计时" + minutes + "'0" + seconds + "\"");
                        } else {
                            gameCountdown.setText("竞猜倒计时" + minutes + "'" + seconds + "\"");
                        }
                    } else if (countdown >= 110) {
                        // In the lock and draw phases the remainder is 0 to 9 and is shown without
                        // a padding zero, e.g. 115 shows 0'5".
                        gameCountdown.setText("锁定倒计时0'" + (countdown-110) + "\"");
                    } else if (countdown >= 100) {
                        gameCountdown.setText("开奖倒计时0'" + (countdown-100) + "\"");
                    } else if (countdown > 0) {
                        // A wait of 60 to 99 is split into minutes and seconds, e.g. 75 shows
                        // 1'15"; below 60 only the seconds are shown.
                        if (countdown >= 60) {
                            int minutes = countdown/60;
                            int seconds = countdown%60;
                            if (seconds < 10) {
                                gameCountdown.setText("距离下局" + minutes + "'0" + seconds + "\"");
                            } else {
                                gameCountdown.setText("距离下局" + minutes + "'" + seconds + "\"");
                            }
                        } else {
                            gameCountdown.setText("距离下局0'" + countdown + "\"");
                        }
                    }

                    Log.e("time_left", countdown+"");
                    break;
                case 2:
                    Bundle bundle = (Bundle) msg.obj;
                    round = bundle.getInt("round");
                    String gameName = bundle.getString("gameName");
                    // A start message only acts when gameName is "yxjc"; starts for other games
                    // change nothing.
                    if (gameName.equals("yxjc")) {
                        nickname = bundle.getString("nickname");
                        roomId = bundle.getString("roomId");
                        // The begin banner with the nickname is only updated on round 1; later
                        // rounds leave it as it was.
                        if (round == 1) {
                            if (!TextUtils.isEmpty(nickname)) {
                                linBegin.setVisibility(View.VISIBLE);
                                nickName.setText(nickname);
                            } else {
                                linBegin.setVisibility(View.GONE);
                            }
                        }
                        // This overrides the TotalRound read in onCreate: an empty roomId means a
                        // single round, otherwise ten.
                        if (TextUtils.isEmpty(roomId)) {
                            totalRound = 1;
                        } else {
                            totalRound = 10;
                        }
                        linClock.setVisibility(View.GONE);
                        gameProcess.setText("游戏已进行" + round + "/" + totalRound);

                        // The reset writes 7'00" directly so the text is right for the second
                        // before the next tick, which will show 6'59".
                        countdown = totalCountdown;
                        gameCountdown.setText("竞猜倒计时7'00\"");
                        // Hiding the flash views and showing the play images undoes the previous
                        // round's result steps.
                        flashviewOne.setVisibility(View.GONE);
                        flashviewTwo.setVisibility(View.GONE);
                        flashviewThree.setVisibility(View.GONE);

                        playOne.setVisibility(View.VISIBLE);
                        playTwo.setVisibility(View.VISIBLE);
                        playThree.setVisibility(View.VISIBLE);

                        // Clearing matters because case 3 appends: without it, a second round's
                        // results would land at indices 3 to 5 while the animations still read 0
                        // to 2.
                        flashOneDone = false;
                        flashThreeDone = false;
                        flashTwoDone = false;
                        if (settleNumbers.size()>0) {
                            settleNumbers.clear();
                        }
                    }
                    break;
                case 3:
                    Bundle bundle1 = (Bundle) msg.obj;
                    String msgResult = bundle1.getString("msg");
                    issueRound = bundle1.getInt("issueRound");
                    String gameNamePush = bundle1.getString("gameName");
                    if (gameNamePush.equals("yxjc")) {
                        try {
                            // If the array has fewer than three integers, getInt throws and the
                            // exception is caught after the earlier values were already appended,
                            // so no animation starts. A second result in the same round appends
                            // three more values, and the animations read the first three again.
                            JSONArray resultArr = new JSONArray(msgResult);
                            settleNumbers.add(resultArr.getInt(0));
                            settleNumbers.add(resultArr.getInt(1));
                            settleNumbers.add(resultArr.getInt(2));

                            Log.e("gameSettleRes", settleNumbers.get(0) + "/" + settleNumbers.get(1) + "/" + settleNumbers.get(2));

                            showFirstResult();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    // The bet totals are applied inside the callback, at whatever point
                    // ApiRequests invokes it.
                    ApiRequests.getGameBet("yxjc", new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                // Any of the four keys in BankerBet or PlayerBet may be missing
                                // and then counts as "0"; a missing BankerBet or PlayerBet object
                                // throws JSONException and the whole refresh is skipped.
                                JSONObject dataObj = response.data.asJsonObject();
                                try {
                                    JSONObject bankerObj = dataObj.getJSONObject("BankerBet");
                                    JSONObject playerObj = dataObj.getJSONObject("PlayerBet");

                                    String bankerBet1 = "0";
                                    String bankerBet2 = "0";
                                    String bankerBet3 = "0";
                                    String bankerBet4 = "0";
                                    String playerBet1 = "0";
                                    String playerBet2 = "0";
                                    String playerBet3 = "0";
                                    String playerBet4 = "0";

                                    if (bankerObj.has("1")) {
                                        bankerBet1 = bankerObj.getString("1");
                                    }

                                    if (bankerObj.has("2")) {
                                        bankerBet2 = bankerObj.getString("2");
                                    }

                                    if (bankerObj.has("3")) {
                                        bankerBet3 = bankerObj.getString("3");
                                    }

                                    if (bankerObj.has("4")) {
                                        bankerBet4 = bankerObj.getString("4");
                                    }



                                    if (playerObj.has("1")) {
                                        playerBet1 = playerObj.getString("1");
                                    }

                                    if (playerObj.has("2")) {
                                        playerBet2 = playerObj.getString("2");
                                    }

                                    if (playerObj.has("3")) {
                                        playerBet3 = playerObj.getString("3");
                                    }

                                    if (playerObj.has("4")) {
                                        playerBet4 = playerObj.getString("4");
                                    }


                                    // Integer.valueOf throws NumberFormatException on a
                                    // non-numeric string, which the JSONException catch does not
                                    // cover.
                                    if (options34View != null) {
                                        // Each page shows the slots of both objects for its own
                                        // two options, the game types its click handler sends.
                                        options34View.setBetAmounts(Integer.valueOf(playerBet3), Integer.valueOf(playerBet4), Integer.valueOf(bankerBet3), Integer.valueOf(bankerBet4));
                                    }

                                    if (options12View != null) {
                                        options12View.setBetAmounts(Integer.valueOf(playerBet1), Integer.valueOf(playerBet2), Integer.valueOf(bankerBet1), Integer.valueOf(bankerBet2));
                                    }

                                    // The placed flags are only updated while betting is open,
                                    // above 119, so after the lock they keep the state of the last
                                    // refresh before it.
                                    if (countdown > 119) {
                                        if (Integer.valueOf(bankerBet3) > 0) {
                                            options34View.setFirstBankerBetPlaced(true);
                                        } else {
                                            options34View.setFirstBankerBetPlaced(false);
                                        }

                                        if (Integer.valueOf(bankerBet4) > 0) {
                                            options34View.setSecondBankerBetPlaced(true);
                                        } else {
                                            options34View.setSecondBankerBetPlaced(false);
                                        }

                                        if (Integer.valueOf(bankerBet1) > 0) {
                                            options12View.setFirstBankerBetPlaced(true);
                                        } else {
                                            options12View.setFirstBankerBetPlaced(false);
                                        }

                                        if (Integer.valueOf(bankerBet2) > 0) {
                                            options12View.setSecondBankerBetPlaced(true);
                                        } else {
                                            options12View.setSecondBankerBetPlaced(false);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On failure only the error text is logged; the views keep their
                                // previous totals.
                                Log.e("getGameBet", response.errMsg);
                            }
                        }
                    });





                    break;
                default:
                    break;
            }
        }
    };




    /**
     * Runs on the Timer's own thread, so it touches no views and only posts code 1 for the handler
     * to act on.
     */
    TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            // 一秒执行一次
            Message msg = new Message();
            msg.what = 1;
            countdownHandler.sendMessage(msg);
        }
    };

    /**
     * Runs on betRefreshTimer's thread every five seconds and only posts code 4, so the bet
     * request is started from the handler.
     */
    TimerTask betRefreshTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 4;
            countdownHandler.sendMessage(msg);
        }
    };

    /**
     * Of the push callbacks implemented here, only onGameStart and onGameResult do anything; this
     * one and the others have empty bodies.
     */
    @Override
    public void onPushMessage(int time, String content, String senderId, String headUrl) {


    }

    @Override
    public void onBarrageMessage(String sender, String message) {

    }

    @Override
    public void onJoinRoom(String roomId, int sex, int noble, int coin) {

    }

    @Override
    public void onLeaveRoom(int sex, String roomId) {

    }

    @Override
    public void onReceiveGift(String toId, int giftId, int goodNum, int giId, int giCount) {

    }

    @Override
    public void onGameStart(int round, String gameName, String nickname, String roomId, int totalRound, int openStyle) {
        // totalRound and openStyle are not forwarded; case 2 works out totalRound from roomId
        // instead. The values are copied into a Bundle so the handler reads them when it processes
        // the message.
        Message msg = countdownHandler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putInt("round", round);
        bundle.putString("gameName", gameName);
        bundle.putString("nickname", nickname);
        bundle.putString("roomId", roomId);
        msg.obj = bundle;
        countdownHandler.sendMessage(msg);

    }

    /**
     * openStyle is not forwarded; only msg, issueRound and gameName reach case 3.
     */
    @Override
    public void onGameResult(String msg, String gameName, int issueRound, int openStyle) {
        // obtainMessage takes a Message from the pool with what already set to 3.
        Message messageResult = countdownHandler.obtainMessage(3);
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putInt("issueRound", issueRound);
        bundle.putString("gameName", gameName);
        messageResult.obj = bundle;
        countdownHandler.sendMessage(messageResult);

    }

    @Override
    public void onPlayStateChanged(boolean isPlayed) {

    }

    @Override
    public void onRoomManagerChange(String roomId, boolean fromBottom) {

    }

    @Override
    public void onMineNew() {

    }

    @Override
    public void onLiveStateChanged() {

    }

    @Override
    public void onSocketReconnect() {

    }

    @Override
    public void onSocketDisconnect() {

    }

    @Override
    public void onPlayUrlUpdate(String liveId, boolean isDelete) {

    }

    @Override
    public void onValueChange(String roomId, int l, int diamond, int agentId) {

    }

    @Override
    public void onBanLive(String fromUid, String roomId) {

    }

    @Override
    public void onBanWatch(String fromUid, String roomId) {

    }

    @Override
    public void onJackpotResult(int coin) {

    }

    @Override
    public void onRoomFollow(String roomId) {

    }

    @Override
    public void onForceLive(String toUid) {

    }

    @Override
    public void onRoomBan(String roomId, String reason) {

    }

    @Override
    public void onAllMessage(String userid, String nickname, String roomId, String role, String content, int fans, int contribution, int popularity, String medals) {

    }


    /**
     * Can be called before or after show, since every use checks listener for null when it fires.
     */
    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Both timers are created here but only scheduled in onCreate, so a dialog that is never shown
     * never ticks; dataJson is kept unparsed until then.
     */
    public PlayPcJincaiDialog(Context context, int dialogType, String dataJson) {
        super(context, R.style.floag_dialog);
        this.context = context;
        this.dialogType = dialogType;
        this.dataJson = dataJson;
        clockTimer = new Timer();
        betRefreshTimer = new Timer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // dialogType 3, 2 and 1 each map to their own layout, and each layout must hold every view
        // bound above.
        if (dialogType == 3) {
            setContentView(R.layout.jincai_pc_dialog_view);
        } else if (dialogType == 2) {
            setContentView(R.layout.jincai_pc_dialog_grass_view);
        } else if (dialogType == 1) {
            setContentView(R.layout.jincai_pc_dialog_cipin_view);
        }

        // bind must follow setContentView, because it looks the annotated ids up in the dialog's
        // content.
        ButterKnife.bind(this);
        // From here on, push callbacks reach this dialog until dismiss removes it.
        PushMessageReceiver.listeners.add(this);

        // The first clock tick comes one second after onCreate and then every second; the first
        // bet refresh also comes after one second and then every five.
        clockTimer.schedule(clockTask, 1000, 1000);

        betRefreshTimer.schedule(betRefreshTask, 1000, 5000);


        // The options 1/2 page is added first, so it is page 0, and dot 1 marks it.
        options34View = new JincaiView(context, 1, 0, 0, 0, 0, true);
        options12View = new JincaiView(context, 2, 0, 0, 0, 0, true);

        views.add(options12View.getView());
        views.add(options34View.getView());
        viewPager.setAdapter(new GamePagerAdapter(views));
        viewPager.setCurrentItem(0);

        endBg.setImageResource(R.drawable.play_game_bg);

        // position 1 bets on type 3 and any other position bets on type 4. The options 1/2 page
        // uses types 1 and 2 in the same way.
        options34View.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    if (position == 1) {
                        listener.onBet(3, playerCnt);
                    } else {
                        listener.onBet(4, playerCnt);
                    }

                }
            }
        });

        options12View.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    if (position == 1) {
                        listener.onBet(1, playerCnt);
                    } else {
                        listener.onBet(2, playerCnt);
                    }

                }
            }
        });


        // If parsing fails before countdown is set, countdown stays 0, so the first tick takes it
        // to -1 and the text shows 0'0"; later steps in the try are skipped.
        try {
            JSONObject dataObj = new JSONObject(dataJson);

            round = dataObj.getInt("Round");
            totalRound = dataObj.getInt("TotalRound");

            // A Round of 0 is shown as round 1.
            if (round == 0) {
                round = 1;
            }

            int time = dataObj.getInt("Time");
            int serverTime = dataObj.getInt("ServerTime");
            // Elapsed server seconds are taken off the full round: with Time 1000 and ServerTime
            // 1100, 100 have passed, countdown becomes 440, and the text reads 5'20" of betting.
            countdown = totalCountdown - (serverTime-time);
            gameProcess.setText("游戏已进行" + round + "/" + totalRound);
            playerCnt = dataObj.getInt("PlayerCnt");
            bankerCnt = dataObj.getInt("BankerCnt");
            nickname = dataObj.getString("Nickname");
            roomId = dataObj.getString("RoomId");
            if (!TextUtils.isEmpty(nickname)) {
                nickName.setText(nickname);
            } else {
                linBegin.setVisibility(View.GONE);
            }

            // The click reads the roomId field when it happens, so a later start message's roomId
            // replaces the one from dataJson.
            goRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGoRoom(roomId);
                    }

                }
            });

            // These branches match the clock tick's text, except that the lock and draw remainders
            // get a padding zero here, e.g. 115 shows 0'05".
            if (countdown >= 120) {
                int minutes = (countdown-120)/60;
                int seconds = (countdown-120)%60;
                if (seconds < 10) {
                    gameCountdown.setText("竞猜倒计时" + minutes + "'0" + seconds + "\"");
                } else {
                    gameCountdown.setText("竞猜倒计时" + minutes + "'" + seconds + "\"");
                }
            } else if (countdown >= 110) {
                gameCountdown.setText("锁定倒计时0'0" + (countdown-110) + "\"");
            } else if (countdown >= 100) {
                gameCountdown.setText("开奖倒计时0'0" + (countdown-100) + "\"");
            } else if (countdown > 0) {
                if (countdown >= 60) {
                    int minutes = countdown/60;
                    int seconds = countdown%60;
                    if (seconds < 10) {
                        gameCountdown.setText("距离下局" + minutes + "'0" + seconds + "\"");
                    } else {
                        gameCountdown.setText("距离下局" + minutes + "'" + seconds + "\"");
                    }
                } else {
                    gameCountdown.setText("距离下局0'" + countdown + "\"");
                }
            } else if (countdown <= 0) {
                countdown = 540;
                gameCountdown.setText("竞猜倒计时7'00\"");
            }

            if (endBg != null) {
                // When the dialog opens in round 6 with under a minute left, the end background is
                // shown at once instead of after the third animation.
                if (round == 6) {
                    if (countdown < 60) {
                        endBg.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Bet totals are parsed as in the five-second refresh, but here the placed flags are
            // set whatever the phase.
            JSONObject bankerObj = dataObj.getJSONObject("BankerBet");
            JSONObject playerObj = dataObj.getJSONObject("PlayerBet");

            String bankerBet1 = "0";
            String bankerBet2 = "0";
            String bankerBet3 = "0";
            String bankerBet4 = "0";
            String playerBet1 = "0";
            String playerBet2 = "0";
            String playerBet3 = "0";
            String playerBet4 = "0";

            if (bankerObj.has("1")) {
                bankerBet1 = bankerObj.getString("1");
            }

            if (bankerObj.has("2")) {
                bankerBet2 = bankerObj.getString("2");
            }

            if (bankerObj.has("3")) {
                bankerBet3 = bankerObj.getString("3");
            }

            if (bankerObj.has("4")) {
                bankerBet4 = bankerObj.getString("4");
            }



            if (playerObj.has("1")) {
                playerBet1 = playerObj.getString("1");
            }

            if (playerObj.has("2")) {
                playerBet2 = playerObj.getString("2");
            }

            if (playerObj.has("3")) {
                playerBet3 = playerObj.getString("3");
            }

            if (playerObj.has("4")) {
                playerBet4 = playerObj.getString("4");
            }


            // Both views were created earlier in this method, so they need no null checks here.
            options34View.setBetAmounts(Integer.valueOf(playerBet3), Integer.valueOf(playerBet4), Integer.valueOf(bankerBet3), Integer.valueOf(bankerBet4));
            options12View.setBetAmounts(Integer.valueOf(playerBet1), Integer.valueOf(playerBet2), Integer.valueOf(bankerBet1), Integer.valueOf(bankerBet2));

            if (Integer.valueOf(bankerBet3) > 0) {
                options34View.setFirstBankerBetPlaced(true);
            } else {
                options34View.setFirstBankerBetPlaced(false);
            }

            if (Integer.valueOf(bankerBet4) > 0) {
                options34View.setSecondBankerBetPlaced(true);
            } else {
                options34View.setSecondBankerBetPlaced(false);
            }

            if (Integer.valueOf(bankerBet1) > 0) {
                options12View.setFirstBankerBetPlaced(true);
            } else {
                options12View.setFirstBankerBetPlaced(false);
            }

            if (Integer.valueOf(bankerBet2) > 0) {
                options12View.setSecondBankerBetPlaced(true);
            } else {
                options12View.setSecondBankerBetPlaced(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The dots are set after the try, so they start in step with page 0 even when dataJson
        // fails to parse.
        imgDot1.setSelected(true);
        imgDot2.setSelected(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the options 1/2 page and page 1 the options 3/4 page.
                if (position == 0) {
                    imgDot1.setSelected(true);
                    imgDot2.setSelected(false);
                } else {
                    imgDot2.setSelected(true);
                    imgDot1.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Timer.cancel leaves both timers unusable, so a dismissed dialog does not tick again.
        if (clockTimer != null) {
            clockTimer.cancel();
        }

        if (betRefreshTimer != null) {
            betRefreshTimer.cancel();
        }

        // Unregistering stops new push callbacks; messages already posted to countdownHandler stay
        // queued and are still handled.
        PushMessageReceiver.listeners.remove(this);
    }

    @OnClick({R.id.guess_history, R.id.award_history, R.id.play, R.id.img_shake, R.id.game_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guess_history:
                if (listener != null) {
                    listener.onGuessHistory();
                }
                break;
            case R.id.award_history:
                if (listener != null) {
                    listener.onAwardHistory();
                }
                break;
            case R.id.play:
                if (listener != null) {
                     // bankerCnt is the value read from dataJson when the dialog was created.
                     listener.onPlay(bankerCnt);
                }
                break;
            case R.id.img_shake:
                if (listener != null) {
                    // The shake image closes the game: the listener hears onClose first, then the
                    // dialog dismisses itself and stops its timers.
                    listener.onClose();
                }
                dismiss();
                break;
            case R.id.game_help:
                if (listener != null) {
                    listener.onHelp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * First step of the result chain; it reads settleNumbers.get(0), so case 3 must have appended
     * first. dialogType picks a pair of animation names, with zero choosing one and any other
     * number the other: type 3 uses prize04 for zero and prize03 otherwise, type 2 prize06 and
     * prize02, type 1 prize05 and prize01.
     */
    private void showFirstResult() {
        flashOneDone = true;
        flashviewOne.setVisibility(View.VISIBLE);
        playOne.setVisibility(View.GONE);
        if (dialogType == 3) {
            if (settleNumbers.get(0) == 0) {
                flashviewOne.load("prize04", "flashAnims");
                flashviewOne.play("prize04", 1);
            } else {
                flashviewOne.load("prize03", "flashAnims");
                flashviewOne.play("prize03", 1);
            }
        } else if (dialogType == 2) {
            if (settleNumbers.get(0) == 0) {
                flashviewOne.load("prize06", "flashAnims");
                flashviewOne.play("prize06", 1);
            } else {
                flashviewOne.load("prize02", "flashAnims");
                flashviewOne.play("prize02", 1);
            }
        } else if (dialogType == 1) {
            if (settleNumbers.get(0) == 0) {
                flashviewOne.load("prize05", "flashAnims");
                flashviewOne.play("prize05", 1);
            } else {
                flashviewOne.load("prize01", "flashAnims");
                flashviewOne.play("prize01", 1);
            }
        }


        // The MARK event stops this animation and starts step two, so each step begins only after
        // the previous one reaches its mark.
        flashviewOne.setEventCallback(new FlashDataParser.FlashEventCallback() {
            @Override
            public void onEvent(FlashDataParser.FlashViewEvent event, FlashDataParser.FlashEventData data) {
                if (event == FlashDataParser.FlashViewEvent.MARK) {
                    flashviewOne.stop();
                    showSecondResult();
                }
            }
        });
    }

    /**
     * Second step: the same as the first for settleNumbers.get(1), using flashviewTwo, playTwo and
     * the same name pairs per dialogType.
     */
    private void showSecondResult() {
        flashTwoDone = true;
        flashviewTwo.setVisibility(View.VISIBLE);
        playTwo.setVisibility(View.GONE);

        if (dialogType == 3) {
            if (settleNumbers.get(1) == 0) {
                flashviewTwo.load("prize04", "flashAnims");
                flashviewTwo.play("prize04", 1);
            } else {
                flashviewTwo.load("prize03", "flashAnims");
                flashviewTwo.play("prize03", 1);
            }
        } else if (dialogType == 2) {
            if (settleNumbers.get(1) == 0) {
                flashviewTwo.load("prize06", "flashAnims");
                flashviewTwo.play("prize06", 1);
            } else {
                flashviewTwo.load("prize02", "flashAnims");
                flashviewTwo.play("prize02", 1);
            }
        } else if (dialogType == 1) {
            if (settleNumbers.get(1) == 0) {
                flashviewTwo.load("prize05", "flashAnims");
                flashviewTwo.play("prize05", 1);
            } else {
                flashviewTwo.load("prize01", "flashAnims");
                flashviewTwo.play("prize01", 1);
            }
        }


        flashviewTwo.setEventCallback(new FlashDataParser.FlashEventCallback() {
            @Override
            public void onEvent(FlashDataParser.FlashViewEvent event, FlashDataParser.FlashEventData data) {
                // A MARK here hands on to the third step.
                if (event == FlashDataParser.FlashViewEvent.MARK) {
                    flashviewTwo.stop();
                    showThirdResult();
                }
            }
        });
    }

    /**
     * Last step, for settleNumbers.get(2), with the same name pairs.
     */
    private void showThirdResult() {
        flashThreeDone = true;
        flashviewThree.setVisibility(View.VISIBLE);
        playThree.setVisibility(View.GONE);

        if (dialogType == 3) {
            if (settleNumbers.get(2) == 0) {
                flashviewThree.load("prize04", "flashAnims");
                flashviewThree.play("prize04", 1);
            } else {
                flashviewThree.load("prize03", "flashAnims");
                flashviewThree.play("prize03", 1);
            }
        } else if (dialogType == 2) {
            if (settleNumbers.get(2) == 0) {
                flashviewThree.load("prize06", "flashAnims");
                flashviewThree.play("prize06", 1);
            } else {
                flashviewThree.load("prize02", "flashAnims");
                flashviewThree.play("prize02", 1);
            }
        } else if (dialogType == 1) {
            if (settleNumbers.get(2) == 0) {
                flashviewThree.load("prize05", "flashAnims");
                flashviewThree.play("prize05", 1);
            } else {
                flashviewThree.load("prize01", "flashAnims");
                flashviewThree.play("prize01", 1);
            }
        }


        flashviewThree.setEventCallback(new FlashDataParser.FlashEventCallback() {
            @Override
            public void onEvent(FlashDataParser.FlashViewEvent event, FlashDataParser.FlashEventData data) {
                // Only at the third mark is the round's result fully shown: round 6 brings up the
                // end background, and the listener gets issueRound.
                if (event == FlashDataParser.FlashViewEvent.MARK) {

                    flashviewThree.stop();
                    if (endBg != null) {
                        if (round == 6) {
                            endBg.setVisibility(View.VISIBLE);
                        }
                    }

                    if (listener != null) {
                        listener.onSettleShown(issueRound);
                    }
                }
            }
        });

    }



    /**
     * Pages are the prebuilt views from the shared list; they are attached when needed and removed
     * on destroy, never inflated here.
     */
    class GamePagerAdapter extends PagerAdapter {

        private List<View> views;
        /**
         * titles holds one entry per page, so getPageTitle covers both positions and would throw
         * for a third page.
         */
        String[] titles = new String[] {"礼物", "包裹"};

        public GamePagerAdapter (List<View> views){
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each item object is the page view itself, so identity decides the match.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is attached again whenever its page is re-created after
            // destroyItem removed it.
            container.addView(views.get(position));
            return views.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
