/*
 * Shows a betting dialog for one of six options, which pair up into three groups, and lets the
 * user enter an amount, preview the payout and submit it. onCreate binds the views and sets the
 * title and group from betType. It shows the stored balance, installs a watcher that recomputes
 * the payout preview on every edit, and starts two requests: one for round data and one for the
 * banker and player totals of each option. Those responses fill fields that the submit and
 * fill-all buttons read later, so both buttons behave differently until the data arrives. A
 * successful submit lowers the local balance, adds to the group's round stake, updates the
 * remaining slots, notifies the callback and reloads the totals.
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
import app.util2.UserInfoKeys;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Expects a betType from 1 to 6. Any other value keeps the layout's title and uses group 0, a
 * payout of 0 and a room-left of 0.
 */
public class LyXiaZhuDialog extends Dialog {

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
    @BindView(R.id.left_join)
    TextView leftJoin;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.left_join_count)
    TextView leftJoinCount;

    // bet option, 1 to 6
    private int betType;
    /**
     * Used to read stored user info, to write the new balance and to start the recharge screen.
     */
    private Context context;
    /**
     * Starts as the constructor value and is replaced by the server count once round data loads.
     * It is read only to compute leftPlayers.
     */
    private int playerCnt;

    /**
     * Index into roundBets: 0 for options 1 and 2, 1 for options 3 and 4, 2 for options 5 and 6.
     */
    private int groupIndex = 0;
    /**
     * The stake already placed in each group this round. It gets exactly three entries, for keys
     * "1" to "3", when the round request succeeds, and stays empty until then, which is why every
     * read checks its size first.
     */
    private List<Integer> roundBets = new ArrayList<>();

    /**
     * Remaining player slots: the configured maximum minus the current player count, lowered by
     * one after the first successful bet in this group.
     */
    private int leftPlayers = 0;

    /**
     * Per-player limit taken from the level config. It stays 0 when the level has no config.
     */
    private int maxBet;

    /**
     * Banker and player totals per option, held as numeric strings. They default to "0" so the
     * room-left math works before loadGameBet answers. Option N uses bankerBetN minus playerBetN.
     */
    private String bankerBet1 = "0";
    private String bankerBet2 = "0";
    private String bankerBet3 = "0";
    private String bankerBet4 = "0";
    private String bankerBet5 = "0";
    private String bankerBet6 = "0";
    private String playerBet1 = "0";
    private String playerBet2 = "0";
    private String playerBet3 = "0";
    private String playerBet4 = "0";
    private String playerBet5 = "0";
    private String playerBet6 = "0";

    /**
     * Gets onItemClick(1) after each successful bet. It may stay null, and the call is skipped
     * then.
     */
    private OnItemClickListener callback;

    public void setCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

    /**
     * Only stores the arguments. The views are bound later in onCreate, so nothing here may touch
     * a view field.
     */
    public LyXiaZhuDialog(Context context, int betType, int playerCnt) {
        super(context, R.style.floag_dialog);
        this.context = context;
        this.betType = betType;
        this.playerCnt = playerCnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jcxiazhu_dialog);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. Every view field is null before this call.
        ButterKnife.bind(this);

        // Sets the title and picks the group. Options 1 and 2 share group 0, options 3 and 4 share
        // group 1, and options 5 and 6 share group 2.
        if (betType == 1) {
            title.setText("总和为单");
            groupIndex = 0;
        } else if (betType == 2) {
            title.setText("总和为双");
            groupIndex = 0;
        } else if (betType == 3) {
            title.setText("有对子");
            groupIndex = 1;
        } else if (betType == 4) {
            title.setText("没有对子");
            groupIndex = 1;
        } else if (betType == 5) {
            title.setText("总和末尾为0");
            groupIndex = 2;
        } else if (betType == 6) {
            title.setText("总和末尾不为0");
            groupIndex = 2;
        }
        int hb = PrefsUtil.loadUserInfo(context).getHb();
        // Amounts of 10000 or more are shown in units of ten thousand, cut rather than rounded to
        // two decimals, with the 万 suffix. For example, 123456 becomes 12.3456 and then 12.34万,
        // while 9999 is shown as it is.
        String valueText = hb >= 10000 ? new BigDecimal(hb).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : hb + "";
        tvHubi.setText(valueText);
        // Recomputes the payout preview after every edit. Empty text, or text that does not parse
        // as an int, shows 0.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    try {
                        // Parsed only as a check. Text that does not fit an int lands in the
                        // catch, and the preview is reset.
                        Integer.parseInt(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        getHubi.setText("0");
                        return;
                    }
                    // The checks only show a toast and return before the preview. They run only
                    // when maxBet is over 100, and they never block submission.
                    if (maxBet > 100) {
                        try {
                            if (Integer.valueOf(editText.getText().toString()) > maxBet) {
                                AppUtils.showToast("超出单次参与虎币上限");
                                return;
                            }

                            if (Integer.valueOf(editText.getText().toString()) > PrefsUtil.loadUserInfo(context).getHb()) {
                                AppUtils.showToast("余额不足！");
                                return;
                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // The payout is integer math on the entered amount x, so fractions drop.
                    // Options 1 and 2 give 2x. Option 3 gives 3x + x/2, so 101 gives 303 + 50 =
                    // 353. Option 4 gives x + 2x/5, so 100 gives 140. Option 5 gives 11x, and
                    // option 6 gives x + x/10, so 100 gives 110.
                    int payout = 0;

                    if (betType == 1) {
                        payout = Integer.valueOf(editText.getText().toString()) * 2;
                    } else if (betType == 2) {
                        payout = Integer.valueOf(editText.getText().toString()) * 2;
                    } else if (betType == 3) {
                        payout = Integer.valueOf(editText.getText().toString()) * 3 + Integer.valueOf(editText.getText().toString()) / 2;
                    } else if (betType == 4) {
                        payout = Integer.valueOf(editText.getText().toString()) + Integer.valueOf(editText.getText().toString()) * 2 / 5;
                    } else if (betType == 5) {
                        payout = Integer.valueOf(editText.getText().toString()) * 11;
                    } else if (betType == 6) {
                        payout = Integer.valueOf(editText.getText().toString()) + Integer.valueOf(editText.getText().toString()) / 10;
                    }

                    // Uses the same ten-thousand format as the balance, so a payout of 12000 shows
                    // as 1.20万.
                    String valueText = payout >= 10000 ? new BigDecimal(payout).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : payout + "";
                    getHubi.setText(valueText);
                } else {
                    getHubi.setText("0");
                }
            }
        });

        // The user's level selects the bet config, which supplies both the per-player limit and
        // the maximum player count.
        int level = PrefsUtil.loadUserInfo(context).getLevel();
        // Read before the async request so the callback can capture the config as a final
        // variable. It also sets maxBet before the user can type.
        final SysDataEntity.SysGameBetBean gameBet = SysDataManager.getInstance().getGameBetByLevel(level);
        if (gameBet != null) {
            // The limit is parsed from the config string. It feeds the preview checks and the
            // fill-all cap.
            maxBet = Integer.valueOf(gameBet.getMaxPlayerBat());
        }
        // Round data holds the player count and the stake already placed in each of the three
        // groups. Until this answers, roundBets stays empty and leftJoin keeps its layout text.
        ApiRequests.getUserGameDataV3("lyzb", new ResultCallback() {
            @Override
            public void onResult(ApiResponse resp) {
                if (resp.success) {
                    JSONObject data = resp.data.asJsonObject();
                    playerCnt = JsonUtils.optInt(data, "PlayerCnt");
                    JSONObject betObject = JsonUtils.optJSONObject(data, "RoundPlayerBet");
                    // Added in key order, so indexes 0, 1 and 2 line up with groupIndex.
                    roundBets.add(JsonUtils.optInt(betObject, "1"));
                    roundBets.add(JsonUtils.optInt(betObject, "2"));
                    roundBets.add(JsonUtils.optInt(betObject, "3"));
                    // The slot count is shown only when a level config exists. For example, a
                    // maximum of 50 with 47 players leaves 3.
                    if (gameBet != null) {
                        // 剩余上限
                        leftPlayers = Integer.valueOf(gameBet.getMaxPlayerCnt()) - playerCnt;
                        leftJoin.setText(String.valueOf(leftPlayers));
                    }

                } else {
                    // A failure is only logged. roundBets stays empty, so fill-all falls back to
                    // the full balance, and a later bet leaves the slots and the round stake
                    // untouched.
                    Log.e("getUserGameData", resp.errMsg);
                }
            }
        });

        // Started right after the round request without waiting for it, so the two responses can
        // arrive in either order.
        loadGameBet();
    }

    /**
     * Fetches the banker and player totals for each option and shows how much room is left for
     * this option. It runs on create and again after every successful bet, so the shown room
     * follows the server.
     */
    private void loadGameBet() {
        ApiRequests.getGameBet("lyzb", new ResultCallback() {
            @Override
            public void onResult(ApiResponse resp) {
                if (resp.success) {
                    JSONObject data = resp.data.asJsonObject();
                    JSONObject bankerBets = JsonUtils.optJSONObject(data, "BankerBet");//庄家
                    JSONObject playerBets = JsonUtils.optJSONObject(data, "PlayerBet");//闲家

                    // Only keys that are present overwrite a field. A missing key keeps the
                    // previous value, which is "0" on the first load or the earlier total on a
                    // reload.
                    if (bankerBets.has("1")) {
                        bankerBet1 = JsonUtils.optString(bankerBets, "1");
                    }
                    if (bankerBets.has("2")) {
                        bankerBet2 = JsonUtils.optString(bankerBets, "2");
                    }
                    if (bankerBets.has("3")) {
                        bankerBet3 = JsonUtils.optString(bankerBets, "3");
                    }
                    if (bankerBets.has("4")) {
                        bankerBet4 = JsonUtils.optString(bankerBets, "4");
                    }
                    if (bankerBets.has("5")) {
                        bankerBet5 = JsonUtils.optString(bankerBets, "5");
                    }
                    if (bankerBets.has("6")) {
                        bankerBet6 = JsonUtils.optString(bankerBets, "6");
                    }

                    if (playerBets.has("1")) {
                        playerBet1 = JsonUtils.optString(playerBets, "1");
                    }
                    if (playerBets.has("2")) {
                        playerBet2 = JsonUtils.optString(playerBets, "2");
                    }
                    if (playerBets.has("3")) {
                        playerBet3 = JsonUtils.optString(playerBets, "3");
                    }
                    if (playerBets.has("4")) {
                        playerBet4 = JsonUtils.optString(playerBets, "4");
                    }
                    if (playerBets.has("5")) {
                        playerBet5 = JsonUtils.optString(playerBets, "5");
                    }
                    if (playerBets.has("6")) {
                        playerBet6 = JsonUtils.optString(playerBets, "6");
                    }

                    // Room left is the banker total minus the player total for this option. For
                    // example, 50000 − 12000 = 38000, shown as 3.80万. A negative result is shown
                    // as it is.
                    if (betType == 1) {

                        int roomLeft = Integer.valueOf(bankerBet1) - Integer.valueOf(playerBet1);
                        String valueText = roomLeft >= 10000 ? new BigDecimal(roomLeft).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : roomLeft + "";
                        leftJoinCount.setText(valueText);
                    } else if (betType == 2) {
                        int roomLeft = Integer.valueOf(bankerBet2) - Integer.valueOf(playerBet2);
                        String valueText = roomLeft >= 10000 ? new BigDecimal(roomLeft).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : roomLeft + "";
                        leftJoinCount.setText(valueText);
                    } else if (betType == 3) {
                        int roomLeft = Integer.valueOf(bankerBet3) - Integer.valueOf(playerBet3);
                        String valueText = roomLeft >= 10000 ? new BigDecimal(roomLeft).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : roomLeft + "";
                        leftJoinCount.setText(valueText);
                    } else if (betType == 4) {
                        int roomLeft = Integer.valueOf(bankerBet4) - Integer.valueOf(playerBet4);
                        String valueText = roomLeft >= 10000 ? new BigDecimal(roomLeft).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : roomLeft + "";
                        leftJoinCount.setText(valueText);
                    } else if (betType == 5) {
                        int roomLeft = Integer.valueOf(bankerBet5) - Integer.valueOf(playerBet5);
                        String valueText = roomLeft >= 10000 ? new BigDecimal(roomLeft).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : roomLeft + "";
                        leftJoinCount.setText(valueText);
                    } else if (betType == 6) {
                        int roomLeft = Integer.valueOf(bankerBet6) - Integer.valueOf(playerBet6);
                        String valueText = roomLeft >= 10000 ? new BigDecimal(roomLeft).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : roomLeft + "";
                        leftJoinCount.setText(valueText);
                    }
                } else {
                    // On failure the totals and the label keep their previous values.
                    Log.e("getGameBet", resp.errMsg);
                }
            }
        });
    }

    /**
     * Handles the three clickable views: submit, recharge and fill-all.
     */
    @OnClick({R.id.btn_commit, R.id.charge, R.id.all_in})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Submit rules, checked in order: the text is not empty, it is an int, it is at
                // least 100, and the user's level is 6 or higher. Each failure shows a toast and
                // sends nothing.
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

                    if (PrefsUtil.loadUserInfo(context).getLevel() < 6) {
                        AppUtils.showToast("超出等级限制,无法下注");
                        return;
                    }

                    // The balance is read before sending. The new balance below is this value
                    // minus the amount, not a fresh read.
                    final int hb = PrefsUtil.loadUserInfo(context).getHb();
                    final int amount = Integer.valueOf(editText.getText().toString());
                    ApiRequests.gameBet("lyzb", "player", betType, amount,
                            new ResultCallback() {
                                @Override
                                public void onResult(ApiResponse resp) {
                                    if (resp.success) {
                                        AppUtils.showToast("投入成功");

                                        // The slot count drops only when this group's round stake
                                        // was 0 before this bet, and never below 0. This must run
                                        // before the amount is added to the stake below, or the
                                        // check could never see 0.
                                        if (roundBets.size() > 0) {
                                            if (roundBets.get(groupIndex) == 0) {
                                                if (leftPlayers > 0) {
                                                    leftPlayers = leftPlayers - 1;
                                                }
                                                leftJoin.setText(leftPlayers + "");
                                            }
                                        }

                                        // Uses the amount captured when the bet was sent, so an
                                        // edit made while the request was pending has no effect.
                                        int balance = hb - amount;
                                        // Saves the reduced balance under the HB user-info key, so
                                        // the fill-all button and the preview checks read the new
                                        // figure.
                                        PrefsUtil.putInt(context, UserInfoKeys.HB, balance);
                                        String valueText = balance >= 10000 ? new BigDecimal(balance).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN).toString() + "万" : balance + "";
                                        tvHubi.setText(valueText);
                                        if (roundBets.size() > 0) {
                                            // Adds the amount to this group's round stake, which
                                            // lowers the fill-all cap. With maxBet 5000 and a
                                            // stake of 1000, a 1500 bet leaves a cap of 2500.
                                            int roundTotalBet = roundBets.get(groupIndex) + amount;
                                            roundBets.set(groupIndex, roundTotalBet);
                                        }
                                        if (callback != null) {
                                            callback.onItemClick(1);
                                        }
                                        loadGameBet(); //获取当前的 剩余的 可投入的注额
                                    } else {
                                        // Known failure codes each get their own toast. Any other
                                        // code is only logged.
                                        if (resp.code == 4704) {
                                            AppUtils.showToast("庄家押注不够，无法押注");
                                        } else if (resp.code == 4707) {
                                            AppUtils.showToast("今日坐闲次数超出等级限制");
                                        } else if (resp.code == 4708) {
                                            AppUtils.showToast("坐闲押注虎币超出等级限制");
                                        } else if (resp.code == 4701) {
                                            AppUtils.showToast("未在竞猜时间，下局再来");
                                        }
                                        Log.e("gameBet", resp.errMsg);
                                    }
                                }
                            });
                } else {
                    AppUtils.showToast("请输入虎币数");
                }
                break;
            case R.id.charge:
                // Opens the recharge screen from the dialog's context and passes the fromWhere
                // extra to say where it came from.
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("fromWhere", "我要竞猜页面");
                context.startActivity(intent);
                break;
            // Fills the field with the largest amount that fits. The remaining room is banker
            // minus player for this option. It is limited by maxBet minus this group's round
            // stake, and then by the balance. If neither branch applies, or round data has not
            // loaded, it falls back to the full balance.
            case R.id.all_in:
                // Room left for this option, from the most recently loaded totals. It is 0 for an
                // unknown betType.
                int roomLeft = 0;
                if (betType == 1) {
                    roomLeft = Integer.valueOf(bankerBet1) - Integer.valueOf(playerBet1);
                } else if (betType == 2) {
                    roomLeft = Integer.valueOf(bankerBet2) - Integer.valueOf(playerBet2);
                } else if (betType == 3) {
                    roomLeft = Integer.valueOf(bankerBet3) - Integer.valueOf(playerBet3);
                } else if (betType == 4) {
                    roomLeft = Integer.valueOf(bankerBet4) - Integer.valueOf(playerBet4);
                } else if (betType == 5) {
                    roomLeft = Integer.valueOf(bankerBet5) - Integer.valueOf(playerBet5);
                } else if (betType == 6) {
                    roomLeft = Integer.valueOf(bankerBet6) - Integer.valueOf(playerBet6);
                }

                if (roundBets.size() > 0) {
                    // Example: maxBet 5000, round stake 1000, room 8000. The cap 4000 is lower, so
                    // 4000 is filled in if the balance is over 4000. Otherwise the balance is
                    // used.
                    if ((maxBet - roundBets.get(groupIndex)) < roomLeft) {
                        if (PrefsUtil.loadUserInfo(context).getHb() > (maxBet - roundBets.get(groupIndex))) {
                            editText.setText((maxBet - roundBets.get(groupIndex)) + "");
                            return;
                        }
                    } else {
                        // A tie between the cap and the room takes this branch. With maxBet 5000,
                        // a stake of 1000 and room of 4000, 4000 is filled in when the balance is
                        // at least 4000.
                        if (PrefsUtil.loadUserInfo(context).getHb() >= roomLeft) {
                            editText.setText(roomLeft + "");
                            return;
                        }
                    }
                }

                // Reached when round data is missing, or when the balance is below the limit
                // picked above.
                editText.setText(PrefsUtil.loadUserInfo(context).getHb() + "");
                break;
        }
    }
}
