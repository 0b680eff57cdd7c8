/*
 * Wires a LyLandXiaZhuDialog to its layout: the constructor finds each view by id under the given
 * source view and stores it in the dialog's matching field. It also attaches click listeners to
 * three of those views. unbind reverses this by clearing the fields, detaching the listeners and
 * dropping the dialog reference. Binding is one-shot: after unbind, the instance cannot be reused.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LyLandXiaZhuDialog_ViewBinding<T extends LyLandXiaZhuDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener later; set in the constructor alongside the
   * matching target field.
   */
  private View viewCharge;

  private View viewAllIn;

  private View viewBtnCommit;

  /**
   * Every lookup throws if its id is absent under source, and the message names the quoted field,
   * so the layout must contain all nine ids.
   */
  @UiThread
  public LyLandXiaZhuDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", Button.class);
    viewCharge = view;
    // All three clickable views forward to the same target.onClick, so that method must branch on
    // v's id; the debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.all_in, "field 'allIn' and method 'onClick'");
    target.allIn = Utils.castView(view, R.id.all_in, "field 'allIn'", TextView.class);
    viewAllIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.getHubi = Utils.findRequiredViewAsType(source, R.id.get_hubi, "field 'getHubi'", TextView.class);
    target.leftJoin = Utils.findRequiredViewAsType(source, R.id.left_join, "field 'leftJoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.leftJoinCount = Utils.findRequiredViewAsType(source, R.id.left_join_count, "field 'leftJoinCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here with an exception, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title = null;
    target.tvHubi = null;
    target.charge = null;
    target.editText = null;
    target.allIn = null;
    target.getHubi = null;
    target.leftJoin = null;
    target.btnCommit = null;
    target.leftJoinCount = null;

    // Removing the listeners stops these views from keeping the dialog reachable through the
    // anonymous classes that captured target.
    viewCharge.setOnClickListener(null);
    viewCharge = null;
    viewAllIn.setOnClickListener(null);
    viewAllIn = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;

    this.target = null;
  }
}
