/*
 * Binds three view fields of a JcHistoryDialog to views found in a source View, and clears them on
 * unbind so the dialog no longer holds those views.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class JcHistoryDialog_ViewBinding<T extends JcHistoryDialog> implements Unbinder {
  protected T target;

  @UiThread
  public JcHistoryDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field.
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHubi = null;
    target.yinCoin = null;
    target.recyclerView = null;

    this.target = null;
  }
}
