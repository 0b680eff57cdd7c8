/*
 * ButterKnife binding for BangDanFragment. The constructor looks up the container and the three
 * radio buttons in the inflated view and writes them into the fragment's fields, and unbind sets
 * them back to null. findRequiredViewAsType fails if a view is missing or has a different type.
 */
package com.melsatec.bangdan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class BangDanFragment_ViewBinding<T extends BangDanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BangDanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'radioGroup'", LinearLayout.class);
    target.bdRb1 = Utils.findRequiredViewAsType(source, R.id.bd_rb1, "field 'bdRb1'", RadioButton.class);
    target.bdRb2 = Utils.findRequiredViewAsType(source, R.id.bd_rb2, "field 'bdRb2'", RadioButton.class);
    target.bdRb3 = Utils.findRequiredViewAsType(source, R.id.bd_rb3, "field 'bdRb3'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind cleared target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.bdRb1 = null;
    target.bdRb2 = null;
    target.bdRb3 = null;

    this.target = null;
  }
}
