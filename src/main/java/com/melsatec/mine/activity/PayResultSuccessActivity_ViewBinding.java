/*
 * Copies six views of the pay result layout into the matching fields of a PayResultSuccessActivity
 * and clears them again on unbind. The constructor looks up each view by id in the source view and
 * casts it to the field's type. unbind nulls all six fields and the target reference.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class PayResultSuccessActivity_ViewBinding<T extends PayResultSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayResultSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must be present in source with a matching type, or the lookup fails and names the
    // quoted field in its message.
    target.zbEuiEdit = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'zbEuiEdit'", TCActivityTitle.class);
    target.paySuccess = Utils.findRequiredViewAsType(source, R.id.pay_success, "field 'paySuccess'", TextView.class);
    target.payExplain = Utils.findRequiredViewAsType(source, R.id.pay_explain, "field 'payExplain'", TextView.class);
    target.baoguo = Utils.findRequiredViewAsType(source, R.id.baoguo, "field 'baoguo'", TextView.class);
    target.gift = Utils.findRequiredViewAsType(source, R.id.gift, "field 'gift'", LinearLayout.class);
    target.giftSend = Utils.findRequiredViewAsType(source, R.id.gift_send_txt, "field 'giftSend'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zbEuiEdit = null;
    target.paySuccess = null;
    target.payExplain = null;
    target.baoguo = null;
    target.gift = null;
    target.giftSend = null;

    this.target = null;
  }
}
