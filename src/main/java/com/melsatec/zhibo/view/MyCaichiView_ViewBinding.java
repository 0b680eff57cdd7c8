/*
 * Looks up the views recycle_view and text_content inside a source view and assigns them to
 * MyCaichiView's recycleView and textContent, then sets both fields back to null on unbind.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;

public class MyCaichiView_ViewBinding<T extends MyCaichiView> implements Unbinder {
  protected T target;

  @UiThread
  public MyCaichiView_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", WrapRecyclerView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;
    target.textContent = null;

    this.target = null;
  }
}
