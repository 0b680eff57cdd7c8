/*
 * Fills the webView and tcActivityTitle fields of an AboutUsGoverActivity from the source view.
 * The lookup fails if either id is absent, or if the view found is not a WebView or a
 * TCActivityTitle. unbind nulls both fields and the stored target, so it can succeed only once;
 * later calls throw IllegalStateException.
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

public class AboutUsGoverActivity_ViewBinding<T extends AboutUsGoverActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsGoverActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tcActivityTitle = Utils.findRequiredViewAsType(source, R.id.at_eui_edit, "field 'tcActivityTitle'", TCActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tcActivityTitle = null;
  }
}
