/*
 * Looks up a fixed set of views in a source view by resource ID, casts them and stores them on the
 * given activity, and routes clicks from five of them to the activity's single onClick method. The
 * constructor does all lookups at once, and unbind later undoes them. Views that carry listeners
 * are also kept in private fields so unbind can detach the listeners. Unbind may run only once; a
 * second call throws.
 */
package com.melsatec.activitys;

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

import com.melsatec.ui.widget.TCActivityRecharge;
import com.melsatec.ui.widget.TCActivityTitle;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Own references to clickable views, so listeners can be removed in unbind even after the
   * target's fields are nulled.
   */
  private View viewBtnCz;

  private View viewBtnPayZfb;

  private View viewBtnPayWx;

  private View viewRlZfb;

  private View viewRlWx;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, naming the field and method from this string in
    // the error.
    view = Utils.findRequiredView(source, R.id.btn_cz, "field 'btnCz' and method 'onClick'");
    // castView throws if the found view is not a Button, so a layout change fails at bind time
    // rather than at first use.
    target.btnCz = Utils.castView(view, R.id.btn_cz, "field 'btnCz'", Button.class);
    viewBtnCz = view;
    // A debouncing listener, so a burst of rapid taps reaches onClick once rather than once per
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every bound click goes to this same method, which must tell the views apart by the
        // clicked view.
        target.onClick(clickedView);
      }
    });
    // Lookup and cast in one call, for views that need a field but no listener.
    target.defineEdit = Utils.findRequiredViewAsType(source, R.id.define_edit, "field 'defineEdit'", EditText.class);
    target.atTitle = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'atTitle'", TCActivityTitle.class);
    target.tca1 = Utils.findRequiredViewAsType(source, R.id.tca1, "field 'tca1'", TCActivityRecharge.class);
    target.tca2 = Utils.findRequiredViewAsType(source, R.id.tca2, "field 'tca2'", TCActivityRecharge.class);
    target.tca3 = Utils.findRequiredViewAsType(source, R.id.tca3, "field 'tca3'", TCActivityRecharge.class);
    target.tca4 = Utils.findRequiredViewAsType(source, R.id.tca4, "field 'tca4'", TCActivityRecharge.class);
    target.tca5 = Utils.findRequiredViewAsType(source, R.id.tca5, "field 'tca5'", TCActivityRecharge.class);
    target.tca6 = Utils.findRequiredViewAsType(source, R.id.tca6, "field 'tca6'", TCActivityRecharge.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_zfb, "field 'btn_pay_zfb' and method 'onClick'");
    target.btn_pay_zfb = Utils.castView(view, R.id.btn_pay_zfb, "field 'btn_pay_zfb'", Button.class);
    viewBtnPayZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay_wx, "field 'btn_pay_wx' and method 'onClick'");
    target.btn_pay_wx = Utils.castView(view, R.id.btn_pay_wx, "field 'btn_pay_wx'", Button.class);
    viewBtnPayWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    // This view gets a listener but no target field, so viewRlZfb is the only reference unbind can
    // use.
    view = Utils.findRequiredView(source, R.id.rl_zfb, "method 'onClick'");
    viewRlZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onClick'");
    viewRlWx = view;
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
    // A null target means unbind already ran, so repeated calls fail instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCz = null;
    target.defineEdit = null;
    target.atTitle = null;
    target.tca1 = null;
    target.tca2 = null;
    target.tca3 = null;
    target.tca4 = null;
    target.tca5 = null;
    target.tca6 = null;
    target.btn_pay_zfb = null;
    target.btn_pay_wx = null;
    target.tvHubi = null;

    // Listeners are cleared through the binding's own view fields because the target's fields were
    // just set to null.
    viewBtnCz.setOnClickListener(null);
    viewBtnCz = null;
    viewBtnPayZfb.setOnClickListener(null);
    viewBtnPayZfb = null;
    viewBtnPayWx.setOnClickListener(null);
    viewBtnPayWx = null;
    viewRlZfb.setOnClickListener(null);
    viewRlZfb = null;
    viewRlWx.setOnClickListener(null);
    viewRlWx = null;

    // Clearing target marks this binding as spent for the check above.
    this.target = null;
  }
}
