/*
 * Fills RoomMrgsActivity's title bar, RecyclerView and SwipeRefreshLayout from the inflated
 * layout, failing with an IllegalStateException if any id is missing or has the wrong view class.
 * unbind nulls the three fields again, and the activity attaches every listener itself.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class RoomMrgsActivity_ViewBinding<T extends RoomMrgsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RoomMrgsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The title bar is looked up under the id zb_eui_edit but stored in the field title, so a
        // layout change must keep that id.
        target.title = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'title'", TCActivityTitle.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.roommrgs_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
