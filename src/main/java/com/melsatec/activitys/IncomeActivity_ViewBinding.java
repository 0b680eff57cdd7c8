/*
 * Looks up the views of an IncomeActivity layout under a given root view, stores them in the
 * activity's fields, and sends clicks on three of them to the activity's single onClick method.
 * The constructor does every lookup at once and keeps its own references to the clickable views.
 * unbind then nulls the activity's fields, detaches those listeners and clears the target, so it
 * can run only once per binding.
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

import com.melsatec.ui.widget.TCActivityTitle;

public class IncomeActivity_ViewBinding<T extends IncomeActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; unbind treats null here as a sign that it
   * has already run.
   */
  protected T target;

  /**
   * Kept only so unbind can still reach the view to detach its listener after target.accountId has
   * been nulled.
   */
  private View accountIdView;

  private View changeAccountView;

  private View btnTixianView;

  @UiThread
  public IncomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.accountBack = Utils.findRequiredViewAsType(source, R.id.account_back, "field 'accountBack'", TCActivityTitle.class);
    target.goldCount = Utils.findRequiredViewAsType(source, R.id.gold_count, "field 'goldCount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.account_id, "field 'accountId' and method 'onClick'");
    target.accountId = Utils.castView(view, R.id.account_id, "field 'accountId'", TextView.class);
    accountIdView = view;
    // All three clickable views share target.onClick, which must tell them apart by v. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_account, "field 'changeAccount' and method 'onClick'");
    target.changeAccount = Utils.castView(view, R.id.change_account, "field 'changeAccount'", Button.class);
    changeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goldEdit = Utils.findRequiredViewAsType(source, R.id.gold_edit, "field 'goldEdit'", EditText.class);
    target.realMoney = Utils.findRequiredViewAsType(source, R.id.real_money, "field 'realMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'onClick'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    btnTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.xieyi = Utils.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the target into a local first lets a second call fail here, before it can reach the
    // already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountBack = null;
    target.goldCount = null;
    target.tvMoney = null;
    target.accountId = null;
    target.changeAccount = null;
    target.goldEdit = null;
    target.realMoney = null;
    target.btnTixian = null;
    target.xieyi = null;

    // Clearing the listener removes the view's path, through the anonymous listener, back to the
    // activity.
    accountIdView.setOnClickListener(null);
    accountIdView = null;
    changeAccountView.setOnClickListener(null);
    changeAccountView = null;
    btnTixianView.setOnClickListener(null);
    btnTixianView = null;

    this.target = null;
  }
}
