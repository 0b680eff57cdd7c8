/*
 * Binds two views of UserAgreement, a WebView and a title widget, by id, with no click handlers,
 * and clears them again in unbind. findRequiredViewAsType throws if either id is missing from the
 * layout or has another type, so the layout and this class must change together. A second unbind
 * throws because target is already null.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class UserAgreement_ViewBinding<T extends UserAgreement> implements Unbinder {
  protected T target;

  @UiThread
  public UserAgreement_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.registerBtnBack = Utils.findRequiredViewAsType(source, R.id.register_btn_back, "field 'registerBtnBack'", TCActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.registerBtnBack = null;

    this.target = null;
  }
}
