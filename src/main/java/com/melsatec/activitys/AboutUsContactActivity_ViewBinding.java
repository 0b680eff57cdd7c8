/*
 * Binds the single title bar of an AboutUsContactActivity from the source view when constructed,
 * and clears it on unbind. The binding holds the target until unbind sets it to null, so a second
 * unbind throws IllegalStateException instead of clearing the field twice.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class AboutUsContactActivity_ViewBinding<T extends AboutUsContactActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsContactActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tcActivityTitle = Utils.findRequiredViewAsType(source, R.id.at_eui_edit, "field 'tcActivityTitle'", TCActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tcActivityTitle = null;
  }
}
