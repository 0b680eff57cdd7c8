/*
 * Binds MainActivity's TabBottomView and its fragment container (id fragment) from the layout,
 * with no click handling. unbind nulls both fields and then target, so a second call throws.
 */
package com.melsatec.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The view under tab_bottom is cast-checked, so in the layout it must be a TabBottomView.
    target.tabBottom = Utils.findRequiredViewAsType(source, R.id.tab_bottom, "field 'tabBottom'", TabBottomView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabBottom = null;
    target.frameLayout = null;

    this.target = null;
  }
}
