/*
 * Binds ShoppingActivity's views for ButterKnife. The constructor looks up the pager and tab
 * layout by id and wires the back control to target.onClick. unbind reverses all of it and nulls
 * target. A binding can therefore be unbound only once; a second unbind throws
 * IllegalStateException.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class ShoppingActivity_ViewBinding<T extends ShoppingActivity> implements Unbinder {
  protected T target;

  private View viewMallReturn;

  @UiThread
  public ShoppingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mall_vp, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mall_tabLayout, "field 'tabLayout'", TabLayout.class);
    // Kept in a field so unbind can detach exactly this listener; the debouncing listener filters
    // rapid repeat clicks before calling onClick.
    view = Utils.findRequiredView(source, R.id.mall_return, "method 'onClick'");
    viewMallReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabLayout = null;

    viewMallReturn.setOnClickListener(null);
    viewMallReturn = null;

    this.target = null;
  }
}
