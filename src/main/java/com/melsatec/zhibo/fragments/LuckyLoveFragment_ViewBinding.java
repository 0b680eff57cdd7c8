/*
 * Binds the list view from a fragment's inflated layout into that fragment's field, and clears it
 * again on unbind, so the fragment can use the view without looking it up itself.
 */
package com.melsatec.zhibo.fragments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LuckyLoveFragment_ViewBinding<T extends LuckyLoveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LuckyLoveFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
