/*
 * Generated ButterKnife binder for ClassicDetailActivity. The constructor finds the title bar, the
 * room list and the swipe layout inside source and writes them into the activity's fields. unbind
 * sets those fields back to null.
 */
package com.melsatec.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.swiperefreshlayout.SuperSwipeRefreshLayout;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;

public class ClassicDetailActivity_ViewBinding<T extends ClassicDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ClassicDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", TCActivityTitle.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", WrapRecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SuperSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backBtn = null;
        target.mRecyclerView = null;
        target.swipeRefresh = null;

        this.target = null;
    }
}
