/*
 * Looks up the radio group of LuckyListFragment by id in the given root view and stores it in its
 * field. unbind sets it back to null.
 */
package com.melsatec.bangdan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LuckyListFragment_ViewBinding<T extends LuckyListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LuckyListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.phb_rg, "field 'radioGroup'", RadioGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once. target is nulled at the end of unbind, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;

    this.target = null;
  }
}
