/*
 * Binds the title bar, three password EditTexts and the finish button of ChangePasswordActivity.
 * Finish clicks are debounced and call target.onClick() with no argument, since it is the only
 * click route bound here. The button is also kept in btnFinishView so unbind can detach the
 * listener after clearing the activity's fields.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can take the click listener off the finish button.
   */
  private View btnFinishView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.phoneBack = Utils.findRequiredViewAsType(source, R.id.phone_back, "field 'phoneBack'", TCActivityTitle.class);
    target.pwNow = Utils.findRequiredViewAsType(source, R.id.pw_now, "field 'pwNow'", EditText.class);
    target.pwNew = Utils.findRequiredViewAsType(source, R.id.pw_new, "field 'pwNew'", EditText.class);
    target.pwAgain = Utils.findRequiredViewAsType(source, R.id.pw_again, "field 'pwAgain'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onClick, so the activity gets no view to tell sources apart.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneBack = null;
    target.pwNow = null;
    target.pwNew = null;
    target.pwAgain = null;
    target.btnFinish = null;

    // Removing the listener drops the button's reference to target, which the anonymous class
    // captured.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;

    this.target = null;
  }
}
