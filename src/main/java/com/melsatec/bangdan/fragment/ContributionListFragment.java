/*
 * Contributor ranking container with a TabLayout over a pager of three ConFragment pages for the
 * day, month and total ranking. The pages are passed rank types 1, 2 and 3. The
 * FragmentPagerAdapter uses the child fragment manager, so the pages are nested in this fragment
 * and reused after they are first created.
 */
package com.melsatec.bangdan.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.CustomsChildViewPager;

import app.fragment.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * 这个类包括:日榜，月榜，总榜
 */
public class ContributionListFragment extends BaseFragment {


    /**
     * The order must match the switch in getItem. getCount uses this array's length, so a title
     * without a matching case makes getItem return null.
     */
    private String[] titles = {"日榜", "月榜", "总榜"};
    @BindView(R.id.tab_fl_contribute)
    TabLayout tabLayout;
    @BindView(R.id.vp_fl_contribute)
    CustomsChildViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contributionlist;
    }

    @Override
    protected void initViews(View view) {
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to rank type 1, position 1 to 2 and position 2 to 3. Any other
                // position leaves cf null.
                ConFragment cf = null;
                switch (position) {
                    case 0:
                        cf = ConFragment.newInstance(1);
                        break;
                    case 1:
                        cf = ConFragment.newInstance(2);
                        break;
                    case 2:
                        cf = ConFragment.newInstance(3);
                        break;
                }
                return cf;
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
        // Called after setAdapter so that the tabs can be filled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);//监听ViewPager与TabLayout的联动
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab's index equals its page index, so the tapped tab selects the matching
                // page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
