/*
 * Binds HotFragment's recycler view and refresh layout from a root view and clears them again.
 * findRequiredViewAsType throws when an id is missing or the view has another type. unbind nulls
 * both fields and its target, so calling it a second time throws IllegalStateException.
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

public class HotFragment_ViewBinding<T extends HotFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HotFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", VRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swipeRefresh = null;

    this.target = null;
  }
}
