/*
 * Connects MessageInPlayFragment to its inflated layout. The constructor looks up sixteen views by
 * ID into the fragment's fields and attaches click listeners that forward four buttons to the
 * fragment's onClick. unbind reverses all of it, nulling every bound field and detaching the
 * listeners; it can succeed only once per instance.
 */
package com.melsatec.zhibo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.swipelistview.SwipeListView;
import com.melsatec.ui.xlistview.MsgListView;

/**
 * Generic over T so that subclasses of the fragment can use the same binding; target is held only
 * until unbind.
 */
public class MessageInPlayFragment_ViewBinding<T extends MessageInPlayFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so that unbind can detach their listeners later.
   */
  private View viewTvFriends;

  private View viewTvNoread;

  private View viewIvBack;

  private View viewBackBtn;

  @UiThread
  public MessageInPlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.mMsgListView = Utils.findRequiredViewAsType(source, R.id.msg_listView, "field 'mMsgListView'", MsgListView.class);
    target.msgEt = Utils.findRequiredViewAsType(source, R.id.message_edit, "field 'msgEt'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.netStatusBarInfoTop = Utils.findRequiredViewAsType(source, R.id.net_status_bar_info_top, "field 'netStatusBarInfoTop'", TextView.class);
    target.netStatusBarTop = Utils.findRequiredViewAsType(source, R.id.net_status_bar_top, "field 'netStatusBarTop'", LinearLayout.class);
    target.mRecentListView = Utils.findRequiredViewAsType(source, R.id.recent_listview, "field 'mRecentListView'", SwipeListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.playinpc_msg_linearlayout1, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.playinpc_msg_linearlayout2, "field 'linearLayout2'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friendslist_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.playinpc_msg_linearlayout3, "field 'linearLayout3'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvRecentMsg = Utils.findRequiredViewAsType(source, R.id.fh_msg, "field 'tvRecentMsg'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.fh_name, "field 'tvNick'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.front, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_friends, "method 'onClick'");
    viewTvFriends = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // dispatching, then passes the view to the fragment's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noread, "method 'onClick'");
    viewTvNoread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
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
    // Because target is cleared at the end, a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactName = null;
    target.mMsgListView = null;
    target.msgEt = null;
    target.send = null;
    target.netStatusBarInfoTop = null;
    target.netStatusBarTop = null;
    target.mRecentListView = null;
    target.mEmpty = null;
    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.recyclerView = null;
    target.linearLayout3 = null;
    target.icon = null;
    target.tvRecentMsg = null;
    target.tvNick = null;
    target.relativeLayout = null;

    // Detaching each listener drops its reference to the fragment, so a view that outlives the
    // binding does not keep the fragment reachable.
    viewTvFriends.setOnClickListener(null);
    viewTvFriends = null;
    viewTvNoread.setOnClickListener(null);
    viewTvNoread = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
