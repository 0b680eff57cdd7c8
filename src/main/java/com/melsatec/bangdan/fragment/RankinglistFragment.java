/*
 * Shows a three-tab ranking screen: a ViewPager whose pages are RankingFragment instances created
 * with the arguments 1, 2 and 3, with a TabLayout labelled from tabTitles. initViews sets the
 * adapter first, then the tab listener, then links the tabs to the pager, so the tabs can read
 * their count and titles from the adapter.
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

public class RankinglistFragment extends BaseFragment {

    @BindView(R.id.tab_fl_contribute)
    TabLayout tabLayout;
    @BindView(R.id.vp_fl_contribute)
    ViewPager viewPager;

    /**
     * Index i titles page i, and the array length is the page count the adapter reports.
     */
    private String[] tabTitles = new String[]{
            "日榜",
            "月榜",
            "总榜",
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_rankinglist;
    }

    @Override
    protected void initViews(View rootView) {
        // ViewPager treats any limit below 1 as 1, so one neighbouring page on each side stays
        // alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // The argument is position + 1; for example, position 1 (the second tab) gets
                // newInstance(2). getCount keeps positions within 0..2.
                switch (position) {
                    case 0:
                        fragment = RankingFragment.newInstance(1);
                        break;
                    case 1:
                        fragment = RankingFragment.newInstance(2);
                        break;
                    case 2:
                        fragment = RankingFragment.newInstance(3);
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

        // This runs after setAdapter so the TabLayout builds one tab per page, titled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
