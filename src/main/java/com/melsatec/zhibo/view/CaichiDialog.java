/*
 * Shows a room's lucky-pool amounts and, on a second panel of the same dialog, a pager of win
 * logs. The work sits in static helpers that take their views as arguments: loadPools fills the
 * pool texts, showLogs builds the log pager, showTab switches its page, and showTimeLeft and
 * showOpen drive a countdown and a payout notice. CaichiHiatoryDialog uses showLogs and showTab as
 * well. onCreate asks for the pools once. onClick swaps caichiView and recordView and builds the
 * pager on the first switch only.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatec.Models.SysDataEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.util.SysDataManager;
import butterknife.ButterKnife;
import cn.feihutv.melsatec.R;

/**
 * The lucky pools (彩池) of a room: each lucky gift's pool and the host's part of it; icon_history
 * turns to the wins (tabs t1..t5, as CaichiHiatoryDialog), icon_finish back; wanfa_text the rules.
 */
public class CaichiDialog extends Dialog {

    /** The lucky gifts in the order the pools and the log tabs show them: 爱心, 黄瓜, 香蕉, 流星. */
    static final int[] GIFTS = {4, 2, 3, 5};

    /**
     * Views of caichi_dialog. They are read only after onCreate has set the layout and called
     * ButterKnife.bind(this).
     */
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
    TextView textCucmbZb;
    TextView textBananaZb;
    TextView textLoveZb;

    public CaichiDialog(Context context) {
        // Uses the same floag_dialog style as CaichiHiatoryDialog and JcHistoryDialog.
        super(context, R.style.floag_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or ButterKnife finds no views to bind.
        setContentView(R.layout.caichi_dialog);
        ButterKnife.bind(this);
        // Arguments come in (amount, host part) pairs in GIFTS order. The fourth gift has no
        // host-part view, so index 7 is null, and loadPools skips null entries.
        loadPools(textLove, textLoveZb, textCucmb, textCucmbZb, textBanana, textBananaZb, textMeteor, null);
    }

    /**
     * Dispatches on the clicked view's id. Any id not matched by a case is treated as a tab.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_history:
                // A null adapter means the log pages were never built. Building them once keeps
                // the pages and their loaded data across later switches back and forth.
                if (viewpager.getAdapter() == null) {
                    showLogs(viewpager, t1, t2, t3, t4, t5);
                }
                caichiView.setVisibility(View.GONE);
                recordView.setVisibility(View.VISIBLE);
                break;
            case R.id.icon_finish:
                recordView.setVisibility(View.GONE);
                caichiView.setVisibility(View.VISIBLE);
                break;
            case R.id.wanfa_text:
                showRules(getContext());
                break;
            default:
                // showTab does nothing when v is none of t1..t5.
                showTab(viewpager, v, t1, t2, t3, t4, t5);
                break;
        }
    }

    public static void showRules(Context context) {
        // The positive button has a null listener, so tapping it just closes the alert.
        new AlertDialog.Builder(context).setMessage(R.string.caichi_rules).setPositiveButton(R.string.caichi_ok, null).show();
    }

    /**
     * The pools' countdown (getJackpotCountDown), ticking each second as mm:ss: in text (if not
     * null) and in the four digit images (caichi_digit, level = digit * 1000). At 0 it asks again;
     * it stops once its views leave the window.
     */
    public static void showTimeLeft(final TextView text, final ImageView... digits) {
        // The response data is read as the number of seconds left.
        ApiRequests.getJackpotCountDown(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (!response.success) {
                    Log.e("getJackpotCountDown", response.errMsg);
                    return;
                }
                // This view carries the posted ticks and the attachment check, so either text or
                // at least one digit image must be given.
                final View view = text != null ? text : digits[0];
                // Counts against elapsedRealtime, so a change to the wall clock does not move the
                // end.
                final long end = SystemClock.elapsedRealtime() + response.data.asInt() * 1000L;
                for (ImageView digit : digits) {
                    digit.setImageResource(R.drawable.caichi_digit);
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the view has left the window, no further tick is posted and the
                        // chain ends.
                        if (!ViewCompat.isAttachedToWindow(view)) {
                            return;
                        }
                        // Rounds up to whole seconds and clamps at 0. For example, 1500 ms left
                        // gives (1500 + 999) / 1000 = 2.
                        int left = (int) Math.max(0, (end - SystemClock.elapsedRealtime() + 999) / 1000);
                        // Minutes are capped at 99 so the string is always four characters. For
                        // example, left = 125 gives "0205".
                        String time = String.format(Locale.US, "%02d%02d", Math.min(99, left / 60), left % 60);
                        if (text != null) {
                            text.setText(text.getContext().getString(R.string.caichi_time_left, time.substring(0, 2), time.substring(2)));
                        }
                        for (int i = 0; i < digits.length; i++) {
                            // Digit i shows character i at level digit * 1000, so "0205" sets
                            // levels 0, 2000, 0 and 5000. More than four images would read past
                            // the string.
                            digits[i].setImageLevel((time.charAt(i) - '0') * 1000);
                        }
                        if (left > 0) {
                            view.postDelayed(this, 1000);
                        } else {
                            // At zero a fresh countdown is requested, and its answer starts a new
                            // tick chain.
                            showTimeLeft(text, digits);
                        }
                    }
                });
            }
        });
    }

    /** A pool has paid out (JackpotGiftCountdown): says which. */
    public static void showOpen(TextView text, int giftId) {
        SysDataEntity.SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(giftId));
        // Falls back to the numeric id when SysDataManager does not know the gift.
        text.setText(text.getContext().getString(R.string.caichi_open, gift == null ? String.valueOf(giftId) : gift.getName()));
        text.setVisibility(View.VISIBLE);
    }

    /**
     * getJackpotData into the pools' views: for each gift of GIFTS its amount and the host's part,
     * in that order (a null view is left out).
     */
    public static void loadPools(final TextView... views) {
        ApiRequests.getJackpotData(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (!response.success) {
                    Log.e("getJackpotData", response.errMsg);
                    return;
                }
                // Each element is a pool object read for GiftId, HB and MasterHB. Pools whose
                // GiftId is not in GIFTS are ignored.
                JSONArray pools = response.data.asJsonArray();
                for (int i = 0; i < pools.length(); i++) {
                    JSONObject pool = pools.optJSONObject(i);
                    for (int g = 0; g < GIFTS.length; g++) {
                        if (pool.optInt("GiftId") != GIFTS[g]) continue;
                        // Gift index g writes its amount to views[2g] and its host part to
                        // views[2g+1]. For example, GiftId 3 has g = 2, so views[4] and views[5]
                        // are used.
                        views[2 * g].setText(String.valueOf(pool.optInt("HB")));
                        if (views[2 * g + 1] != null) {
                            // The string's context comes from views[0], so the first view must not
                            // be null.
                            views[2 * g + 1].setText(views[0].getContext().getString(R.string.caichi_master_hb, pool.optInt("MasterHB")));
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the pager with the wins of each gift of GIFTS (CaichiView) and then
     * mine (MyCaichiView), one tab each; the tab of the page shown is selected.
     */
    public static void showLogs(final ViewPager pager, final TextView... tabs) {
        Context context = pager.getContext();
        // One page per tab. The first GIFTS.length pages are the gift logs and the last is mine,
        // so tabs needs GIFTS.length + 1 entries (five).
        final View[] pages = new View[tabs.length];
        for (int i = 0; i < GIFTS.length; i++) {
            pages[i] = new CaichiView(context, GIFTS[i]).getView();
        }
        final MyCaichiView mine = new MyCaichiView(context);
        pages[tabs.length - 1] = mine.getView();
        // The prebuilt views serve as their own keys. instantiateItem adds a view and destroyItem
        // removes it, so the same page views are reused when the pager brings them back.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
                if (position == tabs.length - 1) {
                    // Reloads my wins every time that tab is selected, not just the first time.
                    mine.loadData();
                }
            }
        });
        // onPageSelected is not fired for the starting page, so the first tab is marked here.
        tabs[0].setSelected(true);
    }

    /** Shows the page of the tab clicked. */
    public static void showTab(ViewPager pager, View tab, TextView... tabs) {
        for (int i = 0; i < tabs.length; i++) {
            // Compares identity with the clicked view.
            if (tabs[i] == tab) {
                pager.setCurrentItem(i);
            }
        }
    }
}
