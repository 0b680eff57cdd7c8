/*
 * Binds seven views of BlindPhoneActivity and sends clicks on the phone-code text and the finish
 * button to target.onClick(View). Passing the clicked view lets the activity tell those two
 * sources apart. The two clickable views are also kept in this object's own fields. That way
 * unbind can detach their listeners after it has nulled the activity's fields.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class BlindPhoneActivity_ViewBinding<T extends BlindPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvPhonecodeView;

  private View btnFinishView;

  @UiThread
  public BlindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.phoneBack = Utils.findRequiredViewAsType(source, R.id.phone_back, "field 'phoneBack'", TCActivityTitle.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    // The view is found untyped first, because the same instance serves as both the listener host
    // and, after castView, the typed field.
    View view = Utils.findRequiredView(source, R.id.tv_phonecode, "field 'tvPhonecode' and method 'onClick'");
    target.tvPhonecode = Utils.castView(view, R.id.tv_phonecode, "field 'tvPhonecode'", TextView.class);
    tvPhonecodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not trigger
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view passed here is how the single onClick in the activity knows which control was
        // tapped.
        target.onClick(v);
      }
    });
    target.verifityCode = Utils.findRequiredViewAsType(source, R.id.verifity_code, "field 'verifityCode'", EditText.class);
    // The local view variable is reused for the second clickable control.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.firstPsd = Utils.findRequiredViewAsType(source, R.id.first_psd, "field 'firstPsd'", EditText.class);
    target.nextPwd = Utils.findRequiredViewAsType(source, R.id.next_pwd, "field 'nextPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneBack = null;
    target.phoneEdit = null;
    target.tvPhonecode = null;
    target.verifityCode = null;
    target.btnFinish = null;
    target.firstPsd = null;
    target.nextPwd = null;

    // The anonymous listener captures target, so clearing it stops the view from keeping the
    // activity reachable.
    tvPhonecodeView.setOnClickListener(null);
    tvPhonecodeView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;

    this.target = null;
  }
}
