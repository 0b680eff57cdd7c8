/*
 * Connects LoginActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id, assigns the three bound fields, and gives six
 * views a DebouncingOnClickListener that forwards to target.onClick. The views carrying listeners
 * are kept in fields so that unbind can detach them and clear the target's references. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the listener set on each view.
   */
  private View ykModeView;

  private View loginButtonView;

  private View wxView;

  private View qqView;

  private View sinaView;

  private View phoneView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the descriptive string is
    // used only in that error message; this one view serves as both the tv_ykMode field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.login_tv_yk, "field 'tv_ykMode' and method 'onClick'");
    target.tv_ykMode = Utils.castView(view, R.id.login_tv_yk, "field 'tv_ykMode'", TextView.class);
    ykModeView = view;
    // Clicks pass through doClick into the shared onClick, where the activity branches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.login_img_head, "field 'imgHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.login_btn, "field 'btn_login'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rbwx, rbqq, rbsina and rbphone get a click listener but no field.
    view = Utils.findRequiredView(source, R.id.rbwx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbqq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbsina, "method 'onClick'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbphone, "method 'onClick'");
    phoneView = view;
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

    // Clears the bound fields, removes every listener so the views stop referring to the activity,
    // and clears target last so the check above rejects any later call.
    target.tv_ykMode = null;
    target.imgHead = null;
    target.btn_login = null;

    ykModeView.setOnClickListener(null);
    ykModeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;

    this.target = null;
  }
}
