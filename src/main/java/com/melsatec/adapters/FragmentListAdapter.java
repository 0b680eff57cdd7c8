package com.melsatec.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.af_2;
import android.support.v4.app.ai_2;

import java.util.ArrayList;

/**
 * Fragment pages are served from a list in order.
 */
public class FragmentListAdapter extends ai_2 {

    private ArrayList<Fragment> fragments;

    /**
     * This constructor leaves the list null, so getting a page or a count throws.
     */
    public FragmentListAdapter(af_2 fm) {
        super(fm);
    }

    public FragmentListAdapter(af_2 fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public int a(Object object) {
        // Defers to the base class's default position handling.
        return super.a(object);
    }
}
