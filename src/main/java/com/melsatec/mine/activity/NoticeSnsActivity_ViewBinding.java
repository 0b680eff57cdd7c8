/*
 * Binds NoticeSnsActivity's title bar, list and text view by id under a root view, with no click
 * handling. unbind nulls those three fields and the target, and throws if called again.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class NoticeSnsActivity_ViewBinding<T extends com.melsatec.mine.activity.NoticeSnsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeSnsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the requested type, so a
    // mismatched layout fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.notice_sms_title, "field 'title'", TCActivityTitle.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notice_sns_view, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_noticesns, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.recyclerView = null;
    target.textView = null;

    this.target = null;
  }
}
