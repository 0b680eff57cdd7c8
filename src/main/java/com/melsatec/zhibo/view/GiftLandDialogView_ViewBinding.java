/*
 * Binds a GiftLandDialogView to the views in a given root view, and later releases them. The
 * constructor looks up each required view by its resource id, stores it in the matching field on
 * the target, and attaches a click listener to ten of them that forwards to the target's single
 * onClick method. unbind reverses all of this: it clears the target's fields, detaches the
 * listeners and drops its own references. The constructor must run first, and unbind may run only
 * once.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

/**
 * The type parameter lets the same binding serve GiftLandDialogView or any subclass of it, and it
 * hands the target back with its own type.
 */
public class GiftLandDialogView_ViewBinding<T extends GiftLandDialogView> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * This field and the nine View fields below keep the raw clickable views so that unbind can
   * remove their listeners even after the target's typed fields are nulled.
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

  private View otherImgView;

  /**
   * Must run on the UI thread; source must contain every id below, or the lookup throws and
   * binding stops part way through.
   */
  @UiThread
  public GiftLandDialogView_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so each one can be both cast into a target field and kept as
    // a raw View.
    View view;
    // Finds the view and casts it in one call; the quoted text is used only in the exception
    // message when the id is absent or the view has another type.
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
    target.textHb = Utils.findRequiredViewAsType(source, R.id.text_hb, "field 'textHb'", TextView.class);
    target.hbCoin = Utils.findRequiredViewAsType(source, R.id.hb_coin, "field 'hbCoin'", TextView.class);
    // Clickable views take two steps, a lookup then a cast, because the uncast View is also saved
    // in a private field for its listener.
    view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
    target.charge = Utils.castView(view, R.id.charge, "field 'charge'", TextView.class);
    chargeView = view;
    // The debouncing listener drops rapid repeat clicks. The anonymous class captures the final
    // target, so the view holds a reference to the dialog until unbind removes the listener.
    chargeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All ten clickable views call this same method, so the target must tell them apart by the
        // clicked view, for example by its id.
        target.onClick(clickedView);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", TextView.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", LinearLayout.class);
    target.donate = Utils.findRequiredViewAsType(source, R.id.donate, "field 'donate'", Button.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.other_count, "field 'otherCount' and method 'onClick'");
    target.otherCount = Utils.castView(view, R.id.other_count, "field 'otherCount'", TextView.class);
    otherCountView = view;
    otherCountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yishengyishi, "field 'yishengyishi' and method 'onClick'");
    target.yishengyishi = Utils.castView(view, R.id.yishengyishi, "field 'yishengyishi'", TextView.class);
    yishengyishiView = view;
    yishengyishiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.woaini, "field 'woaini' and method 'onClick'");
    target.woaini = Utils.castView(view, R.id.woaini, "field 'woaini'", TextView.class);
    woainiView = view;
    woainiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaobaobao, "field 'yaobaobao' and method 'onClick'");
    target.yaobaobao = Utils.castView(view, R.id.yaobaobao, "field 'yaobaobao'", TextView.class);
    yaobaobaoView = view;
    yaobaobaoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiqieshunli, "field 'qiqieshunli' and method 'onClick'");
    target.qiqieshunli = Utils.castView(view, R.id.qiqieshunli, "field 'qiqieshunli'", TextView.class);
    qiqieshunliView = view;
    qiqieshunliView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiangni, "field 'xiangni' and method 'onClick'");
    target.xiangni = Utils.castView(view, R.id.xiangni, "field 'xiangni'", TextView.class);
    xiangniView = view;
    xiangniView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiquanshimei, "field 'shiquanshimei' and method 'onClick'");
    target.shiquanshimei = Utils.castView(view, R.id.shiquanshimei, "field 'shiquanshimei'", TextView.class);
    shiquanshimeiView = view;
    shiquanshimeiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yixinyiyi, "field 'yixinyiyi' and method 'onClick'");
    target.yixinyiyi = Utils.castView(view, R.id.yixinyiyi, "field 'yixinyiyi'", TextView.class);
    yixinyiyiView = view;
    yixinyiyiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound without a listener, so no private View field is kept for it.
    target.countView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'countView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.other_img, "field 'otherImg' and method 'onClick'");
    target.otherImg = Utils.castView(view, R.id.other_img, "field 'otherImg'", ImageView.class);
    otherImgView = view;
    otherImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Last lookup; once it succeeds, every one of the 23 target fields has been set.
    target.scTv = Utils.findRequiredViewAsType(source, R.id.sc_tv, "field 'scTv'", TextView.class);
  }

  /**
   * Callers should call it once, after the dialog is finished with its views; subclasses that
   * override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 23 fields the constructor set, so the target no longer holds references to
    // the view tree.
    target.slidingTabs = null;
    target.viewpager = null;
    target.text = null;
    target.yinCoin = null;
    target.textHb = null;
    target.hbCoin = null;
    target.charge = null;
    target.editText = null;
    target.sendView = null;
    target.donate = null;
    target.editView = null;
    target.bottomLayout = null;
    target.otherCount = null;
    target.yishengyishi = null;
    target.woaini = null;
    target.yaobaobao = null;
    target.qiqieshunli = null;
    target.xiangni = null;
    target.shiquanshimei = null;
    target.yixinyiyi = null;
    target.countView = null;
    target.otherImg = null;
    target.scTv = null;

    // Each listener is removed before its field is nulled; removing it ends the reference the view
    // holds to the target through that listener.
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
    otherImgView.setOnClickListener(null);
    otherImgView = null;

    // Cleared last, so it happens only after every field and listener above has been released, and
    // any later call fails at the guard.
    this.target = null;
  }
}
