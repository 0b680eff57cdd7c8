/*
 * Hosts three ranking pages, one per period, in a swipeable pager linked to a tab strip. initViews
 * builds the three RankContriFragment pages up front, each made from its own string resource. Each
 * page's messages are forwarded to one listener that the caller sets through setListener. The
 * pager adapter hands back those same three instances by position, and the tab strip takes its
 * labels from the adapter.
 */
package com.melsatec.zhibo.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import app.fragment.BaseFragment;
import app.listener.MessageCallback;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.TCHostUserInfo;
import com.melsatec.ui.widget.CustomsChildViewPager;

import java.util.ArrayList;

public class ContributionFragment extends BaseFragment {

    @BindView(R.id.tab_fl_contribute)
    TabLayout tabLayout;
    @BindView(R.id.vp_fl_contribute)
    CustomsChildViewPager viewPager;

    /**
     * Page titles in tab order; the array length is also the page count, so adding a title without
     * a getItem case makes the extra position show the last fragment.
     */
    private String[] tabTitles = {"日榜", "月榜", "总榜"};

    private ArrayList<TCHostUserInfo> hostUsers = new ArrayList<>();
    /**
     * May stay null; each forwarding callback checks it, so messages are dropped until setListener
     * is called.
     */
    private MessageCallback listener;

    /**
     * Passes an empty argument bundle, so the fragment needs no arguments to start.
     */
    public static ContributionFragment newInstance() {
        ContributionFragment fragment = new ContributionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MessageCallback listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contribute;
    }

    @Override
    protected void initViews(View view) {
        // Each page gets its period as a string resource read from the context, which the views of
        // this fragment must already be attached to.
        final RankContriFragment dayFragment = RankContriFragment.newInstance(getContext().getString(R.string.day_con));
        final RankContriFragment monthFragment = RankContriFragment.newInstance(getContext().getString(R.string.month_con));
        final RankContriFragment sumFragment = RankContriFragment.newInstance(getContext().getString(R.string.sum_con));

        // The callbacks read the field at message time, not when created, so a listener set after
        // initViews still receives messages.
        dayFragment.setListener(new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                if (listener != null)
                    listener.onMessage(msg);
            }
        });

        monthFragment.setListener(new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                if (listener != null)
                    listener.onMessage(msg);
            }
        });

        sumFragment.setListener(new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                if (listener != null)
                    listener.onMessage(msg);
            }
        });

        // With three pages a limit of 2 keeps every page alive next to the current one, so
        // switching tabs does not recreate the lists.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is day, 1 is month; default covers position 2 and any other index.
                switch (position) {
                    case 0:
                        return dayFragment;
                    case 1:
                        return monthFragment;
                    default:
                        return sumFragment;

                }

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
        // The tab strip builds one tab per page and labels it from getPageTitle, so tabs and pages
        // stay in the same order.
        tabLayout.setupWithViewPager(viewPager);
    }
}
