/*
 * Copies the notice activity's title bar, list and text view out of a view hierarchy into the
 * activity's fields, and clears them again on unbind. The constructor fills all three fields, and
 * unbind nulls them and then drops its own target.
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

public class NoticeSysActivity_ViewBinding<T extends NoticeSysActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeSysActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the given source view by id. The quoted field name only labels the
    // error raised when that id is absent or the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.notice_sms_title, "field 'title'", TCActivityTitle.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notice_sms_view, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source,R.id.tv,"field 'textView'",TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.recyclerView = null;
    target.textView = null;
    this.target = null;
  }
}
