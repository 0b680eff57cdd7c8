/*
 * ButterKnife binding for ContributionListFragment. It sets the TabLayout and the custom pager
 * fields from the inflated view and clears them on unbind. findRequiredViewAsType fails if a view
 * is missing or has a different type.
 */
package com.melsatec.bangdan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.CustomsChildViewPager;

public class ContributionListFragment_ViewBinding<T extends ContributionListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContributionListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_fl_contribute, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fl_contribute, "field 'viewPager'", CustomsChildViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
