/*
 * Looks up the RecyclerView with id gift_gridView in the inflated root, checks its type and stores
 * it in GiftlandView's giftGridView. unbind nulls that field and the target reference, and a
 * second unbind throws IllegalStateException.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class GiftlandView_ViewBinding<T extends GiftlandView> implements Unbinder {
  protected T target;

  @UiThread
  public GiftlandView_ViewBinding(T target, View source) {
    this.target = target;

    target.giftGridView = Utils.findRequiredViewAsType(source, R.id.gift_gridView, "field 'giftGridView'", RecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.giftGridView = null;

    this.target = null;
  }
}
