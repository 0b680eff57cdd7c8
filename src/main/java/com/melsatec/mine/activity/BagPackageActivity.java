/*
 * Shows the user's bag screen: a title bar whose back button closes the activity, a ViewPager with
 * two fixed tabs for gift and mount items, and two text views with the user's coin balances.
 * initData wires all of this up. It reads the @BindView fields, which
 * BagPackageActivity_ViewBinding fills from the layout named by getLayoutId. Both balances come
 * from the saved user info through PrefsUtil.loadUserInfo. They are shortened into units of 万 once
 * they reach 10000.
 */
package com.melsatec.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.fragment.GiftBagFragment;
import com.melsatec.mine.fragment.MountBagFragment;
import com.melsatec.ui.widget.TCActivityTitle;

import app.fragment.BaseFragment;
import app.util.PrefsUtil;

import java.math.BigDecimal;

public class BagPackageActivity extends BaseActivity {
    /**
     * Shows the balance returned by getYhb, formatted by the same 万 rule as thubi.
     */
    @BindView(R.id.yin_coin)
    TextView yinCoin;
    /**
     * Shows the balance returned by getHb.
     */
    @BindView(R.id.hubi)
    TextView thubi;
    /**
     * Title bar whose return listener simply finishes this activity.
     */
    @BindView(R.id.tca_baoguo_reture)
    TCActivityTitle tcaBaoguoReture;
    @BindView(R.id.tab_baoguo)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void initData() {
        tcaBaoguoReture.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // FILL gravity together with FIXED mode makes the two tabs split the full width rather
        // than scroll.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.appColor));
        // FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem
        // runs only for a page whose fragment is not already there.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // With getCount at 2, the pager asks only for positions 0 and 1, which are the two
                // cases below.
                BaseFragment fragment = null;
                switch (i) {
                    case 0:
                        fragment = GiftBagFragment.newInstance();
                        break;
                    case 1:
                        fragment = MountBagFragment.newInstance();
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the number of cases handled in getItem and getPageTitle above.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The empty default is what any position other than 0 or 1 would get as its title.
                String title = "";
                switch (position) {
                    case 0:
                        title = "礼物";
                        break;
                    case 1:
                        title = "座驾";
                        break;
                }
                return title;
            }
        });

        // Runs after the adapter is set, so the tabs can take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // From 10000 on, amounts are shown in units of 万, cut to two decimals
        int hubi = PrefsUtil.loadUserInfo(this).getHb();
        String hubiCount;
        // Worked example: 123456 becomes 12.3456 after the division, ROUND_DOWN keeps 12.34, and
        // the text shows 12.34万. Exactly 10000 shows 1.00万, while 9999 falls through and shows
        // 9999.
        if (hubi >= 10000) {
            hubiCount = BigDecimal.valueOf((double) hubi / 10000).setScale(2, BigDecimal.ROUND_DOWN) + "万";
        } else {
            hubiCount = hubi + "";
        }
        thubi.setText(hubiCount);

        // The second balance follows the same threshold and rounding as the first.
        int yin = PrefsUtil.loadUserInfo(this).getYhb();
        String yinCount;
        if (yin >= 10000) {
            yinCount = BigDecimal.valueOf((double) yin / 10000).setScale(2, BigDecimal.ROUND_DOWN) + "万";
        }  else {
            yinCount = yin + "";
        }
        yinCoin.setText(yinCount);
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_begpackage;
    }
}
