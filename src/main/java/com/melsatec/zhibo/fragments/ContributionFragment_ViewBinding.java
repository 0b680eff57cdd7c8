/*
 * Butter Knife binding for ContributionFragment: it looks up the tab strip and the child pager in
 * the root view and casts them into the fragment's fields. A missing id or wrong type throws while
 * binding.
 */
package com.melsatec.zhibo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.CustomsChildViewPager;

public class ContributionFragment_ViewBinding<T extends ContributionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContributionFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_fl_contribute, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.vp_fl_contribute, "field 'viewPager'", CustomsChildViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; target is nulled at the end so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
