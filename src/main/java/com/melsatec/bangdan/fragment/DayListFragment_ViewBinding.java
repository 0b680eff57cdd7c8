/*
 * ButterKnife binding for DayListFragment. It sets the TabLayout and ViewPager fields from the
 * inflated view and sets them back to null on unbind. findRequiredViewAsType fails if a view is
 * missing or has a different type.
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

public class DayListFragment_ViewBinding<T extends DayListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DayListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_fl_contribute, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fl_contribute, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
