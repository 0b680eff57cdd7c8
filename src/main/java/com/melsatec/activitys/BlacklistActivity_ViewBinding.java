/*
 * Connects a BlacklistActivity to its layout by filling the refresh layout and swipe-menu list
 * fields. It also attaches a debounced click listener on tca_blacklist_reture that calls the
 * activity's no-argument onClick. That return view has no field in the activity, so returnView is
 * kept here only so unbind can detach its listener. unbind clears both fields and the target, and
 * a second call throws IllegalStateException.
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

public class BlacklistActivity_ViewBinding<T extends BlacklistActivity> implements Unbinder {
  protected T target;

  private View returnView;

  @UiThread
  public BlacklistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.blacklist_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.swipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.blacklist_recycler_view, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
    View view;
    // The lookup message names only the method, since no field is bound to this id;
    // findRequiredView throws if the view is missing.
    view = Utils.findRequiredView(source, R.id.tca_blacklist_reture, "method 'onClick'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.swipeMenuRecyclerView = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
