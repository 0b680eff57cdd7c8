/*
 * Looks up the views of a fragment's layout, stores them in the fragment's fields, and routes
 * clicks on twelve of them to the fragment's single onClick method; unbind later reverses all of
 * this. The constructor must run against the inflated root before the fragment touches any bound
 * field. unbind must run at most once, once the layout is being torn down, after which every bound
 * field of the fragment is null. The private View fields exist only so unbind can find the
 * clickable views again and detach their listeners.
 */
package com.melsatec.zhibo.fragments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

/**
 * The type parameter lets the same binding serve LuckyPoolFragment or any subclass; target is kept
 * so unbind knows which fragment's fields to clear.
 */
public class LuckyPoolFragment_ViewBinding<T extends LuckyPoolFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these twelve fields holds one clickable view from the constructor until unbind, which
   * detaches that view's listener and then drops the reference.
   */
  private View luckyImgView;
  private View yaoganImgView;
  private View tuziImgView;
  private View iconBackView;
  private View iconHistoryView;
  private View iconFinishView;
  private View t1View;
  private View t2View;
  private View t3View;
  private View t4View;
  private View t5View;
  private View wanfaTextView;

  /**
   * Must run on the UI thread with source as the root that contains every id used below; a missing
   * id makes findRequiredView throw, which aborts binding partway.
   */
  @UiThread
  public LuckyPoolFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view, since each needs both a typed field on the
    // target and an untyped reference kept here.
    View view;
    // The description string only feeds the error message if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.img_lucky, "field 'imgLucky' and method 'onClick'");
    // castView checks that the found view really is an ImageView and fails with the field name
    // otherwise, instead of a bare ClassCastException later.
    target.imgLucky = Utils.castView(view, R.id.img_lucky, "field 'imgLucky'", ImageView.class);
    luckyImgView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession before
    // forwarding through doClick, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click binding forwards to this same onClick with the clicked view, so the fragment
        // must tell the buttons apart from v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_yaogan, "field 'imgYaogan' and method 'onClick'");
    target.imgYaogan = Utils.castView(view, R.id.img_yaogan, "field 'imgYaogan'", ImageView.class);
    yaoganImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tuzi, "field 'imgTuzi' and method 'onClick'");
    target.imgTuzi = Utils.castView(view, R.id.img_tuzi, "field 'imgTuzi'", ImageView.class);
    tuziImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler go through findRequiredViewAsType, which does the lookup and
    // type check in one step and keeps no local reference, since unbind only has to null the
    // fragment's field.
    target.textNo = Utils.findRequiredViewAsType(source, R.id.text_no, "field 'textNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onClick'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", ImageView.class);
    iconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_history, "field 'iconHistory' and method 'onClick'");
    target.iconHistory = Utils.castView(view, R.id.icon_history, "field 'iconHistory'", ImageView.class);
    iconHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These image and text pairs are display-only, so nothing is registered on them and unbind
    // just clears the fields.
    target.imgLove = Utils.findRequiredViewAsType(source, R.id.img_love, "field 'imgLove'", ImageView.class);
    target.textLove = Utils.findRequiredViewAsType(source, R.id.text_love, "field 'textLove'", TextView.class);
    target.imgCucmb = Utils.findRequiredViewAsType(source, R.id.img_cucmb, "field 'imgCucmb'", ImageView.class);
    target.textCucmb = Utils.findRequiredViewAsType(source, R.id.text_cucmb, "field 'textCucmb'", TextView.class);
    target.imgBanana = Utils.findRequiredViewAsType(source, R.id.img_banana, "field 'imgBanana'", ImageView.class);
    target.textBanana = Utils.findRequiredViewAsType(source, R.id.text_banana, "field 'textBanana'", TextView.class);
    target.imgMeteor = Utils.findRequiredViewAsType(source, R.id.img_meteor, "field 'imgMeteor'", ImageView.class);
    target.textMeteor = Utils.findRequiredViewAsType(source, R.id.text_meteor, "field 'textMeteor'", TextView.class);
    target.caichiView = Utils.findRequiredViewAsType(source, R.id.caichi_view, "field 'caichiView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_finish, "field 'iconFinish' and method 'onClick'");
    target.iconFinish = Utils.castView(view, R.id.icon_finish, "field 'iconFinish'", ImageView.class);
    iconFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // t1 through t5 are TextViews, but they are bound for clicks exactly like the image buttons
    // above.
    view = Utils.findRequiredView(source, R.id.t1, "field 't1' and method 'onClick'");
    target.t1 = Utils.castView(view, R.id.t1, "field 't1'", TextView.class);
    t1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t2, "field 't2' and method 'onClick'");
    target.t2 = Utils.castView(view, R.id.t2, "field 't2'", TextView.class);
    t2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t3, "field 't3' and method 'onClick'");
    target.t3 = Utils.castView(view, R.id.t3, "field 't3'", TextView.class);
    t3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t4, "field 't4' and method 'onClick'");
    target.t4 = Utils.castView(view, R.id.t4, "field 't4'", TextView.class);
    t4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t5, "field 't5' and method 'onClick'");
    target.t5 = Utils.castView(view, R.id.t5, "field 't5'", TextView.class);
    t5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.giftLin = Utils.findRequiredViewAsType(source, R.id.gift_lin, "field 'giftLin'", LinearLayout.class);
    target.myLin = Utils.findRequiredViewAsType(source, R.id.my_lin, "field 'myLin'", LinearLayout.class);
    // The pager is only looked up here; its adapter and pages are set up elsewhere by the
    // fragment.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", LinearLayout.class);
    target.textLy = Utils.findRequiredViewAsType(source, R.id.text_ly, "field 'textLy'", TextView.class);
    target.textYxjc = Utils.findRequiredViewAsType(source, R.id.text_yxjc, "field 'textYxjc'", TextView.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    target.relativeLayout3 = Utils.findRequiredViewAsType(source, R.id.relativeLayout3, "field 'relativeLayout3'", RelativeLayout.class);
    target.textCucmbZb = Utils.findRequiredViewAsType(source, R.id.text_cucmb_zb, "field 'textCucmbZb'", TextView.class);
    target.textBananaZb = Utils.findRequiredViewAsType(source, R.id.text_banana_zb, "field 'textBananaZb'", TextView.class);
    target.textLoveZb = Utils.findRequiredViewAsType(source, R.id.text_love_zb, "field 'textLoveZb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wanfa_text, "field 'wanfaText' and method 'onClick'");
    // wanfaText is cast to LinearLayout, so the whole layout is the click target, not a single
    // text view.
    target.wanfaText = Utils.castView(view, R.id.wanfa_text, "field 'wanfaText'", LinearLayout.class);
    wanfaTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textMeteorZb = Utils.findRequiredViewAsType(source, R.id.text_meteor_zb, "field 'textMeteorZb'", TextView.class);
    // The last binding is the root layout; by this point every required id has been found and
    // every listener is attached.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  /**
   * Callers that extend this binding must call super so that fields and listeners are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throwing here makes a double unbind fail loudly rather than clear an already-cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each fragment field lets the old view hierarchy be collected while the fragment
    // itself lives on, and makes any later use fail with a NullPointerException instead of
    // touching stale views.
    target.imgLucky = null;
    target.imgYaogan = null;
    target.imgTuzi = null;
    target.textNo = null;
    target.iconBack = null;
    target.iconHistory = null;
    target.imgLove = null;
    target.textLove = null;
    target.imgCucmb = null;
    target.textCucmb = null;
    target.imgBanana = null;
    target.textBanana = null;
    target.imgMeteor = null;
    target.textMeteor = null;
    target.caichiView = null;
    target.iconFinish = null;
    target.t1 = null;
    target.t2 = null;
    target.t3 = null;
    target.t4 = null;
    target.t5 = null;
    target.giftLin = null;
    target.myLin = null;
    target.viewpager = null;
    target.recordView = null;
    target.textLy = null;
    target.textYxjc = null;
    target.linearLayout1 = null;
    target.relativeLayout2 = null;
    target.relativeLayout3 = null;
    target.textCucmbZb = null;
    target.textBananaZb = null;
    target.textLoveZb = null;
    target.wanfaText = null;
    target.textMeteorZb = null;
    target.rootView = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the fragment and would otherwise keep it reachable from views that may outlive it.
    luckyImgView.setOnClickListener(null);
    luckyImgView = null;
    yaoganImgView.setOnClickListener(null);
    yaoganImgView = null;
    tuziImgView.setOnClickListener(null);
    tuziImgView = null;
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    iconHistoryView.setOnClickListener(null);
    iconHistoryView = null;
    iconFinishView.setOnClickListener(null);
    iconFinishView = null;
    t1View.setOnClickListener(null);
    t1View = null;
    t2View.setOnClickListener(null);
    t2View = null;
    t3View.setOnClickListener(null);
    t3View = null;
    t4View.setOnClickListener(null);
    t4View = null;
    t5View.setOnClickListener(null);
    t5View = null;
    wanfaTextView.setOnClickListener(null);
    wanfaTextView = null;

    // Clearing target last marks the binding as spent, which is what the guard at the top of
    // unbind checks.
    this.target = null;
  }
}
