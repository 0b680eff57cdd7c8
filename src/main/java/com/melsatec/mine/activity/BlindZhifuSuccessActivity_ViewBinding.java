/*
 * Finds the title bar and the button of BlindZhifuSuccessActivity by id in the source view and
 * stores them in the activity's fields. unbind nulls them and then nulls target, so a second
 * unbind throws IllegalStateException. The activity's click listeners are set in its own initData
 * rather than here, so there are no listeners to remove.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class BlindZhifuSuccessActivity_ViewBinding<T extends BlindZhifuSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BlindZhifuSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.zbEuiEdit = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'zbEuiEdit'", TCActivityTitle.class);
    target.btnTixian = Utils.findRequiredViewAsType(source, R.id.btn_tixian, "field 'btnTixian'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zbEuiEdit = null;
    target.btnTixian = null;

    this.target = null;
  }
}
