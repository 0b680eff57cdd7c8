/*
 * Keeps two picker views in pages and a per-page choice in chosen, both indexed 0 for gifts and 1
 * for the bag. The pager shows the pager views, and send() reads the choice of the current page.
 * getLayoutId and picker are the hooks the landscape subclass overrides. loadBag replaces the
 * bag's picker and notifies the adapter, whose getItemPosition makes the pager drop the old view.
 * A local broadcast receiver, registered only between onStart and onStop, keeps the balances
 * current.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.SysDataEntity.SysGiftNewBean;
import com.melsatec.Models.SysbagBean;
import com.melsatec.activitys.RechargeActivity;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.widget.GiftNumDialog;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.listener.OnGiftSelectedListener;
import app.util.PrefsUtil;
import app.util.SysDataManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel (portrait): page 0 the gifts on the shelf, page 1 the gifts in the bag
 * (tabs textGift / textBag), the count (editText) from the presets or typed in GiftNumDialog, the
 * HB and silver balances from the prefs (again on each ValueChange), recharge, and donate, which
 * sends the gift chosen on the page shown (v3/sendGift). The bag is loaded when the panel shows
 * and again after a gift went from it.
 */
public class GiftNewDialogView extends Dialog {

    ViewPager viewpager;
    TextView text;
    TextView yinCoin;
    TextView textHb;
    TextView hbCoin;
    TextView charge;
    TextView editText;
    LinearLayout sendView;
    Button donate;
    TextView otherCount;
    TextView yishengyishi;
    TextView woaini;
    TextView yaobaobao;
    TextView qiqieshunli;
    TextView xiangni;
    TextView shiquanshimei;
    TextView yixinyiyi;
    LinearLayout countView;
    TextView textGift;
    TextView textBag;
    TextView scTv;
    ImageView otherImg;

    /**
     * Kept for subclasses, whose picker uses it.
     */
    protected Context context;
    /** The gift page's and the bag page's picker. */
    final List<View> pages = new ArrayList<>();
    /** The gift chosen on each page, -1 for none. */
    final int[] chosen = {-1, -1};
    /**
     * Held so loadBag can notify it after swapping the bag page.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Every broadcast of the ValueChange action received while registered rereads both balances
     * from the prefs.
     */
    private final BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCoins();
        }
    };

    public GiftNewDialogView(Context context) {
        super(context, R.style.gift_dialog);
        this.context = context;
    }

    /**
     * The landscape panel returns its own layout here. The view fields it lacks stay null.
     */
    protected int getLayoutId() {
        return R.layout.dialog_gift_new;
    }

    /** A picker of these gifts (bag: the bag's, with the counts held) that reports the choice. */
    protected View picker(List<SysGiftNewBean> gifts, boolean bag) {
        GiftView view = new GiftView(context, gifts, bag);
        view.setOnGiftSelectedListener(chooser(bag ? 1 : 0));
        return view.getRootView();
    }

    /**
     * Records the pick in the page's own slot, so switching pages keeps each page's choice. The
     * name shown is empty when the gift id is unknown.
     */
    protected OnGiftSelectedListener chooser(final int page) {
        return new OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(int giftId) {
                chosen[page] = giftId;
                SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(giftId));
                text.setText(gift == null ? "" : gift.getName());
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The window spans the full width and wraps its height, and the next line pins it to the
        // bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The add order fixes the indices: 0 is the shelf gifts and 1 is the bag, matching chosen
        // and the page check in send().
        pages.add(picker(SysDataManager.getInstance().getGiftsSortedDesc(), false));
        pages.add(picker(SysDataManager.getInstance().getBagGifts(), true));
        // Titles are read by position, so gift_tabs needs an entry for each page.
        final String[] titles = context.getResources().getStringArray(R.array.gift_tabs);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // The bag's page is made again when the bag is loaded.
                return pages.contains(object) ? pages.indexOf(object) : POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // Marks the starting tab, since onPageSelected does not fire for it.
        showTab(0);
        // Starts with a count of 1 and hides the preset list.
        setCount(1);
        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        refreshCoins();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the receiver lives only while the panel
        // is showing.
        LocalBroadcastManager.getInstance(context).registerReceiver(valueReceiver,
                new IntentFilter(PushMessageReceiver.actionValueChange));
        // The bag is fetched again every time the panel shows.
        loadBag();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(valueReceiver);
        super.onStop();
    }

    /** Marks the tab of the page shown (the landscape panel's tabs do that themselves). */
    protected void showTab(int page) {
        // Layouts without textGift skip the marking. textBag is expected whenever textGift exists.
        if (textGift != null) {
            textGift.setSelected(page == 0);
            textBag.setSelected(page == 1);
        }
    }

    private void loadBag() {
        ApiRequests.loadBagGifts(new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (!result.success) {
                    Log.e("loadBagGifts", result.errMsg);
                    return;
                }
                // Replaces the shared bag list with the parsed answer before the bag gifts are
                // asked for again.
                SysDataManager.bagItems = new Gson().fromJson(result.data.asJsonArray().toString(),
                        new TypeToken<List<SysbagBean>>() {
                        }.getType());
                // Clears the bag choice, because the old pick belonged to the picker being
                // replaced.
                chosen[1] = -1;
                pages.set(1, picker(SysDataManager.getInstance().getBagGifts(), true));
                // Makes the pager call getItemPosition, which swaps in the new bag page.
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The HB and silver balances of the prefs, from 10000 in 万 (two decimals, cut). */
    public void refreshCoins() {
        hbCoin.setText(coins(PrefsUtil.loadUserInfo(context).getHb()));
        yinCoin.setText(context.getString(R.string.gift_yin, coins(PrefsUtil.loadUserInfo(context).getYhb())));
    }

    private static String coins(int value) {
        if (value >= 10000) {
            return new BigDecimal(value).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万";
        }
        return String.valueOf(value);
    }

    private void setCount(int count) {
        // The count lives only as the text of editText, and send() parses it back. The preset list
        // is closed after each choice.
        editText.setText(String.valueOf(count));
        countView.setVisibility(View.GONE);
    }

    private void send() {
        // The page shown decides both which choice is sent and whether the bag is reloaded
        // afterwards.
        final int page = viewpager.getCurrentItem();
        // Shows a prompt to choose a gift when nothing is chosen on this page.
        if (chosen[page] < 0) {
            AppUtils.showToast("请选择礼物");
            return;
        }
        ApiRequests.sendGift(chosen[page], Integer.parseInt(editText.getText().toString()), new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    // Only bag sends reload, since they change the counts held.
                    if (page == 1) {
                        loadBag();
                    }
                } else {
                    Log.e("sendGift", result.errMsg);
                    // Code 4202 gets the insufficient-balance toast. Any other failure gets a
                    // generic failure toast.
                    if (result.code == 4202) {
                        AppUtils.showToast("余额不足，请充值");
                    } else {
                        AppUtils.showToast("赠送失败");
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the view's id: recharge, toggling the preset list, typing a count, the seven
     * preset counts, and the two tabs.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge:
                context.startActivity(new Intent(context, RechargeActivity.class));
                break;
            case R.id.other_img:
                // Toggles the preset list between shown and hidden.
                countView.setVisibility(countView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.other_count:
                // A count typed into GiftNumDialog goes through setCount like the presets.
                new GiftNumDialog(context, new GiftNumDialog.OnCountListener() {
                    @Override
                    public void onCount(int count) {
                        setCount(count);
                    }
                }).show();
                break;
            case R.id.yishengyishi:
                setCount(1314);
                break;
            case R.id.woaini:
                setCount(520);
                break;
            case R.id.yaobaobao:
                setCount(188);
                break;
            case R.id.qiqieshunli:
                setCount(66);
                break;
            case R.id.xiangni:
                setCount(30);
                break;
            case R.id.shiquanshimei:
                setCount(10);
                break;
            case R.id.yixinyiyi:
                setCount(1);
                break;
            case R.id.textGift:
                viewpager.setCurrentItem(0);
                break;
            case R.id.textBag:
                viewpager.setCurrentItem(1);
                break;
        }
    }
}
