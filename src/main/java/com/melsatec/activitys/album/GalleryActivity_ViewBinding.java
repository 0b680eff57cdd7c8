/*
 * Binds GalleryActivity's five view fields by id and passes clicks on back_btn and finish_btn to
 * its onClick through debouncing listeners. unbind nulls those fields, detaches both click
 * listeners and clears target, and throws IllegalStateException if it is called again.
 */
package com.melsatec.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.ViewPagerFixed;

public class GalleryActivity_ViewBinding<T extends GalleryActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View finishBtnView;

  @UiThread
  public GalleryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = 
        Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // choosedbt is bound only as a field; its check listener is set in GalleryActivity.initData.
    target.choosedbt = 
        Utils.findRequiredViewAsType(source, R.id.choosedbt, "field 'choosedbt'", ToggleButton.class);
    target.selectNum = 
        Utils.findRequiredViewAsType(source, R.id.select_num, "field 'selectNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onClick'");
    target.finishBtn = 
        Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", LinearLayout.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The gallery01 view must be a ViewPagerFixed, because the typed lookup fails for any other
    // class.
    target.pager = 
        Utils.findRequiredViewAsType(source, R.id.gallery01, "field 'pager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.choosedbt = null;
    target.selectNum = null;
    target.finishBtn = null;
    target.pager = null;

    // Listeners are detached through the saved views, since the target's fields are already null.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;

    this.target = null;
  }
}
