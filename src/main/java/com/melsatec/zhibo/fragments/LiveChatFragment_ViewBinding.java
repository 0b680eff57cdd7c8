/*
 * Butter Knife binding for LiveChatFragment: it fills the message list, gift view, gift container
 * and danmaku view from the root layout. It attaches no listeners, so unbind only has to null
 * these four fields. The ids differ from those in ChatLiveFragment's binding (gift_content and
 * danmaku_view here), so these bindings need their own layouts.
 */
package com.melsatec.zhibo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.zhibo.view.TalkGiftView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveChatFragment_ViewBinding<T extends LiveChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveChatFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.mListViewMsg = Utils.findRequiredViewAsType(view, R.id.im_msg_listview, "field 'mListViewMsg'", ListView.class);
    target.talkGiftView = Utils.findRequiredViewAsType(view, R.id.talk_gift_view, "field 'talkGiftView'", TalkGiftView.class);
    target.giftcontent = Utils.findRequiredViewAsType(view, R.id.gift_content, "field 'giftcontent'", LinearLayout.class);
    target.danmakuView = Utils.findRequiredViewAsType(view, R.id.danmaku_view, "field 'danmakuView'", DanmakuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target becomes null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListViewMsg = null;
    target.talkGiftView = null;
    target.giftcontent = null;
    target.danmakuView = null;

    this.target = null;
  }
}
