/*
 * Binds MyEarningsActivity's title bar and two text views by id and attaches a debounced click
 * listener on earnings_btn_get that calls target.onClick. unbind clears those fields, the listener
 * and then the target, and throws IllegalStateException if called a second time.
 */
package com.melsatec.activitys;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class MyEarningsActivity_ViewBinding<T extends MyEarningsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View earningsButtonView;

  @UiThread
  public MyEarningsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it, failing with the field name in its
    // message if the id is missing or the view has another type.
    target.tcActivityTitle = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'tcActivityTitle'", TCActivityTitle.class);
    target.tvHb = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHb'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.earnings_btn_get, "method 'onClick'");
    earningsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tcActivityTitle = null;
    target.tvHb = null;
    target.tvMoney = null;

    earningsButtonView.setOnClickListener(null);
    earningsButtonView = null;

    this.target = null;
  }
}
