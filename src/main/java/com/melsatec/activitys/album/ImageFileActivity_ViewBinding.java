/*
 * Wires an ImageFileActivity's cancel text and folder list to its fields and routes cancel's click
 * to its no-argument onClick. unbind later clears those fields and the listener so the activity's
 * views are no longer referenced from here.
 */
package com.melsatec.activitys.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

/**
 * Binds ImageFileActivity's views as its annotations ask (ButterKnife 8 form): cancel, with the
 * no-argument onClick, and the folder list.
 */
public class ImageFileActivity_ViewBinding<T extends ImageFileActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public ImageFileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout lacks R.id.cancel, so a
    // missing view fails at bind time and not later.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks and passes the one it accepts to
    // target.onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.recycleView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
