/*
 * Binds PrepaidrecordsActivity's refresh layout and record list by id, and sends taps on
 * cz_eui_edit to its no-argument onClick, which closes the screen. unbind nulls both fields and
 * detaches that one listener. A second unbind throws because target is already null.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PrepaidrecordsActivity_ViewBinding<T extends PrepaidrecordsActivity> implements Unbinder {
    protected T target;

    private View viewCzEuiEdit;

    @UiThread
    public PrepaidrecordsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cz_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.swipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.cz_recycler_view, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
        // No activity field receives this view; it is kept only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.cz_eui_edit, "method 'onClick'");
        viewCzEuiEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onClick, so the tapped view is not passed on.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a repeated unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.swipeMenuRecyclerView = null;

        // Detaching the listener drops the view's reference back to the activity.
        viewCzEuiEdit.setOnClickListener(null);
        viewCzEuiEdit = null;

        this.target = null;
    }
}
