/*
 * Two-tab pager of LuckGiftFragment pages, created with types 1 and 2 and titled from titles. The
 * pages live in the child fragment manager through a FragmentPagerAdapter. Here the tab listener
 * is set first and setupWithViewPager runs last, building the tabs from the adapter.
 */
package com.melsatec.bangdan.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import app.fragment.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class DayListFragment extends BaseFragment {

    /**
     * The order must match the switch in getItem. getCount uses this array's length.
     */
    private String[] titles = {"幸运礼物", "飞虎流星"};
    @BindView(R.id.tab_fl_contribute)
    TabLayout tabLayout;
    @BindView(R.id.vp_fl_contribute)
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daylist;
    }

    @Override
    protected void initViews(View view) {
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still created in
        // advance.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives type 1 and position 1 gives type 2. Any other position returns
                // null.
                LuckGiftFragment lgf = null;
                switch (position) {
                    case 0:
                        lgf = LuckGiftFragment.newInstance(1);
                        break;
                    case 1:
                        lgf = LuckGiftFragment.newInstance(2);
                        break;
                }
                return lgf;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }


        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab's index equals its page index, so this selects the matching page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Builds the tabs from getPageTitle, so it has to come after the adapter is set above.
        tabLayout.setupWithViewPager(viewPager);
    }
}
