package com.melsatec.zhibo.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatec.zhibo.view.CaichiDialog;

import app.fragment.BaseFragment;
import cn.feihutv.melsatec.R;

/**
 * The host's games and lucky pools: a menu (linearLayout1) of the pools (img_lucky) and the two
 * games (img_yaogan 乐瑶, img_tuzi 游戏竞猜, which the host's own screen starts: their clicks go to
 * the parent fragment when it listens); the pools with the countdown (relativeLayout2, icon_back
 * to the menu); their wins (relativeLayout3, icon_finish back to the pools).
 */
public class LuckyPoolFragment extends BaseFragment {

    ImageView imgLucky;
    ImageView imgYaogan;
    ImageView imgTuzi;
    TextView textNo;
    ImageView iconBack;
    ImageView iconHistory;
    ImageView imgLove;
    TextView textLove;
    ImageView imgCucmb;
    TextView textCucmb;
    ImageView imgBanana;
    TextView textBanana;
    ImageView imgMeteor;
    TextView textMeteor;
    LinearLayout caichiView;
    ImageView iconFinish;
    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    TextView t5;
    LinearLayout giftLin;
    LinearLayout myLin;
    ViewPager viewpager;
    LinearLayout recordView;
    TextView textLy;
    TextView textYxjc;
    LinearLayout linearLayout1;
    RelativeLayout relativeLayout2;
    RelativeLayout relativeLayout3;
    TextView textCucmbZb;
    TextView textBananaZb;
    TextView textLoveZb;
    LinearLayout wanfaText;
    TextView textMeteorZb;
    RelativeLayout rootView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lucky_pool;
    }

    @Override
    protected void loadData() {
        // Each pool's text and its ZB text are filled by CaichiDialog.
        CaichiDialog.loadPools(textLove, textLoveZb, textCucmb, textCucmbZb, textBanana, textBananaZb, textMeteor, textMeteorZb);
        CaichiDialog.showTimeLeft(textNo);
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_lucky:
                show(relativeLayout2);
                break;
            case R.id.icon_back:
                show(linearLayout1);
                break;
            case R.id.icon_history:
                // The wins pager is built the first time only; later visits reuse its adapter and
                // tab state.
                if (viewpager.getAdapter() == null) {
                    CaichiDialog.showLogs(viewpager, t1, t2, t3, t4, t5);
                }
                show(relativeLayout3);
                break;
            case R.id.icon_finish:
                show(relativeLayout2);
                break;
            case R.id.wanfa_text:
                CaichiDialog.showRules(getContext());
                break;
            case R.id.img_yaogan:
            case R.id.img_tuzi:
                // The games start from the host's own screen. The click goes up only when the
                // parent fragment listens, and otherwise does nothing.
                if (getParentFragment() instanceof View.OnClickListener) {
                    ((View.OnClickListener) getParentFragment()).onClick(v);
                }
                break;
            default:
                // Every other clicked view goes to showTab, with the pager and the five tab texts.
                CaichiDialog.showTab(viewpager, v, t1, t2, t3, t4, t5);
                break;
        }
    }

    /** One of the menu, the pools and the wins. */
    private void show(View page) {
        // Exactly one of the three pages is visible after each call.
        linearLayout1.setVisibility(page == linearLayout1 ? View.VISIBLE : View.GONE);
        relativeLayout2.setVisibility(page == relativeLayout2 ? View.VISIBLE : View.GONE);
        relativeLayout3.setVisibility(page == relativeLayout3 ? View.VISIBLE : View.GONE);
    }
}
