/*
 * Binds a TimeLeftDialog's progress bar and two buttons to views in a source view, and forwards
 * clicks on btn_begin to the dialog's onClick. unbind reverses this and throws if called a second
 * time.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class TimeLeftDialog_ViewBinding<T extends TimeLeftDialog> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public TimeLeftDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.myProgress = Utils.findRequiredViewAsType(source, R.id.my_progress, "field 'myProgress'", CBProgressBar.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    // Only btnBegin gets a listener; btnStart is bound as a plain field without one.
    View view = Utils.findRequiredView(source, R.id.btn_begin, "field 'btnBegin' and method 'onClick'");
    target.btnBegin = Utils.castView(view, R.id.btn_begin, "field 'btnBegin'", Button.class);
    clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myProgress = null;
    target.btnStart = null;
    target.btnBegin = null;

    // Detaching the listener releases its captured reference to the dialog.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
