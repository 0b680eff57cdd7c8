/*
 * Connects a FindHostActivity to the views of its layout. The constructor finds each view by id
 * under the source view, checks its class and stores it in the target's field. For the find button
 * and the cancel text it also sets a listener that forwards clicks to target.onClick. unbind
 * undoes all of this and may run only once for each instance.
 */
package com.melsatec.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.Search_Listview;

public class FindHostActivity_ViewBinding<T extends FindHostActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener it set on this view.
   */
  private View btnFindView;

  private View txtCancelView;

  @UiThread
  public FindHostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, if btn_find is absent. A
    // layout that does not match therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_find, "field 'btnFind' and method 'onClick'");
    target.btnFind = Utils.castView(view, R.id.btn_find, "field 'btnFind'", ImageView.class);
    btnFindView = view;
    // ButterKnife's debouncing listener ignores further clicks, on any view that uses it, until
    // the main thread has finished handling the current one. The anonymous class holds the final
    // target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.findEdit = Utils.findRequiredViewAsType(source, R.id.find_edit, "field 'findEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onClick'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.loginLl2 = Utils.findRequiredViewAsType(source, R.id.login_ll2, "field 'loginLl2'", LinearLayout.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", LinearLayout.class);
    target.masterRecycleview = Utils.findRequiredViewAsType(source, R.id.master_recycleview, "field 'masterRecycleview'", RecyclerView.class);
    target.userRecycleview = Utils.findRequiredViewAsType(source, R.id.user_recycleview, "field 'userRecycleview'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", LinearLayout.class);
    target.clearHistory = Utils.findRequiredViewAsType(source, R.id.clear_history, "field 'clearHistory'", TextView.class);
    // castView checks that the view under search_listView is a Search_Listview and throws at bind
    // time if it is not.
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_listView, "field 'searchListView'", Search_Listview.class);
    target.scrHistoryView = Utils.findRequiredViewAsType(source, R.id.scr_history, "field 'scrHistoryView'", ScrollView.class);
    target.noResultView = Utils.findRequiredViewAsType(source, R.id.no_result_view, "field 'noResultView'", LinearLayout.class);
    target.zhuboFrm = Utils.findRequiredViewAsType(source, R.id.zhubo_frm, "field 'zhuboFrm'", FrameLayout.class);
    target.userFrm = Utils.findRequiredViewAsType(source, R.id.user_frm, "field 'userFrm'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnFind = null;
    target.findEdit = null;
    target.txtCancel = null;
    target.mRecyclerView = null;
    target.loginLl2 = null;
    target.recommendView = null;
    target.masterRecycleview = null;
    target.userRecycleview = null;
    target.searchView = null;
    target.clearHistory = null;
    target.searchListView = null;
    target.scrHistoryView = null;
    target.noResultView = null;
    target.zhuboFrm = null;
    target.userFrm = null;

    // Removing the listeners drops the anonymous objects that hold target, so these two views stop
    // referencing the activity.
    btnFindView.setOnClickListener(null);
    btnFindView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;

    this.target = null;
  }
}
