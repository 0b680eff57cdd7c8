package com.melsatec.zhibo.view.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a cover flow: subclasses make each item's view in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    /**
     * Final, so every item goes through getCoverFlowItem. reusableView is null when there is no
     * view to recycle.
     */
    @Override
    public final View getView(int position, View reusableView, ViewGroup viewGroup) {
        return getCoverFlowItem(position, reusableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup viewGroup);
}
