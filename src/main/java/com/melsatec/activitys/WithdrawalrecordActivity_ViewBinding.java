/*
 * Does ButterKnife binding for WithdrawalrecordActivity. It sets the refresh layout and swipe-menu
 * list fields on the target and routes debounced clicks on the return view to
 * target.onClick(View). unbind nulls both fields, removes the click listener and drops the target,
 * so it can run only once; a second call throws IllegalStateException.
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

public class WithdrawalrecordActivity_ViewBinding<T extends WithdrawalrecordActivity> implements Unbinder {
  protected T target;

  private View viewTcaWrReture;

  @UiThread
  public WithdrawalrecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or the view has another type, so the constructor
    // fails instead of leaving a null or wrongly typed field on the activity.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mSwipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.swiprecycler_view, "field 'mSwipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tca_wr_reture, "method 'onClick'");
    viewTcaWrReture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mSwipeMenuRecyclerView = null;

    // The listener is removed before the reference is dropped, so the view stops calling into an
    // activity whose bindings have been cleared.
    viewTcaWrReture.setOnClickListener(null);
    viewTcaWrReture = null;

    this.target = null;
  }
}
