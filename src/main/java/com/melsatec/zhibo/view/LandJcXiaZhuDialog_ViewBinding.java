/*
 * Assigns the dialog's view fields from the given root by id and routes clicks on charge, all_in
 * and btn_commit to target.onClick through debouncing listeners. Each clickable view is also kept
 * here so unbind can detach its listener. unbind clears all of these references.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LandJcXiaZhuDialog_ViewBinding<T extends LandJcXiaZhuDialog> implements Unbinder {
  protected T target;

  private View viewBtnCommit;

  private View viewCharge;

  private View viewAllIn;

  /**
   * Each required lookup fails with an error naming the field if the id is missing from the
   * layout, so this field list and the layout must stay in step.
   */
  @UiThread
  public LandJcXiaZhuDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", Button.class);
    viewCharge = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on submit
    // reaches onClick once.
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

  /**
   * A second call throws because target is already null. Otherwise it nulls every bound field and
   * removes the three click listeners so neither side keeps the other's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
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

    viewCharge.setOnClickListener(null);
    viewCharge = null;
    viewAllIn.setOnClickListener(null);
    viewAllIn = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;

    this.target = null;
  }
}
