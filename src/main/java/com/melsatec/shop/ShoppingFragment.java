/*
 * Builds a shop screen with three tabs. initViews creates one instance of each page fragment and
 * gives them to a pager adapter that maps positions 0, 1 and 2 to the beauty, gift and car pages,
 * with titles in the same order. It then links the tab strip to the pager. The tab and pager views
 * are injected from the layout named by getLayoutId, and they must be bound by the time initViews
 * runs.
 */
package com.melsatec.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.fragments.BeautiFragment;
import com.melsatec.fragments.CarFragment;
import com.melsatec.fragments.GiftFragment;

import app.fragment.BaseFragment;
import app.fragment.PageFragment;

/**
 * 名称：商城模块
 *
 */

public class ShoppingFragment extends BaseFragment {

     /**
      * These are created once in initViews and handed out by getItem, so each tab shows one of
      * these same instances.
      */
     GiftFragment giftFragment;
     CarFragment carFragment;
     BeautiFragment beautiFragment;

    @BindView(R.id.mall_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mall_vp)
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initViews(View view) {
        // These are created before the adapter is set, because getItem returns these fields and
        // would otherwise return null pages.
        giftFragment = GiftFragment.newInstance();
        carFragment = CarFragment.newInstance();
        beautiFragment = BeautiFragment.newInstance();

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.appColor));

        // With a limit of 3 and only three pages, every page stays attached once it has been
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // The adapter uses the child fragment manager, which ties the pages to this fragment's
        // lifecycle. FragmentPagerAdapter calls getItem only when that manager holds no fragment
        // yet for the position.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PageFragment fg = null;

                // Position 0 is the beauty page, and its title in getPageTitle must match.
                switch (position) {
                    case 0:
                        {
                            fg = beautiFragment;
                        }
                    break;

                    case 1:
                        {
                            fg = giftFragment;
                        }
                    break;

                    case 2:
                        {
                            fg = carFragment;
                        }
                    break;

                }

                return fg;
            }

            @Override
            public int getCount() {
                // This must stay equal to the number of cases in getItem and getPageTitle, or the pager gets null
                // pages or blank titles.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions outside 0 to 2 get an empty title.
                String str="";
                switch(position)
                {
                    case 0:
                        str="靓号";
                        break;
                    case 1:
                        str="礼物";
                        break;
                    case 2:
                        str="座驾";
                        break;
                }

                return str;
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
        // This runs after the adapter is set so that tabs are built from the titles returned by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
