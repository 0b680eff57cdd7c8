/*
 * Builds the home tab's pager from five child pages and links it to the tab strip. Each page's
 * title comes from the string array home_tabs at the same index. The starting page comes from the
 * "page" argument set by newInstance, with PAGE_HOT as the fallback. The search and history
 * buttons each open their own screen.
 */
package com.melsatec.fragments.mainfragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.adapters.FragmentListAdapter;
import com.melsatec.home.activity.FindHostActivity;
import com.melsatec.home.activity.WatchHistoryActivity;

import app.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The home tab: pages of followed, hot, newest and all rooms and of the categories under their
 * tabs, beside the search and watch-history buttons. The page shown first is the argument "page"
 * (MainActivity passes its extra "viewpagerContent": 1 hot, 2 newest, which a banner may ask for);
 * without it the hot page.
 */
public class HomeFragment extends BaseFragment {

    /**
     * PAGE_HOT is the pager index of the hot page, the second page added in initViews.
     */
    public static final int PAGE_HOT = 1;
    /**
     * Every list page starts at offset 0 and asks for 20 rooms at a time.
     */
    private static final int PAGE_SIZE = 20;

    public static HomeFragment newInstance(int page) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        final String[] titles = getResources().getStringArray(R.array.home_tabs);
        ArrayList<Fragment> pages = new ArrayList<>();
        // The order of pages must match the order of home_tabs, because getPageTitle reads
        // titles[position]. Index 0 is the followed page, 1 is hot, 2 is newest, 3 is all and 4 is
        // categories.
        pages.add(ConcernFragment.newInstance(0, PAGE_SIZE));
        pages.add(HotFragment.newInstance("1", 0, PAGE_SIZE));
        pages.add(HotFragment.newInstance("3", 0, PAGE_SIZE));
        pages.add(YanzhiFragment.newInstance("0", 0, PAGE_SIZE));
        pages.add(new ClassicFragment());

        ViewPager pager = (ViewPager) view.findViewById(R.id.home_pager);
        // The limit equals the number of pages (5), so the pager keeps every page alive instead of
        // recreating it while the user switches between tabs.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.home_tabs)).setupWithViewPager(pager);
        // false moves to the starting page without a scroll animation. The value MainActivity
        // passes, 1 or 2, maps to the hot or the newest page.
        pager.setCurrentItem(getArguments().getInt("page", PAGE_HOT), false);

        view.findViewById(R.id.home_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindHostActivity.class));
            }
        });
        view.findViewById(R.id.home_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WatchHistoryActivity.class));
            }
        });
    }
}
