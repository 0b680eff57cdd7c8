/*
 * Fills KjHistoryDialog's recyclerView from the dialog's view tree and clears it again on unbind.
 * No listeners are attached, so unbinding only nulls the field and the target, and a second unbind
 * throws.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class KjHistoryDialog_ViewBinding<T extends KjHistoryDialog> implements Unbinder {
  protected T target;

  @UiThread
  public KjHistoryDialog_ViewBinding(T target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
