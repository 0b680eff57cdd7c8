/*
 * Connects ForgetPsdActivity to its layout. It fills the activity's text fields, attaches click
 * listeners to the get-code link, the back button and the submit button, and keeps those three
 * views so unbind can detach the listeners. Every listener forwards to the activity's single
 * onClick, which dispatches on the clicked view's id. unbind may be called only once, since it
 * clears target and throws on a second call.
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

public class ForgetPsdActivity_ViewBinding<T extends ForgetPsdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener. The two fields after it do the same for back and
   * submit.
   */
  private View viewGetCode;

  private View viewBack;

  private View viewLogin;

  @UiThread
  public ForgetPsdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tvGetCode is both a field and a click source, so the view is found once and then cast to
    // TextView. A missing view throws.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly. It passes the
    // clicked view to onClick so the switch can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.forget_edit_num, "field 'editPhone'", EditText.class);
    target.editNewPsd = Utils.findRequiredViewAsType(source, R.id.edit_newpsd, "field 'editNewPsd'", EditText.class);
    target.editSurePsd = Utils.findRequiredViewAsType(source, R.id.edit_surepsd, "field 'editSurePsd'", EditText.class);
    target.editVerifiCode = Utils.findRequiredViewAsType(source, R.id.edit_verifity, "field 'editVerifiCode'", EditText.class);
    // Back and submit have no fields in the activity, so they are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGetCode = null;
    target.editPhone = null;
    target.editNewPsd = null;
    target.editSurePsd = null;
    target.editVerifiCode = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity after unbind.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;

    this.target = null;
  }
}
