/*
 * ButterKnife binding for ConFragment. It fills the RecyclerView and SwipeRefreshLayout fields
 * from the inflated view, failing if either view is missing or has a different type, and sets both
 * back to null on unbind.
 */
package com.melsatec.bangdan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class ConFragment_ViewBinding<T extends ConFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ConFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.demo_recycler = Utils.findRequiredViewAsType(source, R.id.demo_recycler, "field 'demo_recycler'", RecyclerView.class);
    target.demo_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.demo_swiperefreshlayout, "field 'demo_swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.demo_recycler = null;
    target.demo_swiperefreshlayout = null;

    // Clearing target is what lets a repeated unbind be detected above.
    this.target = null;
  }
}
