package com.melsatec.zhibo.view;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity.SysGiftNewBean;

import app.util.PrefsUtil;

import java.util.List;

/**
 * The room's gift panel in landscape (full screen): as GiftNewDialogView, with one row of gifts
 * a page (GiftlandView) and the pages' tabs (礼物, 背包) in sliding_tabs.
 */
public class GiftLandDialogView extends GiftNewDialogView {

    TabLayout slidingTabs;
    LinearLayout editView;
    RelativeLayout bottomLayout;

    public GiftLandDialogView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gift_land;
    }

    /** GiftlandView does not leave out the gifts off the shelf: they are left out here. */
    @Override
    protected View picker(List<SysGiftNewBean> gifts, boolean bag) {
        // Seconds now, shifted by the "chazhi" pref, compared with the gifts' shelf times.
        long now = System.currentTimeMillis() / 1000 + PrefsUtil.getLong(context, "chazhi");
        // The walk goes backward so a removal does not skip the next gift. Bag gifts are kept
        // whatever their shelf times, and removals change the list passed in.
        for (int i = gifts.size() - 1; i >= 0 && !bag; i--) {
            // Both shelf bounds count as on the shelf. A shelf time that is not a number throws.
            if (now < Long.valueOf(gifts.get(i).getShelfBegin()) || now > Long.valueOf(gifts.get(i).getShelfEnd())) {
                gifts.remove(i);
            }
        }
        GiftlandView view = new GiftlandView(context, gifts, bag);
        view.setOnGiftSelectedListener(chooser(bag ? 1 : 0));
        return view.getRootView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs take their titles from the adapter's getPageTitle, so this must come after
        // super.onCreate has set the adapter.
        slidingTabs.setupWithViewPager(viewpager);
    }
}
