/*
 * Binds FansActivity's four view fields by id when constructed and clears them in unbind. The
 * source hierarchy must contain every id, and unbind may run only once.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class FansActivity_ViewBinding<T extends FansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FansActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, ends in an exception that
    // names the field.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", TCActivityTitle.class);
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", FrameLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefresh = null;
    target.backBtn = null;
    target.actionbar = null;
    target.recycleView = null;

    this.target = null;
  }
}
