/*
 * Finds the required recycle_view in the inflated layout and stores it in the target's recycleView
 * field, throwing if the id is missing. unbind nulls that field and the target, so calling it
 * again throws.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;

public class CaichiView_ViewBinding<T extends CaichiView> implements Unbinder {
  protected T target;

  @UiThread
  public CaichiView_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", WrapRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;

    this.target = null;
  }
}
