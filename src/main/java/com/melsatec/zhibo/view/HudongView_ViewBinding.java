/*
 * Looks up HudongView's two radio buttons by id in a source view and stores them in its fields,
 * failing when either is missing or of another type. unbind nulls them and throws if it is called
 * a second time.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class HudongView_ViewBinding<T extends HudongView> implements Unbinder {
  protected T target;

  @UiThread
  public HudongView_ViewBinding(T target, View source) {
    this.target = target;

    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbLeft = null;
    target.rbRight = null;

    this.target = null;
  }
}
