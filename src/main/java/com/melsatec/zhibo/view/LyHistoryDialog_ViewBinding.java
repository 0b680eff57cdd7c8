/*
 * Assigns LyHistoryDialog's recyclerView field from the recycle_view view in the source layout,
 * and clears it on unbind, which may run only once.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LyHistoryDialog_ViewBinding<T extends LyHistoryDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LyHistoryDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws rather than writing to a released
    // dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
