/*
 * Binds the views of a LyHuDongDialog layout into the dialog's fields and routes clicks from five
 * of them to the dialog's single onClick method. The constructor looks up each required view by
 * resource id, casts it to the field's type and assigns it to the target. For clickable views it
 * also keeps the view in a private field and installs a debouncing listener. unbind reverses this:
 * it clears the target's fields, detaches each stored listener and drops the target, so it may run
 * only once after construction.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LyHuDongDialog_ViewBinding<T extends LyHuDongDialog> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  /**
   * Clickable views are held here as well as in the target's fields, so unbind can still reach
   * them to remove their listeners after the target's fields are nulled.
   */
  private View viewAllIn;

  private View viewCharge;

  private View viewBtnCommit;

  private View viewImgTop;

  private View viewImgDown;

  @UiThread
  public LyHuDongDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found under the source view, so a layout missing any of
    // these views fails at bind time rather than later through a null field.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", VerticalViewPager.class);
    target.leftCishu = Utils.findRequiredViewAsType(source, R.id.left_cishu, "field 'leftCishu'", TextView.class);
    target.leftHubi = Utils.findRequiredViewAsType(source, R.id.left_hubi, "field 'leftHubi'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.all_in, "field 'allIn' and method 'onClick'");
    target.allIn = Utils.castView(view, R.id.all_in, "field 'allIn'", TextView.class);
    viewAllIn = view;
    // All five clickable views call the same target.onClick, so the dialog must tell them apart by
    // the view it is passed; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", Button.class);
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.availCount = Utils.findRequiredViewAsType(source, R.id.avail_count, "field 'availCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop' and method 'onClick'");
    target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
    viewImgTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_down, "field 'imgDown' and method 'onClick'");
    target.imgDown = Utils.castView(view, R.id.img_down, "field 'imgDown'", ImageView.class);
    viewImgDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.leftCishu = null;
    target.leftHubi = null;
    target.editText = null;
    target.allIn = null;
    target.tvTitle = null;
    target.tv1 = null;
    target.charge = null;
    target.btnCommit = null;
    target.availCount = null;
    target.imgTop = null;
    target.imgDown = null;

    // The anonymous listeners capture the target, so removing them stops these views from keeping
    // the dialog reachable.
    viewAllIn.setOnClickListener(null);
    viewAllIn = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewImgTop.setOnClickListener(null);
    viewImgTop = null;
    viewImgDown.setOnClickListener(null);
    viewImgDown = null;

    this.target = null;
  }
}
