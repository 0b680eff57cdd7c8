/*
 * Shows a dialog where the user enters a stake for one of four guess options, previews the payout,
 * and submits it. onCreate sets the title and side index from betType and shows the stored
 * balance. It attaches a watcher that checks the input and recomputes the payout, reads the
 * per-level stake cap, and starts two requests: one for the user's game data, which fills
 * roundBets and the seat count, and loadGameBets for the banker and player totals. Clicks submit
 * the stake, open recharge, or fill the largest allowed amount. Both responses land in fields the
 * click handler reads, so a click made before they arrive sees the defaults: "0" totals and an
 * empty roundBets.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.umeng.analytics.MobclickAgent;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.activitys.RechargeActivity;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.listener.OnItemClickListener;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LandJcXiaZhuDialog extends Dialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_hubi)
    TextView tvHubi;
    @BindView(R.id.charge)
    Button charge;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.all_in)
    TextView allIn;
    @BindView(R.id.get_hubi)
    TextView getHubi;

    /**
     * Set by the caller to 1–4; it picks the title, betSide, payout multiplier and which
     * banker/player total pair is used. Any other value leaves the title unset, the payout at 0,
     * and betSide at 0.
     */
    private int betType;

    private OnItemClickListener betListener;
    /**
     * Empty until the user-game-data response arrives, then index 0 holds the value under key "1"
     * and index 1 the value under key "2", read through betSide; every use checks size() > 0
     * first.
     */
    private List<Integer> roundBets = new ArrayList<>();
    @BindView(R.id.left_join)
    TextView leftJoin;
    /**
     * Seats still open, computed as the level's maximum player count minus the current count, and
     * lowered by one on this user's first stake on the side.
     */
    private int leftSeats = 0;
    /**
     * Index into roundBets: 0 for types 1 and 2, 1 for types 3 and 4.
     */
    private int betSide = 0;
    /**
     * Banker and player totals per option as strings, keyed "1"–"4" in the getGameBet response; a
     * key absent from the response keeps the previous value, initially "0". Banker minus player is
     * the room left on that option.
     */
    private String bankerBet1 = "0";
    private String bankerBet2 = "0";
    private String bankerBet3 = "0";
    private String bankerBet4 = "0";
    private String playerBet1 = "0";
    private String playerBet2 = "0";
    private String playerBet3 = "0";
    private String playerBet4 = "0";
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.left_join_count)
    TextView leftJoinCount;

    /**
     * Stays 0 when no bet config exists for the user's level, which also turns off the watcher's
     * limit checks.
     */
    private int maxBet;//单位注上限
    private Context context;
    /**
     * Replaced by PlayerCnt once the user-game-data response arrives.
     */
    private int playerCount;//报名人数

    public LandJcXiaZhuDialog(Context context, int betType, int playerCount) {
        super(context, R.style.floag_dialog);
        this.context = context;
        this.betType = betType;
        this.playerCount = playerCount;
    }

    public void setBetListener(OnItemClickListener betListener) {
        this.betListener = betListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jcxiazhu_land_dialog);
        // Binding must run before any view field is touched; until then all @BindView fields are
        // null.
        ButterKnife.bind(this);

        if (betType == 1) {
            betSide = 0;
            title.setText("公虎多");
        } else if (betType == 2) {
            betSide = 0;
            title.setText("母虎多");
        } else if (betType == 3) {
            betSide = 1;
            title.setText("三只一样");
        } else if (betType == 4) {
            betSide = 1;
            title.setText("三只不一样");
        }

        int leftHubi = PrefsUtil.loadUserInfo(context).getHb();
        String hubi = "";
        // Amounts of 10000 or more are shown in units of ten thousand, truncated to two decimals;
        // e.g. 123456 → movePointLeft(4) gives 12.3456 → ROUND_DOWN gives 12.34, then the suffix.
        // The same formatting is used for payout, room and balance below.
        if (leftHubi >= 10000) {
            hubi = new BigDecimal(leftHubi).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
        } else {
            hubi = leftHubi + "";
        }
        tvHubi.setText(hubi);//用户虎币
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; clearing the field resets the payout preview to "0".
                if (!TextUtils.isEmpty(editText.getText())) {
                    // Limit checks run only when maxBet exceeds 100. A stake above maxBet or above
                    // the stored balance shows a toast and returns, so the payout preview is not
                    // updated. A parse failure here is swallowed and handled by the check below.
                    if (maxBet > 100) {
                        try {
                            int betVal = Integer.valueOf(editText.getText().toString());
                            if (betVal > maxBet) {
                                AppUtils.showToast("超出单次参与虎币上限");
                                return;
                            } else if (Integer.valueOf(editText.getText().toString()) > PrefsUtil.loadUserInfo(context).getHb()) {
                                AppUtils.showToast("余额不足！");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Payout multipliers: types 1 and 2 pay ×2, type 3 pays ×5, type 4 pays 1.25×
                    // with integer division, e.g. 100 gives 125 and 103 gives 128. Input that is
                    // not a number, such as an over-long value, leaves the previous payout text in
                    // place.
                    try {
                        Integer.valueOf(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    int payout;
                    if (betType == 1) {
                        payout = Integer.valueOf(editText.getText().toString()) * 2;
                    } else if (betType == 2) {
                        payout = Integer.valueOf(editText.getText().toString()) * 2;
                    } else if (betType == 3) {
                        payout = Integer.valueOf(editText.getText().toString()) * 5;
                    } else if (betType == 4) {
                        payout = Integer.valueOf(editText.getText().toString()) + Integer.valueOf(editText.getText().toString()) / 4;
                    } else
                        payout = 0;

                    String payoutText = "";
                    if (payout >= 10000) {
                        payoutText = new BigDecimal(payout).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
                    } else {
                        payoutText = payout + "";
                    }
                    getHubi.setText(payoutText);
                } else {
                    getHubi.setText("0");
                }
            }
        });

        int playerLevel = PrefsUtil.loadUserInfo(context).getLevel();
        // If no config matches the level, gameBet is null: maxBet stays 0 and the seat count is
        // never computed in the response below.
        SysDataEntity.SysGameBetBean gameBet = SysDataManager.getInstance().getGameBetByLevel(playerLevel);
        if (gameBet != null) {
            maxBet = Integer.valueOf(gameBet.getMaxPlayerBat());
        }
        // Asynchronous; the callback writes fields that onClick reads later. gameBet is captured
        // from the enclosing method.
        ApiRequests.getUserGameDataV3("yxjc", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject jsonObject = response.data.asJsonObject();
                    playerCount = JsonUtils.optInt(jsonObject, "PlayerCnt");
                    JSONObject alreadyBetObj = JsonUtils.optJSONObject(jsonObject, "RoundPlayerBet");
                    // Order matters: the first entry must be side 0 and the second side 1 to match
                    // betSide.
                    roundBets.add(JsonUtils.optInt(alreadyBetObj, "1"));
                    roundBets.add(JsonUtils.optInt(alreadyBetObj, "2"));
                    if (gameBet != null) {
                        int maxCount = Integer.valueOf(gameBet.getMaxPlayerCnt());
                        // E.g. a maximum of 10 players with 7 already joined leaves 3.
                        leftSeats = maxCount - playerCount;
                        leftJoin.setText(String.valueOf(leftSeats));
                    }
                } else {
                    Log.e("getUserGameData", response.errMsg);
                }
            }
        });
        loadGameBets();
    }

    /**
     * Fetches banker and player totals for all four options, stores the keys present, and shows
     * the remaining room for the current betType. It is called from onCreate and again after each
     * successful stake. Both objects are read before any field is written, so if either is missing
     * the JSONException leaves every total unchanged.
     */
    private void loadGameBets() {
        ApiRequests.getGameBet("yxjc", new ResultCallback() {
            @Override
            public void onResult(ApiResponse resp) {
                if (resp.success) {
                    JSONObject jsonObject = resp.data.asJsonObject();
                    JSONObject bankerBet = null;
                    JSONObject playerBet = null;
                    try {
                        bankerBet = jsonObject.getJSONObject("BankerBet");
                        playerBet = jsonObject.getJSONObject("PlayerBet");
                        if (bankerBet.has("1")) {
                            bankerBet1 = bankerBet.getString("1");
                        }
                        if (bankerBet.has("2")) {
                            bankerBet2 = bankerBet.getString("2");
                        }
                        if (bankerBet.has("3")) {
                            bankerBet3 = bankerBet.getString("3");
                        }
                        if (bankerBet.has("4")) {
                            bankerBet4 = bankerBet.getString("4");
                        }
                        if (playerBet.has("1")) {
                            playerBet1 = playerBet.getString("1");
                        }
                        if (playerBet.has("2")) {
                            playerBet2 = playerBet.getString("2");
                        }
                        if (playerBet.has("3")) {
                            playerBet3 = playerBet.getString("3");
                        }
                        if (playerBet.has("4")) {
                            playerBet4 = playerBet.getString("4");
                        }
                        if (betType == 1) {
                            // E.g. banker 50000 and player 12000 give 38000, shown as 3.80 with
                            // the suffix.
                            int num = Integer.valueOf(bankerBet1) - Integer.valueOf(playerBet1);
                            String leftCount = "";
                            if (num >= 10000) {
                                leftCount = new BigDecimal(num).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
                            } else {
                                leftCount = num + "";
                            }
                            leftJoinCount.setText(leftCount);
                        } else if (betType == 2) {
                            int num = Integer.valueOf(bankerBet2) - Integer.valueOf(playerBet2);
                            String leftCount = "";
                            if (num >= 10000) {
                                leftCount = new BigDecimal(num).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
                            } else {
                                leftCount = num + "";
                            }
                            leftJoinCount.setText(leftCount);
                        } else if (betType == 3) {
                            int num = Integer.valueOf(bankerBet3) - Integer.valueOf(playerBet3);
                            String leftCount = "";
                            if (num >= 10000) {
                                leftCount = new BigDecimal(num).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
                            } else {
                                leftCount = num + "";
                            }
                            leftJoinCount.setText(leftCount);
                        } else if (betType == 4) {
                            int num = Integer.valueOf(bankerBet4) - Integer.valueOf(playerBet4);
                            String leftCount = "";
                            if (num >= 10000) {
                                leftCount = new BigDecimal(num).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
                            } else {
                                leftCount = num + "";
                            }
                            leftJoinCount.setText(leftCount);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("getGameBet", resp.errMsg);
                }
            }
        });
    }

    @OnClick({R.id.btn_commit, R.id.charge, R.id.all_in})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Checks run in this order: non-empty, parseable as an int (otherwise the same
                // over-limit toast as the watcher), at least 100, and player level at least 6.
                // Only then is the request sent.
                if (!TextUtils.isEmpty(editText.getText())) {
                    try {
                        Integer.valueOf(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        AppUtils.showToast("超出单次参与虎币上限");
                        return;
                    }
                    if (Integer.valueOf(editText.getText().toString()) < 100) {
                        AppUtils.showToast("请输入不小于100的虎币数");
                        return;
                    }
                    int playerLevel = PrefsUtil.loadUserInfo(context).getLevel();
                    if (playerLevel < 6) {
                        AppUtils.showToast("超出等级限制,无法下注");
                        return;
                    }

                    // The balance is captured before the request so the success path subtracts the
                    // stake from the value seen at submit time.
                    final int finalHubi = PrefsUtil.loadUserInfo(context).getHb();
                    final int betAmount = Integer.valueOf(editText.getText().toString());
                    ApiRequests.gameBet("yxjc", "player", betType, betAmount, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse apiResponse) {

                            if (apiResponse.success) {
                                // A previous stake of 0 on this side means this stake takes a new
                                // seat, so leftSeats drops by one, never below 0.
                                if (roundBets.size() > 0) {
                                    int currentBet = roundBets.get(betSide);
                                    if (currentBet == 0) {//进入了
                                        if (leftSeats > 0) {
                                            leftSeats--;
                                        }
                                        leftJoin.setText(leftSeats + "");
                                    }
                                }

                                // The stake submitted with the request is used here, so a change
                                // made while the request was pending does not affect the balance
                                // shown or the roundBets total.
                                int balance = finalHubi - betAmount;
                                String balanceText = "";
                                if (balance >= 10000) {
                                    balanceText = new BigDecimal(balance).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
                                } else {
                                    balanceText = balance + "";
                                }
                                tvHubi.setText(balanceText);

                                // The listener is told with position 1 only after a successful
                                // stake.
                                if (betListener != null) {
                                    betListener.onItemClick(1);
                                }
                                // Adds the stake to this side's total so the next first-stake
                                // check and the all_in headroom both include it.
                                if (roundBets.size() > 0) {
                                    int newBet = roundBets.get(betSide) + betAmount;
                                    roundBets.set(betSide, newBet);
                                }
                                // Reloads totals so the room display reflects the new stake.
                                loadGameBets();
                            } else {
                                if (apiResponse.code == 4704) {//庄家押注不够，无法押注
                                    AppUtils.showToast("庄家押注不够，无法押注");
                                } else if (apiResponse.code == 4707) {//加入次数超出等级限制
                                    AppUtils.showToast("今日坐闲次数超出等级限制");
                                } else if (apiResponse.code == 4708) {//坐闲押注虎币超出等级限制
                                    AppUtils.showToast("坐闲押注虎币超出等级限制");
                                } else if (apiResponse.code == 4701) {//未在竞猜时间，下局再来
                                    AppUtils.showToast("未在竞猜时间，下局再来");
                                }
                                // Every failure is logged, including codes without a specific
                                // toast.
                                Log.e("gameBet", apiResponse.errMsg);
                            }
                        }
                    });
                } else {
                    AppUtils.showToast("请输入虎币数");
                }

                break;
            case R.id.charge:
                MobclickAgent.onEvent(getContext(), "10046");
                Intent intent = new Intent(context, RechargeActivity.class);
                // Tells the recharge screen where it was opened from.
                intent.putExtra("fromWhere", "我要竞猜页面");
                context.startActivity(intent);
                break;
            case R.id.all_in:
                MobclickAgent.onEvent(getContext(), "10045");
                // all_in fills in the smallest of three limits: room left on the option (banker
                // minus player), this user's headroom (maxBet minus what they already staked on
                // the side), and the stored balance. E.g. maxBet 5000, already staked 1000 →
                // headroom 4000; room 6000; balance 3000 → 3000. Without roundBets loaded it fills
                // the balance. Setting the text fires the watcher, which recomputes the payout.
                int roomLeft = 0;
                if (betType == 1) {
                    roomLeft = Integer.valueOf(bankerBet1) - Integer.valueOf(playerBet1);
                } else if (betType == 2) {
                    roomLeft = Integer.valueOf(bankerBet2) - Integer.valueOf(playerBet2);
                } else if (betType == 3) {
                    roomLeft = Integer.valueOf(bankerBet3) - Integer.valueOf(playerBet3);
                } else if (betType == 4) {
                    roomLeft = Integer.valueOf(bankerBet4) - Integer.valueOf(playerBet4);
                }

                if (roundBets.size() > 0) {
                    // Headroom below room: fill the headroom, or the balance if that is not
                    // larger.
                    if (maxBet - roundBets.get(betSide) < roomLeft) {
                        if (PrefsUtil.loadUserInfo(context).getHb() > maxBet - roundBets.get(betSide)) {
                            editText.setText((maxBet - roundBets.get(betSide)) + "");
                        } else {
                            editText.setText(PrefsUtil.loadUserInfo(context).getHb() + "");
                        }
                    } else if (PrefsUtil.loadUserInfo(context).getHb() >= roomLeft) {//竞猜余额
                        editText.setText(roomLeft + "");
                    } else {
                        editText.setText(PrefsUtil.loadUserInfo(context).getHb() + "");
                    }
                } else {
                    editText.setText(PrefsUtil.loadUserInfo(context).getHb() + "");
                }
                break;
        }
    }
}
