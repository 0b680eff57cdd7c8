/*
 * Wires an AccountBindingActivity to its layout by assigning five view fields and attaching click
 * listeners to the back title and the bind button, both of which forward to target.onClick. The
 * two clickable views are also kept in accountBackView and btnBindView, so unbind can detach their
 * listeners. unbind works once; the nulled target makes a second call throw.
 */
package com.melsatec.activitys;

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

import com.melsatec.ui.widget.TCActivityTitle;

public class AccountBindingActivity_ViewBinding<T extends AccountBindingActivity> implements Unbinder {
  protected T target;

  private View accountBackView;
  private View btnBindView;

  @UiThread
  public AccountBindingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener are found once with findRequiredView and then
    // cast, so the same View object serves both steps. castView throws if the view is not a
    // TCActivityTitle.
    view = Utils.findRequiredView(source, R.id.account_back, "field 'accountBack' and method 'onClick'");
    target.accountBack = Utils.castView(view, R.id.account_back, "field 'accountBack'", TCActivityTitle.class);
    accountBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its re-enable,
    // so a rapid double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onClick'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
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
    this.target = null;

    target.accountBack = null;
    target.accountEdit = null;
    target.nameEdit = null;
    target.tipText = null;
    target.btnBind = null;

    // The listeners are removed before the view references are dropped. Otherwise the views would
    // keep the anonymous listeners, and through them the captured target, reachable after unbind.
    accountBackView.setOnClickListener(null);
    accountBackView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
