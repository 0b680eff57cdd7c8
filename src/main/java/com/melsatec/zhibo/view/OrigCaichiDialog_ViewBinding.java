/*
 * Connects OrigCaichiDialog's image and text fields to views found by id in a source view, and
 * routes clicks on icon_history to the dialog's no-argument onClick. unbind sets every bound field
 * to null, removes the click listener and drops the target. A second unbind call throws
 * IllegalStateException.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class OrigCaichiDialog_ViewBinding<T extends OrigCaichiDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view separately from target.iconHistory so unbind can still remove its
   * listener after the target's fields have been set to null.
   */
  private View iconHistoryView;

  @UiThread
  public OrigCaichiDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up the view once and then uses it for two things: the iconHistory field after a cast
    // to ImageView, and the click listener.
    view = Utils.findRequiredView(source, R.id.icon_history, "field 'iconHistory' and method 'onClick'");
    target.iconHistory = Utils.castView(view, R.id.icon_history, "field 'iconHistory'", ImageView.class);
    iconHistoryView = view;
    // Clicks go through a DebouncingOnClickListener, which drops further clicks arriving right
    // after one it has just handled. The call passes no view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The remaining views are bound only as fields, with no listeners. Each lookup names its field
    // so that a missing or wrong-typed view can be reported.
    target.imgCucmb = Utils.findRequiredViewAsType(source, R.id.img_cucmb, "field 'imgCucmb'", ImageView.class);
    target.textCucmb = Utils.findRequiredViewAsType(source, R.id.text_cucmb, "field 'textCucmb'", TextView.class);
    target.imgBanana = Utils.findRequiredViewAsType(source, R.id.img_banana, "field 'imgBanana'", ImageView.class);
    target.textBanana = Utils.findRequiredViewAsType(source, R.id.text_banana, "field 'textBanana'", TextView.class);
    target.imgLove = Utils.findRequiredViewAsType(source, R.id.img_love, "field 'imgLove'", ImageView.class);
    target.textLove = Utils.findRequiredViewAsType(source, R.id.text_love, "field 'textLove'", TextView.class);
    target.imgMeteor = Utils.findRequiredViewAsType(source, R.id.img_meteor, "field 'imgMeteor'", ImageView.class);
    target.textMeteor = Utils.findRequiredViewAsType(source, R.id.text_meteor, "field 'textMeteor'", TextView.class);
    target.caichiView = Utils.findRequiredViewAsType(source, R.id.caichi_view, "field 'caichiView'", LinearLayout.class);
    target.wanfaText = Utils.findRequiredViewAsType(source, R.id.wanfa_text, "field 'wanfaText'", TextView.class);
    target.textCucmbZb = Utils.findRequiredViewAsType(source, R.id.text_cucmb_zb, "field 'textCucmbZb'", TextView.class);
    target.textBananaZb = Utils.findRequiredViewAsType(source, R.id.text_banana_zb, "field 'textBananaZb'", TextView.class);
    target.textLoveZb = Utils.findRequiredViewAsType(source, R.id.text_love_zb, "field 'textLoveZb'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconHistory = null;
    target.imgCucmb = null;
    target.textCucmb = null;
    target.imgBanana = null;
    target.textBanana = null;
    target.imgLove = null;
    target.textLove = null;
    target.imgMeteor = null;
    target.textMeteor = null;
    target.caichiView = null;
    target.wanfaText = null;
    target.textCucmbZb = null;
    target.textBananaZb = null;
    target.textLoveZb = null;

    // Runs after the fields are set to null and uses the saved view, so the listener's reference
    // to target is released.
    iconHistoryView.setOnClickListener(null);
    iconHistoryView = null;

    this.target = null;
  }
}
