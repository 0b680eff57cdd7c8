/*
 * Wires a BeautiFragment to its inflated layout: the constructor looks up four views by id and
 * stores them in the fragment's fields, and unbind clears them again. No click listeners are
 * attached, so unbind has only fields to null, and a second unbind throws IllegalStateException.
 */
package com.melsatec.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class BeautiFragment_ViewBinding<T extends BeautiFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BeautiFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.giftGridView = Utils.findRequiredViewAsType(view, R.id.gift_gridView, "field 'giftGridView'", GridView.class);
    target.refreshBtn = Utils.findRequiredViewAsType(view, R.id.refresh_btn, "field 'refreshBtn'", Button.class);
    target.tvHubi = Utils.findRequiredViewAsType(view, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    target.chongzhi = Utils.findRequiredViewAsType(view, R.id.chongzhi, "field 'chongzhi'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.giftGridView = null;
    target.refreshBtn = null;
    target.tvHubi = null;
    target.chongzhi = null;

    this.target = null;
  }
}
