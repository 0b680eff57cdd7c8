/*
 * Assigns a TotalListFragment's tab and pager fields from views found by id in source, and nulls
 * them on unbind.
 */
package com.melsatec.bangdan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class TotalListFragment_ViewBinding<T extends TotalListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TotalListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If the view is missing or of the wrong class, this throws, and the message names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_fl_contribute, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fl_contribute, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
