/*
 * Binds a MyDynamicFragment's RecyclerView field to the view with id swipe_target under a root
 * view, and sets that field back to null when unbound.
 */
package com.melsatec.fragments.dynamicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class MyDynamicFragment_ViewBinding<T extends MyDynamicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one already set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
