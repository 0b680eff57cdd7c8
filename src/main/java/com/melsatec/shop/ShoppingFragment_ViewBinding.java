/*
 * Butter Knife binding for ShoppingFragment. The constructor finds the pager and the tab strip in
 * the inflated view and assigns them to the fragment's fields, and unbind clears both fields
 * again.
 */
package com.melsatec.shop;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class ShoppingFragment_ViewBinding<T extends ShoppingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShoppingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain both views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mall_vp, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mall_tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
