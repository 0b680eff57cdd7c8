/*
 * Looks up five required views of the message dialog (a back button image, a name label, the
 * message list, the text input and the send label) and assigns them to the target's fields.
 * findRequiredViewAsType throws if an id is missing or has another view type. No click listeners
 * are set here. unbind nulls each field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.xlistview.MsgListView;

public class DerectMsgDialog_ViewBinding<T extends DerectMsgDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DerectMsgDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.btnReture = Utils.findRequiredViewAsType(source, R.id.view_back_btn, "field 'btnReture'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.view_contact_name, "field 'tvName'", TextView.class);
    target.msgListView = Utils.findRequiredViewAsType(source, R.id.view_msg_listView, "field 'msgListView'", MsgListView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.view_message_edit, "field 'editText'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.view_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnReture = null;
    target.tvName = null;
    target.msgListView = null;
    target.editText = null;
    target.tvSend = null;

    this.target = null;
  }
}
