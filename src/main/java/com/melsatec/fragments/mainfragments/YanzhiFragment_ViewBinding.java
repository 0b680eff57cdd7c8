/*
 * Fills the fragment's RecyclerView and refresh-layout fields from the given view by id, failing
 * if either view is missing or of the wrong type. unbind nulls both fields.
 */
package com.melsatec.fragments.mainfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.swiperefreshlayout.VRefreshLayout;

public class YanzhiFragment_ViewBinding<T extends YanzhiFragment> implements Unbinder {
    protected T target;

    @UiThread
    public YanzhiFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", VRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.swipeRefresh = null;

        this.target = null;
    }
}
