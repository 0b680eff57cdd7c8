/*
 * Binds the dialog's views from a source view hierarchy into the target dialog's fields and sends
 * clicks on five of them to the target's one onClick method. The constructor looks up each
 * required view by id and casts it to its field type. It also keeps the clickable views in private
 * fields so that unbind can remove their listeners later. unbind clears every bound field and
 * listener, then nulls target, so a second call fails.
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

public class LyLandHuDongDialog_ViewBinding<T extends LyLandHuDongDialog> implements Unbinder {
  /**
   * Stays non-null until unbind; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * This and the next four fields hold the clickable views only so unbind can detach their
   * listeners after the target's own fields are nulled.
   */
  private View allInView;

  private View chargeView;

  private View btnCommitView;

  private View imgTopView;

  private View imgDownView;

  @UiThread
  public LyLandHuDongDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, holding it between the required lookup and the typed cast.
    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", VerticalViewPager.class);
    target.leftCishu = Utils.findRequiredViewAsType(source, R.id.left_cishu, "field 'leftCishu'", TextView.class);
    target.leftHubi = Utils.findRequiredViewAsType(source, R.id.left_hubi, "field 'leftHubi'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.all_in, "field 'allIn' and method 'onClick'");
    target.allIn = Utils.castView(view, R.id.all_in, "field 'allIn'", TextView.class);
    allInView = view;
    // All five listeners call the same target.onClick, so the target must tell the views apart by
    // the clicked view's id; debouncing drops repeated clicks that arrive while one is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", Button.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.availCount = Utils.findRequiredViewAsType(source, R.id.avail_count, "field 'availCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop' and method 'onClick'");
    target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
    imgTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_down, "field 'imgDown' and method 'onClick'");
    target.imgDown = Utils.castView(view, R.id.img_down, "field 'imgDown'", ImageView.class);
    imgDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise null the listener fields and then
    // dereference them.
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

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // dialog reachable.
    allInView.setOnClickListener(null);
    allInView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    imgTopView.setOnClickListener(null);
    imgTopView = null;
    imgDownView.setOnClickListener(null);
    imgDownView = null;

    // Cleared last, so the guard above rejects any later unbind call.
    this.target = null;
  }
}
