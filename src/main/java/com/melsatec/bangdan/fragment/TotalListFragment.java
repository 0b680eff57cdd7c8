/*
 * Shows a three-tab lucky-list screen whose pages are LuckUserFragment instances created with the
 * arguments 1, 2 and 3, labelled from tabTitles. initViews sets the adapter, then registers a
 * listener that moves the pager to the chosen tab, and only then links the TabLayout to the pager,
 * since the tabs take their count and titles from the adapter.
 */
package com.melsatec.bangdan.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.fragment.BaseFragment;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

public class TotalListFragment extends BaseFragment {

    @BindView(R.id.tab_fl_contribute)
    TabLayout tabLayout;
    @BindView(R.id.vp_fl_contribute)
    ViewPager viewPager;

    /**
     * Index i titles page i, and the length sets getCount.
     */
    private String[] tabTitles = new String[]{
            "幸运用户",
            "幸运主播",
            "星光流星",
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_totallist;
    }

    @Override
    protected void initViews(View rootView) {
        // Values below 1 are raised to 1 by ViewPager, so adjacent pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Each page gets position + 1; for example, position 2 (the third tab) gets
                // newInstance(3).
                switch (position) {
                    case 0:
                        fragment = LuckUserFragment.newInstance(1);
                        break;
                    case 1:
                        fragment = LuckUserFragment.newInstance(2);
                        break;
                    case 2:
                        fragment = LuckUserFragment.newInstance(3);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // A tap on a tab jumps the pager to the same index; unselect and reselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // setupWithViewPager needs the adapter already set to create the tabs.
        tabLayout.setupWithViewPager(viewPager);
    }
}
