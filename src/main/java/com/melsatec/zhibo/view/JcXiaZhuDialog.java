/*
 * A dialog for staking tiger coins (虎币) on one of four guessing outcomes, chosen by the type
 * passed to the constructor. onCreate binds the views, sets the title and round slot, and shows
 * the stored balance. It also installs a watcher that previews the payout as the amount is typed,
 * reads the per-level single-bet cap, and starts two independent requests: one for the user's
 * participation count and round totals, and refreshBetData for the banker and player pool sizes.
 * Their callbacks fill shared fields that onClick later reads to submit a bet, fill an all-in
 * amount or open recharge. Because the responses may arrive late or never, the click paths check
 * roundBets for emptiness and fall back on the "0" string defaults.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.listener.OnItemClickListener;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util2.JsonUtils;

import app.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞猜下注dialog
 */

public class JcXiaZhuDialog extends Dialog {

    /**
     * Outcome chosen by the caller, from 1 to 4; it picks the title, the payout multiplier, the
     * round slot and which banker/player pair is read, and is sent to the server as the bet type.
     */
    private int betType;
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
    //剩余参与
    @BindView(R.id.left_join)
    TextView leftJoin;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    //剩余允许投入
    @BindView(R.id.left_join_count)
    TextView leftJoinCount;
    /**
     * Replaced by the server's PlayerCnt once the user-data request succeeds; it is only used to
     * derive remainingJoin.
     */
    private int playerCount;
    /**
     * Holds zero or two entries, added together from RoundPlayerBet keys "1" and "2", so any
     * non-empty list can be indexed by roundIndex 0 or 1.
     */
    private List<Integer> roundBets = new ArrayList<>();//竞猜本轮玩家总下注

    /**
     * Notified with 1 after each successful bet; may stay null.
     */
    private OnItemClickListener betListener;
    /**
     * Stays 0 unless the level entry exists and the user-data request succeeds.
     */
    private int remainingJoin = 0;//剩余参与

    private Context context;

    /**
     * Slot in roundBets: 0 for types 1 and 2, which share the "1" round total, and 1 for types 3
     * and 4, which share the "2" total.
     */
    private int roundIndex = 0;
    /**
     * Stays 0 when no level entry is found, which also disables the limit checks in the text
     * watcher.
     */
    private int maxBet;//单次参与上限
    /**
     * Kept as numeric strings so Integer.valueOf works on the "0" defaults before the pool
     * response arrives; index n matches bet type n.
     */
    private String bankerBet1 = "0";//公虎本轮可投入的虎币
    private String bankerBet2 = "0";
    private String bankerBet3 = "0";
    private String bankerBet4 = "0";
    private String playerBet1 = "0";
    private String playerBet2 = "0";
    private String playerBet3 = "0";
    private String playerBet4 = "0";


    /**
     * Nothing is read or requested here; all loading waits for onCreate, after the content view
     * exists.
     */
    public JcXiaZhuDialog(Context context, int type, int playerCount) {
        super(context, R.style.floag_dialog);
        this.context = context;
        this.betType = type;
        this.playerCount = playerCount;

    }

    public void setBetListener(OnItemClickListener betListener) {
        this.betListener = betListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jcxiazhu_dialog);
        ButterKnife.bind(this);
        // A type outside 1 to 4 leaves the title untouched and roundIndex at 0.
        if (betType == 1) {
            title.setText("公虎多");
            roundIndex = 0;
        } else if (betType == 2) {
            title.setText("母虎多");
            roundIndex = 0;
        } else if (betType == 3) {
            title.setText("三只一样");
            roundIndex = 1;
        } else if (betType == 4) {
            title.setText("三只不一样");
            roundIndex = 1;
        }

        //设置虎币信息
        int hubi = PrefsUtil.loadUserInfo(context).getHb();
        String hubiStr = "";
        // Amounts of ten thousand or more are shown in 万 with two decimals truncated, e.g. 123456
        // becomes 12.3456 and then 12.34万.
        if (hubi >= 10000) {
            hubiStr = new BigDecimal(hubi).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万";
        } else {
            hubiStr = hubi + "";
        }
        tvHubi.setText(hubiStr);

        //虎币
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-parses the text; input that is not an int leaves the previous
                // preview in place, and clearing the field resets the preview to 0.
                if (!TextUtils.isEmpty(editText.getText())) {
                    try {
                        Integer.valueOf(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The cap and balance checks run only when the per-level cap is above 100, so
                    // with no level data any amount is previewed.
                    if (maxBet > 100) {
                        try {
                            // A toast and return leave the previous preview on screen. A value
                            // that does not parse as an int has already returned above.
                            if (Integer.valueOf(editText.getText().toString()) > maxBet) {
                                AppUtils.showToast("超出单次参与虎币上限");
                                return;
                            }
                            if (Integer.valueOf(editText.getText().toString()) > PrefsUtil.loadUserInfo(context).getHb()) {
                                AppUtils.showToast("余额不足！");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Payout is stake times 2 for types 1 and 2 and times 5 for type 3; an unknown
                    // type previews 0.
                    int payout = 0;
                    if (betType == 1) {
                        payout = Integer.valueOf(editText.getText().toString()) * 2;
                    } else if (betType == 2) {
                        payout = Integer.valueOf(editText.getText().toString()) * 2;
                    } else if (betType == 3) {
                        payout = Integer.valueOf(editText.getText().toString()) * 5;
                    } else if (betType == 4) {
                        // Type 4 pays the stake plus a quarter, with integer division: 100 gives
                        // 125, and 150 gives 150 + 37 = 187.
                        payout = Integer.valueOf(editText.getText().toString()) + Integer.valueOf(editText.getText().toString()) / 4;
                    }
                    String payoutText = "";
                    if (payout >= 10000) {
                        payoutText = new BigDecimal(payout).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万";
                    } else {
                        payoutText = payout + "";
                    }
                    getHubi.setText(payoutText);
                } else {
                    getHubi.setText("0");
                }
            }
        });

        //获取当前会员单次参与上限
        int userLevel = PrefsUtil.loadUserInfo(context).getLevel();
        // The level is read from the stored user info, so the cap reflects the profile as last
        // saved locally.
        SysDataEntity.SysGameBetBean gameBetBean = SysDataManager.getInstance().getGameBetByLevel(userLevel);
        if (gameBetBean != null) {
            maxBet = Integer.valueOf(gameBetBean.getMaxPlayerBat());
        }

        //获取游戏用户信息
        ApiRequests.getUserGameDataV3("yxjc", new ResultCallback() {
            @Override
            public void onResult(ApiResponse resp) {
                // Both round totals are appended on every successful response, and an absent key
                // is read through optInt.
                if (resp.success) {
                    JSONObject data = resp.data.asJsonObject();
                    playerCount = JsonUtils.optInt(data, "PlayerCnt");
                    JSONObject roundplayerbet = JsonUtils.optJSONObject(data, "RoundPlayerBet");
                    roundBets.add(JsonUtils.optInt(roundplayerbet, "1"));
                    roundBets.add(JsonUtils.optInt(roundplayerbet, "2"));

                    if (gameBetBean != null) {
                        // Remaining participations equal the level's maximum count minus the count
                        // already used, e.g. 10 - 3 = 7; without a level entry the label is not
                        // updated.
                        remainingJoin = Integer.valueOf(gameBetBean.getMaxPlayerCnt()) - playerCount;
                        leftJoin.setText(String.valueOf(remainingJoin));
                    }
                } else {
                    LogUtil.e("getUserGameData", resp.errMsg);
                }
            }
        });

        //获取游戏庄下注信息
        refreshBetData();
    }


    /**
     * Fetches the banker and player pools and shows how much more can be staked on this dialog's
     * outcome; it is called from onCreate and again after every successful bet.
     */
    private void refreshBetData() {
        ApiRequests.getGameBet("yxjc", new ResultCallback() {
            @Override
            public void onResult(ApiResponse resp) {
                if (resp.success) {
                    JSONObject data = resp.data.asJsonObject();
                    try {
                        JSONObject bankbet = data.getJSONObject("BankerBet");
                        JSONObject playerbet = data.getJSONObject("PlayerBet");
                        // Keys missing from the response keep their earlier values, so a partial
                        // reply still leaves every field parseable.
                        if (bankbet.has("1")) {
                            bankerBet1 = bankbet.getString("1");
                        }
                        if (bankbet.has("2")) {
                            bankerBet2 = bankbet.getString("2");
                        }
                        if (bankbet.has("3")) {
                            bankerBet3 = bankbet.getString("3");
                        }
                        if (bankbet.has("4")) {
                            bankerBet4 = bankbet.getString("4");
                        }
                        if (playerbet.has("1")) {
                            playerBet1 = playerbet.getString("1");
                        }
                        if (playerbet.has("2")) {
                            playerBet2 = playerbet.getString("2");
                        }
                        if (playerbet.has("3")) {
                            playerBet3 = playerbet.getString("3");
                        }
                        if (playerbet.has("4")) {
                            playerBet4 = playerbet.getString("4");
                        }

                        // The room left equals the banker's stake minus what players have already
                        // put in on the same outcome, e.g. 8000 - 3000 = 5000.
                        if (betType == 1) {
                            int num = Integer.valueOf(bankerBet1) - Integer.valueOf(playerBet1);
                            String numStr = "";
                            if (num >= 10000) {
                                // Unlike the balance, which is truncated, this divides as a double
                                // and rounds to two places, so 123456 is shown as 12.35万.
                                numStr = new BigDecimal(num / 10000D).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "万";
                            } else {
                                numStr = num + "";
                            }
                            LogUtil.e("jcxzzz", num + "");
                            leftJoinCount.setText(numStr);
                        } else if (betType == 2) {
                            int num = Integer.valueOf(bankerBet2) - Integer.valueOf(playerBet2);
                            String numStr = "";
                            if (num >= 10000) {
                                numStr = new BigDecimal(num / 10000D).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "万";
                            } else {
                                numStr = num + "";
                            }
                            leftJoinCount.setText(numStr);
                        } else if (betType == 3) {
                            int num = Integer.valueOf(bankerBet3) - Integer.valueOf(playerBet3);
                            String numStr = "";
                            if (num >= 10000) {
                                numStr = new BigDecimal(num / 10000D).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "万";
                            } else {
                                numStr = num + "";
                            }
                            leftJoinCount.setText(numStr);
                        } else if (betType == 4) {
                            int num = Integer.valueOf(bankerBet4) - Integer.valueOf(playerBet4);
                            String numStr = "";
                            if (num >= 10000) {
                                numStr = new BigDecimal(num / 10000D).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "万";
                            } else {
                                numStr = num + "";
                            }
                            leftJoinCount.setText(numStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("getGameBet", resp.errMsg);
                }
            }
        });
    }


    /**
     * Handles the three bound controls: submit the stake, fill in an all-in amount, or open the
     * recharge screen.
     */
    @OnClick({R.id.btn_commit, R.id.all_in, R.id.charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                //提交下注
                if (!TextUtils.isEmpty(editText.getText())) {
                    // Bets must be at least 100.
                    try {
                        Integer.valueOf(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        AppUtils.showToast("超出单次参与虎币上限");
                        return;
                    }
                    // Checks run in order: empty input, non-int input, the minimum of 100, then
                    // the level; the first failure shows a toast and sends nothing.
                    if (Integer.valueOf(editText.getText().toString()) < 100) {
                        AppUtils.showToast("请输入不小于100的虎币数");
                        return;
                    }

                    //等级
                    if (PrefsUtil.loadUserInfo(context).getLevel() < 6) {
                        AppUtils.showToast("超出等级限制,无法下注");
                        return;
                    }


                    // The balance is captured before the request so the success path can show the
                    // new balance without reloading it.
                    int userHb = PrefsUtil.loadUserInfo(context).getHb();

                    final int stake = Integer.valueOf(editText.getText().toString());

                    // The stake is sent as a "player" bet of this dialog's type; the reply arrives
                    // through the callback.
                    ApiRequests.gameBet("yxjc", "player", betType, stake, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse resp) {
                            if (resp.success) {
                                AppUtils.showToast("投入成功");
                                // A participation is used up only when this round's total was
                                // still 0, i.e. on the user's first stake in the round; the
                                // counter never goes below 0.
                                if (roundBets.size() > 0 && roundBets.get(roundIndex) == 0) {
                                    if (remainingJoin > 0) {
                                        remainingJoin -= 1;
                                    }
                                    leftJoin.setText(remainingJoin + "");
                                }

                                // The new balance shown is the captured balance minus the stake,
                                // formatted with the same truncating 万 rule as in onCreate.
                                int hubi = userHb - stake;
                                String hubiStr = "";
                                if (hubi >= 10000) {
                                    hubiStr = new BigDecimal(hubi).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万";
                                } else {
                                    hubiStr = hubi + "";
                                }
                                tvHubi.setText(hubiStr);
                                //本轮虎币
                                if (roundBets.size() > 0) {
                                    // Adding the stake to the round total makes a later all-in,
                                    // and the next first-stake check, see the amount already
                                    // placed.
                                    int bet = roundBets.get(roundIndex);
                                    roundBets.set(roundIndex, bet + stake);
                                }
                                // The listener is called before the pool refresh returns, so it
                                // sees the updated local counters but not the new pool sizes.
                                if (betListener != null) {
                                    betListener.onItemClick(1);
                                }


                                //拉取最新数据
                                refreshBetData();

                            } else {
                                // Only the server codes listed below get a specific toast; any
                                // other failure is just logged.
                                if (resp.code == 4704) {
                                    AppUtils.showToast("庄家押注不够，无法押注");
                                } else if (resp.code == 4707) {
                                    AppUtils.showToast("今日坐闲次数超出等级限制");
                                } else if (resp.code == 4708) {
                                    AppUtils.showToast("坐闲押注虎币超出等级限制");
                                } else if (resp.code == 4701) {
                                    AppUtils.showToast("未在竞猜时间，下局再来");
                                }
                                LogUtil.e("gameBet", resp.errMsg);
                            }
                        }
                    });
                } else {
                    AppUtils.showToast("请输入虎币数");
                }
                break;
            case R.id.charge:
                //充值
                MobclickAgent.onEvent(getContext(), "10046");
                // Recharge is started with the dialog's own context, and the dialog stays open.
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("fromWhere", "我要竞猜页面");
                context.startActivity(intent);
                break;
            case R.id.all_in:
                //梭哈
                MobclickAgent.onEvent(getContext(), "10045");

                // Room left defaults to 0, so before the pool response arrives, or for an unknown
                // type, the all-in amount depends on the round-total branch below.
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

                // When the round totals have not loaded, the branch is skipped and the whole
                // balance is filled in.
                if (roundBets.size() > 0) {
                    // The fill is the smallest of the unused cap, the pool room and the balance:
                    // with a cap of 5000, 1000 already staked, room of 10000 and a balance of
                    // 20000, it fills 4000.
                    if (maxBet - roundBets.get(roundIndex) < roomLeft) {
                        if (PrefsUtil.loadUserInfo(context).getHb() > maxBet - roundBets.get(roundIndex)) {
                            editText.setText(maxBet - roundBets.get(roundIndex) + "");
                            return;
                        }
                    } else {
                        // When the pool room is the tighter limit, the room is filled if the
                        // balance covers it; otherwise control falls through to the balance.
                        if (PrefsUtil.loadUserInfo(context).getHb() >= roomLeft) {
                            editText.setText(roomLeft + "");
                            return;
                        }
                    }
                }
                // Setting the text fires the watcher, so the payout preview updates for the filled
                // amount.
                editText.setText(PrefsUtil.loadUserInfo(context).getHb() + "");
                break;
        }
    }

}
