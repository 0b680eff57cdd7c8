/*
 * Fills GiftView's viewpager and points fields from the inflated root by id, checking each view's
 * type, and clears them again on unbind. unbind may be called once; a second call throws
 * IllegalStateException.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class GiftView_ViewBinding<T extends GiftView> implements Unbinder {
  protected T target;

  @UiThread
  public GiftView_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must exist in the layout with these types, otherwise the bind fails.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", LinearLayout.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.points = null;

    this.target = null;
  }
}
