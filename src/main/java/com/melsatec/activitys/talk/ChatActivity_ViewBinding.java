/*
 * Binds the chat screen's views onto a ChatActivity. Only the back button gets a click listener,
 * which forwards to onClick(View). unbind() clears the fields, that listener and the target, and
 * throws if it is called twice.
 */
package com.melsatec.activitys.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.xlistview.MsgListView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  private View backBtnView;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // back_btn is bound first, so if it is missing or is not an ImageView, binding throws before
    // any other field is set.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.mMsgListView = Utils.findRequiredViewAsType(source, R.id.msg_listView, "field 'mMsgListView'", MsgListView.class);
    target.msgEt = Utils.findRequiredViewAsType(source, R.id.message_edit, "field 'msgEt'", EditText.class);
    // send gets a field but no click listener from this binding.
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backBtn = null;
    target.contactName = null;
    target.mMsgListView = null;
    target.msgEt = null;
    target.send = null;

    // backBtnView is the only stored View because it is the only view with a listener to remove.
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
