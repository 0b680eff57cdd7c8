/*
 * Wires a TalkGiftView's view fields to child views found by id inside a source view, and routes
 * clicks on one of those children to the target's onClick. The constructor looks up every required
 * view and installs the listener. unbind then nulls the same fields, detaches the listener and
 * clears the stored target, so it may run only once per binding.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class TalkGiftView_ViewBinding<T extends TalkGiftView> implements Unbinder {
  /**
   * Holds the bound instance until unbind sets it to null, which is also how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener it installed.
   */
  private View clickView;

  @UiThread
  public TalkGiftView_ViewBinding(T target, View source) {
    this.target = target;

    target.liveImgGift = Utils.findRequiredViewAsType(source, R.id.live_img_gift, "field 'liveImgGift'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.et_input_message, "field 'messageTextView'", EditText.class);
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'faceImg'", ImageView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confrim_btn, "field 'confirmBtn'", Button.class);
    target.facePager = Utils.findRequiredViewAsType(source, R.id.face_pager, "field 'facePager'", ViewPager.class);
    target.mDotsLayout = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'mDotsLayout'", LinearLayout.class);
    target.faceView = Utils.findRequiredViewAsType(source, R.id.ll_face_container, "field 'faceView'", LinearLayout.class);
    target.giftImg = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", ViewPager.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.coin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'coin'", TextView.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'charge'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", LinearLayout.class);
    target.donate = Utils.findRequiredViewAsType(source, R.id.donate, "field 'donate'", Button.class);
    target.llGiftContainer = Utils.findRequiredViewAsType(source, R.id.ll_gift_container, "field 'llGiftContainer'", LinearLayout.class);
    target.inputBar = Utils.findRequiredViewAsType(source, R.id.inputBar, "field 'inputBar'", LinearLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
    // This view backs both a field and a click handler, so it is first found untyped, then cast
    // for the field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.img_laba, "field 'imgLaba' and method 'onClick'");
    target.imgLaba = Utils.castView(view, R.id.img_laba, "field 'imgLaba'", ImageView.class);
    clickView = view;
    // The debouncing listener drops clicks that follow too closely after an accepted one, so a
    // fast double tap does not call onClick twice.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.liveImgGift = null;
    target.messageTextView = null;
    target.faceImg = null;
    target.confirmBtn = null;
    target.facePager = null;
    target.mDotsLayout = null;
    target.faceView = null;
    target.giftImg = null;
    target.points = null;
    target.text = null;
    target.coin = null;
    target.charge = null;
    target.editText = null;
    target.sendView = null;
    target.donate = null;
    target.llGiftContainer = null;
    target.inputBar = null;
    target.topView = null;
    target.imgLaba = null;

    // The anonymous listener captured target, so removing it stops the view from keeping the bound
    // object reachable.
    clickView.setOnClickListener(null);
    clickView = null;

    // Cleared last so any later call trips the guard above.
    this.target = null;
  }
}
