/*
 * Wires the tab strip and pager views of a RankinglistFragment to its fields by view id, and
 * clears them again on unbind.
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

public class RankinglistFragment_ViewBinding<T extends RankinglistFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RankinglistFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout missing either view fails here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_fl_contribute, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fl_contribute, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind call fails because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
