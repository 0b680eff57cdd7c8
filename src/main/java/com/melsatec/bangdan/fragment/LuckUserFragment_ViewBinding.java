/*
 * Looks up LuckUserFragment's recycler and swipe-refresh views by id in the given root view and
 * stores them in its fields. unbind later sets those fields back to null.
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

public class LuckUserFragment_ViewBinding<T extends LuckUserFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LuckUserFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the requested
    // class. The quoted field name is used in that error message.
    target.demo_recycler = Utils.findRequiredViewAsType(source, R.id.demo_recycler, "field 'demo_recycler'", RecyclerView.class);
    target.demo_swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.demo_swiperefreshlayout, "field 'demo_swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once. target is nulled at the end of unbind, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.demo_recycler = null;
    target.demo_swiperefreshlayout = null;

    this.target = null;
  }
}
