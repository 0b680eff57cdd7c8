/*
 * Binds WatchHistoryActivity's back button, clear text, list, empty-state text and progress bar
 * from its layout. Clicks on the back button and the clear text go to the activity's onClick,
 * which switches on the view id. unbind nulls the five fields, detaches both listeners and then
 * clears target, so a second call throws.
 */
package com.melsatec.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class WatchHistoryActivity_ViewBinding<T extends WatchHistoryActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  private View clearAllView;

  @UiThread
  public WatchHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If back_btn is missing or has the wrong type, binding fails here with this description in
    // the exception, not later as a null field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_all, "field 'clearAll' and method 'onClick'");
    target.clearAll = Utils.castView(view, R.id.clear_all, "field 'clearAll'", TextView.class);
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list is found under swipe_target, the same id that FindHostActivity's binder uses for
    // its RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.noHistoryText = Utils.findRequiredViewAsType(source, R.id.no_history_text, "field 'noHistoryText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.clearAll = null;
    target.mRecyclerView = null;
    target.noHistoryText = null;
    target.progressBar = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;

    this.target = null;
  }
}
