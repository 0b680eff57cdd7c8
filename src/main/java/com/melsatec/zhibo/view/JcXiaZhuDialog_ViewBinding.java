/*
 * Connects the dialog's annotated fields and click handler to its inflated layout. The constructor
 * looks up each view by id and stores it in the target. Submit, all-in and charge each get a
 * listener that forwards to the target's onClick. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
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

public class JcXiaZhuDialog_ViewBinding<T extends JcXiaZhuDialog> implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as spent.
   */
  protected T target;

  /**
   * The click views are kept here so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View chargeView;

  private View allInView;

  private View btnCommitView;

  @UiThread
  public JcXiaZhuDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", Button.class);
    chargeView = view;
    // Debouncing lets a burst of rapid taps reach onClick once, which keeps a double tap from
    // submitting the same stake twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.all_in, "field 'allIn' and method 'onClick'");
    target.allIn = Utils.castView(view, R.id.all_in, "field 'allIn'", TextView.class);
    allInView = view;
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
    btnCommitView = view;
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
    // A second call throws instead of failing silently on the already-nulled fields.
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

    // Removing the listeners drops their references to the target, so the views no longer keep the
    // dialog reachable.
    chargeView.setOnClickListener(null);
    chargeView = null;
    allInView.setOnClickListener(null);
    allInView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    this.target = null;
  }
}
