/*
 * Binds NoticeActivity's title bar and two tip images from a root view and sends taps on two row
 * views to the activity's onClick(View). Both rows share that one handler, which gets the tapped
 * view to tell them apart. The row views are held only by this binder, not by the activity, so
 * unbind can still remove their listeners. After unbind the target is null, and a further call
 * throws.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class NoticeActivity_ViewBinding<T extends com.melsatec.mine.activity.NoticeActivity> implements Unbinder {
  protected T target;

  private View viewRlSys;

  private View viewRlDynamic;

  @UiThread
  public NoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TCActivityTitle.class);
    target.sysTipImg = Utils.findRequiredViewAsType(source, R.id.sys_tip_img, "field 'sysTipImg'", ImageView.class);
    target.feedTipImg = Utils.findRequiredViewAsType(source, R.id.feed_tip_img, "field 'feedTipImg'", ImageView.class);
    // This view is looked up only to attach a listener; the activity gets no field for it.
    viewRlSys = Utils.findRequiredView(source, R.id.rl_sys, "method 'onClick'");
    viewRlSys.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The tapped view is passed on because both rows share this handler and it must check
        // which one fired.
        target.onClick(view);
      }
    });
    viewRlDynamic = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'onClick'");
    viewRlDynamic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notice_title = null;
    target.sysTipImg = null;
    target.feedTipImg = null;

    // Each row listener captures the activity, so it is removed before the view reference is
    // dropped.
    viewRlSys.setOnClickListener(null);
    viewRlSys = null;
    viewRlDynamic.setOnClickListener(null);
    viewRlDynamic = null;

    this.target = null;
  }
}
