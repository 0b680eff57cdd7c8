/*
 * Connects a JincaiView to a top and a bottom group of views, each holding text views, a
 * ProgressBar and a button, by looking up and casting every required id inside the given view.
 * Only btnUp and btnDown get debounced click listeners, both forwarding to the target's onClick,
 * and their views are kept here so unbind can remove those listeners. unbind clears all ten
 * fields, the listeners and the target, and throws if it runs again.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class JincaiView_ViewBinding<T extends JincaiView> implements Unbinder {
  protected T target;

  private View btnUpView;

  private View btnDownView;

  @UiThread
  public JincaiView_ViewBinding(final T target, View view) {
    this.target = target;

    View view2;
    target.tvNameTop = Utils.findRequiredViewAsType(view, R.id.tv_name_top, "field 'tvNameTop'", TextView.class);
    target.tvNameBottom = Utils.findRequiredViewAsType(view, R.id.tv_name_bottom, "field 'tvNameBottom'", TextView.class);
    target.peilvTop = Utils.findRequiredViewAsType(view, R.id.peilv_top, "field 'peilvTop'", TextView.class);
    // progressTop is a TextView while upProgress is the ProgressBar; each type must match the
    // layout or the cast throws at bind time.
    target.progressTop = Utils.findRequiredViewAsType(view, R.id.progress_top, "field 'progressTop'", TextView.class);
    target.upProgress = Utils.findRequiredViewAsType(view, R.id.up_progress, "field 'upProgress'", ProgressBar.class);
    view2 = Utils.findRequiredView(view, R.id.btn_up, "field 'btnUp' and method 'onClick'");
    target.btnUp = Utils.castView(view2, R.id.btn_up, "field 'btnUp'", Button.class);
    btnUpView = view2;
    // Both buttons share target.onClick, so that handler has to use the clicked view to tell up
    // from down.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.peilvDown = Utils.findRequiredViewAsType(view, R.id.peilv_down, "field 'peilvDown'", TextView.class);
    target.progressDown = Utils.findRequiredViewAsType(view, R.id.progress_down, "field 'progressDown'", TextView.class);
    target.downProgress = Utils.findRequiredViewAsType(view, R.id.down_progress, "field 'downProgress'", ProgressBar.class);
    view2 = Utils.findRequiredView(view, R.id.btn_down, "field 'btnDown' and method 'onClick'");
    target.btnDown = Utils.castView(view2, R.id.btn_down, "field 'btnDown'", Button.class);
    btnDownView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNameTop = null;
    target.tvNameBottom = null;
    target.peilvTop = null;
    target.progressTop = null;
    target.upProgress = null;
    target.btnUp = null;
    target.peilvDown = null;
    target.progressDown = null;
    target.downProgress = null;
    target.btnDown = null;

    // Detaching the listeners drops the reference to the target that each one captured.
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnDownView.setOnClickListener(null);
    btnDownView = null;

    this.target = null;
  }
}
