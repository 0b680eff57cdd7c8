/*
 * Wires a GiftNewDialogView to the views of its inflated layout, using ButterKnife's Unbinder
 * contract. The constructor looks up each view by id under the given root, assigns it to the
 * matching field on the target, and attaches click listeners to twelve of those views. Every
 * listener forwards to the target's single onClick method. unbind reverses this by nulling the
 * target's fields and detaching every listener, and it may run only once.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class GiftNewDialogView_ViewBinding<T extends GiftNewDialogView> implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields; set to null at the end of unbind, which is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * Each private View field below holds a view that got a click listener, so unbind can detach
   * that listener without looking the view up again.
   */
  private View chargeView;

  private View otherCountView;

  private View yishengyishiView;

  private View woainiView;

  private View yaobaobaoView;

  private View qiqieshunliView;

  private View xiangniView;

  private View shiquanshimeiView;

  private View yixinyiyiView;

  private View textGiftView;

  private View textBagView;

  private View otherImgView;

  /**
   * Must run on the UI thread because it sets view listeners; source is the root searched for
   * every id, and target must already declare all the fields assigned here.
   */
  @UiThread
  public GiftNewDialogView_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener: it is found once, cast
    // into the field, kept for unbind, then given a listener.
    View view;
    // findRequiredViewAsType fails with an exception quoting the given description when the id is
    // absent under source or the view has another type, so a layout missing any of these ids stops
    // binding at that point.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
    target.textHb = Utils.findRequiredViewAsType(source, R.id.text_hb, "field 'textHb'", TextView.class);
    target.hbCoin = Utils.findRequiredViewAsType(source, R.id.hb_coin, "field 'hbCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    // castView checks that the found view really is a TextView; a charge view of another type
    // fails here, after the lookup has already succeeded.
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", TextView.class);
    chargeView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled. The anonymous class captures target, so it keeps the target reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this binding calls the same target.onClick, which must tell them
        // apart by the clicked view, for example by its id.
        target.onClick(clickedView);
      }
    });
    // Views with no click handling are only looked up and assigned; unbind clears their target
    // fields but keeps no private reference to them.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", TextView.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", LinearLayout.class);
    target.donate = Utils.findRequiredViewAsType(source, R.id.donate, "field 'donate'", Button.class);
    view = Utils.findRequiredView(source, R.id.other_count, "field 'otherCount' and method 'onClick'");
    target.otherCount = Utils.castView(view, R.id.other_count, "field 'otherCount'", TextView.class);
    otherCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yishengyishi, "field 'yishengyishi' and method 'onClick'");
    target.yishengyishi = Utils.castView(view, R.id.yishengyishi, "field 'yishengyishi'", TextView.class);
    yishengyishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.woaini, "field 'woaini' and method 'onClick'");
    target.woaini = Utils.castView(view, R.id.woaini, "field 'woaini'", TextView.class);
    woainiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaobaobao, "field 'yaobaobao' and method 'onClick'");
    target.yaobaobao = Utils.castView(view, R.id.yaobaobao, "field 'yaobaobao'", TextView.class);
    yaobaobaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiqieshunli, "field 'qiqieshunli' and method 'onClick'");
    target.qiqieshunli = Utils.castView(view, R.id.qiqieshunli, "field 'qiqieshunli'", TextView.class);
    qiqieshunliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiangni, "field 'xiangni' and method 'onClick'");
    target.xiangni = Utils.castView(view, R.id.xiangni, "field 'xiangni'", TextView.class);
    xiangniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiquanshimei, "field 'shiquanshimei' and method 'onClick'");
    target.shiquanshimei = Utils.castView(view, R.id.shiquanshimei, "field 'shiquanshimei'", TextView.class);
    shiquanshimeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yixinyiyi, "field 'yixinyiyi' and method 'onClick'");
    target.yixinyiyi = Utils.castView(view, R.id.yixinyiyi, "field 'yixinyiyi'", TextView.class);
    yixinyiyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // countView is a plain lookup between the two groups of clickable views; the lookup order
    // matters only in that a missing id stops binding before any later view is wired.
    target.countView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'countView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textGift, "field 'textGift' and method 'onClick'");
    target.textGift = Utils.castView(view, R.id.textGift, "field 'textGift'", TextView.class);
    textGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textBag, "field 'textBag' and method 'onClick'");
    target.textBag = Utils.castView(view, R.id.textBag, "field 'textBag'", TextView.class);
    textBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.scTv = Utils.findRequiredViewAsType(source, R.id.sc_tv, "field 'scTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_img, "field 'otherImg' and method 'onClick'");
    target.otherImg = Utils.castView(view, R.id.other_img, "field 'otherImg'", ImageView.class);
    otherImgView = view;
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
    // A second unbind finds target already null and throws instead of failing with a
    // NullPointerException on the listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twenty-two fields assigned in the constructor are cleared, so the target holds no views
    // after unbind.
    target.viewpager = null;
    target.text = null;
    target.yinCoin = null;
    target.textHb = null;
    target.hbCoin = null;
    target.charge = null;
    target.editText = null;
    target.sendView = null;
    target.donate = null;
    target.otherCount = null;
    target.yishengyishi = null;
    target.woaini = null;
    target.yaobaobao = null;
    target.qiqieshunli = null;
    target.xiangni = null;
    target.shiquanshimei = null;
    target.yixinyiyi = null;
    target.countView = null;
    target.textGift = null;
    target.textBag = null;
    target.scTv = null;
    target.otherImg = null;

    // Setting each listener to null drops the anonymous listener, and with it the captured target,
    // from the view; each private reference is then cleared as well.
    chargeView.setOnClickListener(null);
    chargeView = null;
    otherCountView.setOnClickListener(null);
    otherCountView = null;
    yishengyishiView.setOnClickListener(null);
    yishengyishiView = null;
    woainiView.setOnClickListener(null);
    woainiView = null;
    yaobaobaoView.setOnClickListener(null);
    yaobaobaoView = null;
    qiqieshunliView.setOnClickListener(null);
    qiqieshunliView = null;
    xiangniView.setOnClickListener(null);
    xiangniView = null;
    shiquanshimeiView.setOnClickListener(null);
    shiquanshimeiView = null;
    yixinyiyiView.setOnClickListener(null);
    yixinyiyiView = null;
    textGiftView.setOnClickListener(null);
    textGiftView = null;
    textBagView.setOnClickListener(null);
    textBagView = null;
    otherImgView.setOnClickListener(null);
    otherImgView = null;

    // Cleared last so that a failure partway through unbind leaves target set rather than marking
    // the bindings as already cleared.
    this.target = null;
  }
}
