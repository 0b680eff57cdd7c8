/*
 * Performs ButterKnife binding for SignatureActivity. The constructor sets the edit field and
 * counter view on the target and attaches debounced click listeners to the back and save views.
 * Both listeners route to the same target.onClick(View), which tells them apart by view id. unbind
 * clears the fields and listeners and nulls target, so calling it twice throws
 * IllegalStateException.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class SignatureActivity_ViewBinding<T extends SignatureActivity> implements Unbinder {
  protected T target;

  private View viewSignEuiEdit;

  private View viewBtnSave;

  @UiThread
  public SignatureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'editText'", EditText.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'textview'", TextView.class);
    // The local view variable is reused for each click target, but each view is kept in its own
    // field so unbind can remove the listener it set.
    view = Utils.findRequiredView(source, R.id.sign_eui_edit, "method 'onClick'");
    viewSignEuiEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.textview = null;

    viewSignEuiEdit.setOnClickListener(null);
    viewSignEuiEdit = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;

    this.target = null;
  }
}
