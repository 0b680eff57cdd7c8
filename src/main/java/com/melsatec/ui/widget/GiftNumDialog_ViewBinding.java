/*
 * Connects the GiftNumDialog view fields to the views of an inflated layout and later releases
 * them. The constructor must run on a view tree that contains every listed id, and unbind clears
 * the same fields and may run only once.
 */
package com.melsatec.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class GiftNumDialog_ViewBinding<T extends GiftNumDialog> implements Unbinder {
  protected T target;

  /**
   * Each lookup finds the view by id in source and casts it to the given type. Butter Knife's
   * required lookup throws if the id is absent and names the field in its message.
   */
  @UiThread
  public GiftNumDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.et_input_message, "field 'messageTextView'", EditText.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", FrameLayout.class);
    target.confrimBtn = Utils.findRequiredViewAsType(source, R.id.confrim_btn, "field 'confrimBtn'", Button.class);
    target.confirmArea = Utils.findRequiredViewAsType(source, R.id.confirm_area, "field 'confirmArea'", LinearLayout.class);
    target.rlInputdlgView = Utils.findRequiredViewAsType(source, R.id.rl_inputdlg_view, "field 'rlInputdlgView'", LinearLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    target.rlOutsideView = Utils.findRequiredViewAsType(source, R.id.rl_outside_view, "field 'rlOutsideView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, so a second call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTextView = null;
    target.editView = null;
    target.confrimBtn = null;
    target.confirmArea = null;
    target.rlInputdlgView = null;
    target.sc = null;
    target.rlOutsideView = null;

    this.target = null;
  }
}
