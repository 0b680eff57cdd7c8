/*
 * Finds the five views of BagPackageActivity by id in the source view and stores them in the
 * activity's fields; unbind sets those fields back to null. The constructor must run before the
 * activity reads the fields. unbind may run only once per binding, because a second call finds
 * target null and throws IllegalStateException.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class BagPackageActivity_ViewBinding<T extends BagPackageActivity> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  protected T target;

  @UiThread
  public BagPackageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, ButterKnife throws, and the quoted field
    // text goes into that error message.
    target.tcaBaoguoReture = Utils.findRequiredViewAsType(source, R.id.tca_baoguo_reture, "field 'tcaBaoguoReture'", TCActivityTitle.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_baoguo, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
    target.thubi = Utils.findRequiredViewAsType(source, R.id.hubi, "field 'thubi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tcaBaoguoReture = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.yinCoin = null;
    target.thubi = null;

    // Dropping the reference lets the activity be collected even if this binding object lives on.
    this.target = null;
  }
}
