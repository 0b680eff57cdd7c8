/*
 * Hosts a three-tab shop screen. initData creates one instance of each of three fragments and
 * hands them to a FragmentPagerAdapter in a fixed order. It then links the TabLayout to the
 * ViewPager, so the tab labels come from the adapter's getPageTitle. viewPager and tabLayout are
 * only set once ButterKnife.bind has run in onCreate. The back control just finishes the activity.
 */
package com.melsatec.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.fragments.BeautiFragment;
import com.melsatec.fragments.CarFragment;
import com.melsatec.fragments.GiftFragment;

import app.fragment.PageFragment;

public class ShoppingActivity extends BaseActivity {

    /**
     * Created once in initData and reused by the adapter, so each page position gets the same
     * fragment object every time getItem asks for it.
     */
    GiftFragment giftFragment;
    CarFragment carFragment;
    BeautiFragment beautiFragment;
    @BindView(R.id.mall_vp)
    ViewPager viewPager;
    @BindView(R.id.mall_tabLayout)
    TabLayout tabLayout;

    @OnClick(R.id.mall_return)
    public void onClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields through the generated ShoppingActivity_ViewBinding; until
        // this runs, viewPager and tabLayout are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        giftFragment = GiftFragment.newInstance();
        carFragment = CarFragment.newInstance();
        beautiFragment = BeautiFragment.newInstance();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.appColor));

        // A limit of 3 keeps up to three pages on each side of the current one alive. With only
        // three pages, all of them stay attached once loaded, so switching tabs does not rebuild
        // fragment views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // The switch order sets the tab order: position 0 is beautiFragment, 1 is
                // giftFragment and 2 is carFragment. Any other position would leave null.
                PageFragment itemFragment = null;
                switch (position) {
                    case 0:
                        itemFragment = beautiFragment;
                        break;
                    case 1:
                        itemFragment = giftFragment;
                        break;
                    case 2:
                        itemFragment = carFragment;
                        break;
                }

                return itemFragment;
            }

            @Override
            public int getCount() {
                // Must match the cases in getItem and getPageTitle; raising it without adding a
                // case makes getItem return null for the new position.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same 0, 1, 2 order as getItem; an out-of-range position gives
                // an empty title.
                return position == 0 ? "靓号" : (position == 1 ? "礼物" : (position == 2 ? "座驾" : ""));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (giftFragment != null) {

                    }
                } else if (position == 1) {
                    if (carFragment != null) {

                    }
                } else {
                    if (beautiFragment != null) {

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Done last because TabLayout builds its tabs from the adapter's count and page titles at
        // this call, so the adapter must already be set.
        tabLayout.setupWithViewPager(viewPager);
    }

}
