/*
 * Serves pager pages by position from a caller-supplied list of fragments.
 */
package com.melsatec.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem and getCount both read the list directly, so it must come from the two-argument
        // constructor.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports pages as unchanged, so a data change does not
        // replace fragments already shown.
        return super.getItemPosition(object);
    }
}
