/*
 * Lets a user put a stake up as banker in the shake game. onCreate builds three pages of two
 * options, loads the level's banker limits from SysDataManager, and asks the server for today's
 * BankerCnt to show how many turns are left. Tapping an option sets selectedType (1 to 6) and the
 * title. Turning the page clears the pick on every page. Each edit of the stake and each pick
 * recomputes avail_count in showCover. Commit checks the input and the pick, then calls gameBet
 * and maps the reply to a toast. all_in fills in the balance, capped by the level's maximum.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.adapters.ViewPagerAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Banker in the shake game ("lyzb"): HuDongDialog's checks (at least 1000, level 6, a side picked)
 * over three pages of two options (1/2, 3/4, 5/6); avail_count shows what the stake covers of the
 * players' bets on the picked option: the stake over the players' net win per unit (×2 pays 1,
 * ×3.5 pays 2.5, ×1.4 pays 0.4, ×11 pays 10, ×1.1 pays 0.1).
 */
public class LyHuDongDialog extends Dialog {
    /**
     * Indexed by option number minus one; page side s holds options 2s-1 and 2s.
     */
    private static final String[] NAMES = {"总和为单", "总和为双", "有对子", "没有对子", "总和末尾为0", "总和末尾不为0"};
    /** Players' net win per 10 of stake, option 1 first. */
    private static final int[] NET_WIN_TENTHS = {10, 10, 25, 4, 100, 1};

    @BindView(R.id.viewpager)
    VerticalViewPager viewpager;
    @BindView(R.id.left_cishu)
    TextView leftCishu;
    @BindView(R.id.left_hubi)
    TextView leftHubi;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.all_in)
    TextView allIn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.charge)
    Button charge;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.avail_count)
    TextView availCount;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.img_down)
    ImageView imgDown;

    /**
     * In page order, so index 0 is side 1.
     */
    final List<HudongView> pages = new ArrayList<>();
    private int bankerCount;
    /**
     * 0 means no option picked; showCover shows 0 then, and commit refuses.
     */
    private int selectedType = 0;
    /**
     * Stays 0 when the level has no config, so all_in then fills in 0.
     */
    private int maxBankerBet;

    public LyHuDongDialog(Context context, int bankerCount) {
        super(context, R.style.floag_dialog);
        this.bankerCount = bankerCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hudong_dialog);
        ButterKnife.bind(this);
        final List<View> views = new ArrayList<>();
        // Side s takes NAMES[2s-2] and NAMES[2s-1]; for example, side 2 gets the options at
        // indexes 2 and 3.
        for (int side = 1; side <= 3; side++) {
            HudongView page = new HudongView(getContext(), side);
            page.rbLeft.setText(NAMES[side * 2 - 2]);
            page.rbRight.setText(NAMES[side * 2 - 1]);
            page.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position is used as the option number from 1 to 6, as NAMES[position - 1]
                    // and NET_WIN_TENTHS show.
                    selectedType = position;
                    tvTitle.setText(NAMES[position - 1]);
                    showCover();
                }
            });
            pages.add(page);
            views.add(page.getView());
        }
        viewpager.setAdapter(new ViewPagerAdapter(views));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears the pick and every page's state, so no pick from a page that is out of
                // view can be committed.
                selectedType = 0;
                for (HudongView page : pages) {
                    page.reset();
                }
            }
        });

        // Can be null for a level with no config; then maxBankerBet stays 0 and the turns left are
        // not shown.
        final SysDataEntity.SysGameBetBean gameBetBean = SysDataManager.getInstance().getGameBetByLevel(PrefsUtil.loadUserInfo(getContext()).getLevel());
        if (gameBetBean != null) {
            maxBankerBet = Integer.valueOf(gameBetBean.getMaxBankerBet());
        }
        // Asynchronous: the server's BankerCnt replaces the count passed to the constructor. Turns
        // left is maxBankerCnt minus BankerCnt, so 5 and 2 give 3.
        ApiRequests.getUserGameDataV3("lyzb", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    bankerCount = JsonUtils.optInt(response.data.asJsonObject(), "BankerCnt");
                    if (gameBetBean != null) {
                        leftCishu.setText("" + (Integer.valueOf(gameBetBean.getMaxBankerCnt()) - bankerCount));
                    }
                } else {
                    Log.e("getUserGameData", response.errMsg);
                }
            }
        });
        // Read once when the dialog is created; after a successful stake it is only lowered
        // locally.
        leftHubi.setText("" + PrefsUtil.loadUserInfo(getContext()).getHb());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so avail_count tracks what is typed.
                showCover();
            }
        });
    }

    private void showCover() {
        // Shows 0 when nothing is picked, when the field is empty, or (in the catch) when the text
        // does not parse.
        if (selectedType == 0 || TextUtils.isEmpty(editText.getText())) {
            availCount.setText("0");
        } else {
            try {
                // The cast to long comes before × 10, so a stake near the int limit cannot
                // overflow. For example, 5000 on option 6 gives 5000 × 10 / 1 = 50000.
                availCount.setText("" + (long) Integer.valueOf(editText.getText().toString()) * 10 / NET_WIN_TENTHS[selectedType - 1]);
            } catch (NumberFormatException e) {
                availCount.setText("0");
            }
        }
    }

    @OnClick({R.id.btn_commit, R.id.charge, R.id.all_in, R.id.img_top, R.id.img_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // The checks run in order: empty, parse, at least 1000, level 6, option picked.
                // The first one that fails shows its toast and stops.
                if (TextUtils.isEmpty(editText.getText())) {
                    AppUtils.showToast("请输入虎币数");
                    return;
                }
                try {
                    Integer.valueOf(editText.getText().toString());
                } catch (NumberFormatException e) {
                    // Any text Integer.valueOf rejects, such as a number beyond the int range,
                    // gets this upper-limit message.
                    AppUtils.showToast("超出单次参与虎币上限");
                    return;
                }
                final int bet = Integer.valueOf(editText.getText().toString());
                if (bet < 1000) {
                    AppUtils.showToast("请输入不小于1000的虎币数");
                    return;
                }
                if (PrefsUtil.loadUserInfo(getContext()).getLevel() < 6) {
                    AppUtils.showToast("超出等级限制,无法下注");
                    return;
                }
                if (selectedType == 0) {
                    AppUtils.showToast("请选择你认为会输的一方");
                    return;
                }
                // The balance is taken before the request, so success shows it minus the stake:
                // 8000 and 1000 give 7000.
                final int hb = PrefsUtil.loadUserInfo(getContext()).getHb();
                ApiRequests.gameBet("lyzb", "banker", selectedType, bet, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        if (response.success) {
                            AppUtils.showToast("投入成功");
                            leftHubi.setText("" + (hb - bet));
                        } else if (response.code == 4705) {
                            AppUtils.showToast("今日坐庄次数超出等级限制");
                        } else if (response.code == 4706) {
                            AppUtils.showToast("坐庄押注虎币超出等级限制");
                        } else if (response.code == 4202) {
                            AppUtils.showToast("余额不足");
                        } else if (response.code == 4701) {
                            AppUtils.showToast("未在竞猜时间，下局再来");
                        } else {
                            AppUtils.showToast("开启失败");
                        }
                    }
                });
                break;
            case R.id.charge:
                Intent i = new Intent(getContext(), RechargeActivity.class);
                i.putExtra("fromWhere", "乐摇互动页面");
                getContext().startActivity(i);
                break;
            case R.id.all_in:
                // For example, a balance of 50000 and a cap of 20000 fill in 20000.
                editText.setText("" + Math.min(PrefsUtil.loadUserInfo(getContext()).getHb(), maxBankerBet));
                break;
            case R.id.img_top:
                // Moves one page up; img_down below moves one page down.
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                break;
            case R.id.img_down:
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                break;
        }
    }
}
