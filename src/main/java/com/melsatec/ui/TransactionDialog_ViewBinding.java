/*
 * Binds a TransactionDialog's views through Butter Knife. The constructor looks up the find, count
 * and money inputs, the search text and the two buttons in source, and stores them in the target's
 * fields. Clicks on the search text, cancel and ok are routed to target.onClick. Those three views
 * are also kept here so unbind can detach their listeners and clear every field; a second unbind
 * throws.
 */
package com.melsatec.ui;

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

public class TransactionDialog_ViewBinding<T extends TransactionDialog> implements Unbinder {
  protected T target;

  private View txtSearchView;

  private View cancelView;

  private View okView;

  @UiThread
  public TransactionDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is absent from source, so the layout must contain all
    // these views.
    target.findEdit = Utils.findRequiredViewAsType(source, R.id.find_edit, "field 'findEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'onClick'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", TextView.class);
    txtSearchView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
    // forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countEdit = Utils.findRequiredViewAsType(source, R.id.count_edit, "field 'countEdit'", EditText.class);
    target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.money_edit, "field 'moneyEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // target doubles as the bound flag: it is null only after unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.findEdit = null;
    target.txtSearch = null;
    target.countEdit = null;
    target.moneyEdit = null;
    target.cancel = null;
    target.ok = null;

    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
