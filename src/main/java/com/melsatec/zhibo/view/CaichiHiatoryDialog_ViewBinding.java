/*
 * Copies the dialog's views from an inflated layout into the target's fields, wires their clicks,
 * and undoes all of it on unbind. The constructor looks up five TextViews, a ViewPager and two
 * LinearLayouts. Each of the five TextViews forwards its clicks to the target's single onClick.
 * unbind clears these fields and the five click listeners. The target reference also marks whether
 * the binding is live: the constructor sets it and unbind nulls it last, so a second unbind
 * throws.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class CaichiHiatoryDialog_ViewBinding<T extends CaichiHiatoryDialog> implements Unbinder {
  protected T target;

  /**
   * Each tNView keeps its clicked view so unbind can still detach the listener after the target's
   * field has been nulled.
   */
  private View t1View;

  private View t2View;

  private View t3View;

  private View t4View;

  private View t5View;

  @UiThread
  public CaichiHiatoryDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing one of these
    // views fails here and not later as a null field. The listener is debounced, so a rapid repeat
    // click can be dropped. All five views call the same onClick, which has to tell them apart by
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.t1, "field 't1' and method 'onClick'");
    target.t1 = Utils.castView(view, R.id.t1, "field 't1'", TextView.class);
    t1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t2, "field 't2' and method 'onClick'");
    target.t2 = Utils.castView(view, R.id.t2, "field 't2'", TextView.class);
    t2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t3, "field 't3' and method 'onClick'");
    target.t3 = Utils.castView(view, R.id.t3, "field 't3'", TextView.class);
    t3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t4, "field 't4' and method 'onClick'");
    target.t4 = Utils.castView(view, R.id.t4, "field 't4'", TextView.class);
    t4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t5, "field 't5' and method 'onClick'");
    target.t5 = Utils.castView(view, R.id.t5, "field 't5'", TextView.class);
    t5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.giftLin = Utils.findRequiredViewAsType(source, R.id.gift_lin, "field 'giftLin'", LinearLayout.class);
    target.myLin = Utils.findRequiredViewAsType(source, R.id.my_lin, "field 'myLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check runs before any field is touched, so a repeated unbind changes nothing and only
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.t1 = null;
    target.t2 = null;
    target.t3 = null;
    target.t4 = null;
    target.t5 = null;
    target.viewpager = null;
    target.giftLin = null;
    target.myLin = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    t1View.setOnClickListener(null);
    t1View = null;
    t2View.setOnClickListener(null);
    t2View = null;
    t3View.setOnClickListener(null);
    t3View = null;
    t4View.setOnClickListener(null);
    t4View = null;
    t5View.setOnClickListener(null);
    t5View = null;

    this.target = null;
  }
}
