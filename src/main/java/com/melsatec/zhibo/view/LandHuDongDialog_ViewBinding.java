/*
 * Binds the views of a landscape dialog's layout into fields of a LandHuDongDialog and sends
 * clicks on five of them to its onClick method. The constructor looks up each view by resource id
 * under a source view. Each clickable view is also kept in a private field of this binding. unbind
 * later clears the target's fields, detaches those click listeners and drops the target, so the
 * constructor must run before unbind, and unbind can run only once.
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

public class LandHuDongDialog_ViewBinding<T extends LandHuDongDialog> implements Unbinder {
  /**
   * Stays non-null until unbind; unbind uses null here to tell that the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * These five fields keep the clickable views so unbind can detach their listeners after the
   * target's own fields are nulled.
   */
  private View viewAllIn;

  private View viewCharge;

  private View viewBtnCommit;

  private View viewImgTop;

  private View viewImgDown;

  @UiThread
  public LandHuDongDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error that quotes the description string if the id is
    // missing or the view has the wrong type, so a bad layout fails here rather than at first use.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", VerticalViewPager.class);
    target.leftCishu = Utils.findRequiredViewAsType(source, R.id.left_cishu, "field 'leftCishu'", TextView.class);
    target.leftHubi = Utils.findRequiredViewAsType(source, R.id.left_hubi, "field 'leftHubi'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // The view is fetched untyped first because it serves twice: it is cast into the target's
    // field, and it also gets a click listener.
    view = Utils.findRequiredView(source, R.id.all_in, "field 'allIn' and method 'onClick'");
    target.allIn = Utils.castView(view, R.id.all_in, "field 'allIn'", TextView.class);
    viewAllIn = view;
    // A debouncing listener ignores a click that comes too soon after an earlier one, so a double
    // tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method, which must tell the buttons apart by the
        // clicked view.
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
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

    // Removing each listener drops the anonymous class, which holds the final target, so the
    // listener no longer keeps the dialog in memory.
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
