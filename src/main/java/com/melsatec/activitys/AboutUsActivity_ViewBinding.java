/*
 * Looks up the three views of an AboutUsActivity by id when constructed and stores them in its
 * package-private fields, then clears those fields on unbind. findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and its message names the field. unbind works only once,
 * because a second call finds target already null and throws.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.widget.TCLineControllerView;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.about_contact = Utils.findRequiredViewAsType(source, R.id.about_contact, "field 'about_contact'", TCLineControllerView.class);
    target.about_gover = Utils.findRequiredViewAsType(source, R.id.about_gover, "field 'about_gover'", TCLineControllerView.class);
    target.tcActivityTitle = Utils.findRequiredViewAsType(source, R.id.at_eui_edit, "field 'tcActivityTitle'", TCActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_contact = null;
    target.about_gover = null;
    target.tcActivityTitle = null;
  }
}
