/*
 * Looks up child views of a dialog's layout by resource id, stores them in fields of the
 * MessageDialog target, and routes clicks on four of those views to the target's onClick; unbind
 * later reverses all of it. The constructor must run first and fails if any required view is
 * missing. The held target and the four click views are the shared state that unbind uses to
 * detach listeners and release references. Only one unbind per binding succeeds.
 */
package com.melsatec.zhibo.view;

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

public class MessageDialog_ViewBinding<T extends MessageDialog> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value marks the binding as
   * already cleared.
   */
  protected T target;

  /**
   * This field and the next three are not exposed to the target; they are held only so unbind can
   * remove their click listeners.
   */
  private View tvFriendsView;

  private View tvNoreadView;

  private View ivBackView;

  private View backBtnView;

  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the given class. The quoted field name goes into that error message.
   */
  @UiThread
  public MessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field \'contactName\'", TextView.class);
    target.mMsgListView = Utils.findRequiredViewAsType(source, R.id.msg_listView, "field \'mMsgListView\'", MsgListView.class);
    target.msgEt = Utils.findRequiredViewAsType(source, R.id.message_edit, "field \'msgEt\'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field \'send\'", TextView.class);
    target.netStatusBarInfoTop = Utils.findRequiredViewAsType(source, R.id.net_status_bar_info_top, "field \'netStatusBarInfoTop\'", TextView.class);
    target.mRecentListView = Utils.findRequiredViewAsType(source, R.id.recent_listview, "field \'mRecentListView\'", SwipeListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field \'mEmpty\'", TextView.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.playinpc_msg_linearlayout1, "field \'linearLayout1\'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.playinpc_msg_linearlayout2, "field \'linearLayout2\'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friendslist_recyclerview, "field \'recyclerView\'", RecyclerView.class);
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.playinpc_msg_linearlayout3, "field \'linearLayout3\'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field \'icon\'", ImageView.class);
    target.tvRecentMsg = Utils.findRequiredViewAsType(source, R.id.fh_msg, "field \'tvRecentMsg\'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.fh_name, "field \'tvNick\'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.front, "field \'relativeLayout\'", RelativeLayout.class);
    // Found as plain View because only a listener is attached; the description names the handler
    // method instead of a field.
    tvFriendsView = Utils.findRequiredView(source, R.id.tv_friends, "method 'onClick'");
    // A DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // posted re-enable, so a quick double tap calls onClick once.
    tvFriendsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same handler with the clicked view, so onClick must tell the
        // four views apart by their ids.
        target.onClick(v);
      }
    });
    tvNoreadView = Utils.findRequiredView(source, R.id.tv_noread, "method 'onClick'");
    tvNoreadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the field clearing work on one reference.
    T target = this.target;
    // A second unbind fails here, because the last step of the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactName = null;
    target.mMsgListView = null;
    target.msgEt = null;
    target.send = null;
    target.netStatusBarInfoTop = null;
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

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // captures target and would keep it reachable through the view.
    tvFriendsView.setOnClickListener(null);
    tvFriendsView = null;
    tvNoreadView.setOnClickListener(null);
    tvNoreadView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    // Done last so the guard at the top of unbind sees the binding as cleared only after every
    // field has been released.
    this.target = null;
  }
}
