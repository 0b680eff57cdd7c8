/*
 * Binds a TabBottomView's five tab containers (main, bd, kaibo, hb, mine), the icons and labels
 * inside them, and a separate imgKaibo image. The kaibo tab binds only a label. Clicks on each
 * container and on imgKaibo all go to the target's single onClick, which must tell them apart by
 * view id. Six source views are kept in private fields only so that unbind can detach their
 * listeners. unbind clears the fields, then the listeners, then target, and throws if it is called
 * again.
 */
package com.melsatec.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class TabBottomView_ViewBinding<T extends TabBottomView> implements Unbinder {
  protected T target;

  private View tabMainView;

  private View tabBdView;

  private View tabKaiboView;

  private View tabHbView;

  private View tabMineView;

  private View imgKaiboView;

  @UiThread
  public TabBottomView_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for every clickable view, so each view is copied to its own
    // field before the next lookup overwrites it.
    View view;
    target.tabMainImg = Utils.findRequiredViewAsType(source, R.id.tab_main_img, "field 'tabMainImg'", ImageView.class);
    target.tabMainTxt = Utils.findRequiredViewAsType(source, R.id.tab_main_txt, "field 'tabMainTxt'", TextView.class);
    // The click goes to the container, not to its image or text child. A touch on a child reaches
    // the container only if that child does not consume it.
    view = Utils.findRequiredView(source, R.id.tab_main, "field 'tabMain' and method 'onClick'");
    target.tabMain = Utils.castView(view, R.id.tab_main, "field 'tabMain'", LinearLayout.class);
    tabMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabBdImg = Utils.findRequiredViewAsType(source, R.id.tab_bd_img, "field 'tabBdImg'", ImageView.class);
    target.tabBdTxt = Utils.findRequiredViewAsType(source, R.id.tab_bd_txt, "field 'tabBdTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_bd, "field 'tabBd' and method 'onClick'");
    target.tabBd = Utils.castView(view, R.id.tab_bd, "field 'tabBd'", LinearLayout.class);
    tabBdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No image field is bound for the kaibo tab. The imgKaibo further down is a separate clickable
    // view.
    target.tabKaiboTxt = Utils.findRequiredViewAsType(source, R.id.tab_kaibo_txt, "field 'tabKaiboTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_kaibo, "field 'tabKaibo' and method 'onClick'");
    target.tabKaibo = Utils.castView(view, R.id.tab_kaibo, "field 'tabKaibo'", LinearLayout.class);
    tabKaiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabHbImg = Utils.findRequiredViewAsType(source, R.id.tab_hb_img, "field 'tabHbImg'", ImageView.class);
    target.tabHbTxt = Utils.findRequiredViewAsType(source, R.id.tab_hb_txt, "field 'tabHbTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_hb, "field 'tabHb' and method 'onClick'");
    target.tabHb = Utils.castView(view, R.id.tab_hb, "field 'tabHb'", LinearLayout.class);
    tabHbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabMineImg = Utils.findRequiredViewAsType(source, R.id.tab_mine_img, "field 'tabMineImg'", ImageView.class);
    target.tabMineTxt = Utils.findRequiredViewAsType(source, R.id.tab_mine_txt, "field 'tabMineTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine, "field 'tabMine' and method 'onClick'");
    target.tabMine = Utils.castView(view, R.id.tab_mine, "field 'tabMine'", LinearLayout.class);
    tabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // imgKaibo is its own click target, so a tap on it and a tap on the tabKaibo container reach
    // onClick with different ids.
    view = Utils.findRequiredView(source, R.id.img_kaibo, "field 'imgKaibo' and method 'onClick'");
    target.imgKaibo = Utils.castView(view, R.id.img_kaibo, "field 'imgKaibo'", ImageView.class);
    imgKaiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of unbind, so repeating the call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabMainImg = null;
    target.tabMainTxt = null;
    target.tabMain = null;
    target.tabBdImg = null;
    target.tabBdTxt = null;
    target.tabBd = null;
    target.tabKaiboTxt = null;
    target.tabKaibo = null;
    target.tabHbImg = null;
    target.tabHbTxt = null;
    target.tabHb = null;
    target.tabMineImg = null;
    target.tabMineTxt = null;
    target.tabMine = null;
    target.imgKaibo = null;

    // Each listener is removed before its reference is dropped. Clearing only the field would
    // leave the listener, and the target it holds, attached to the view.
    tabMainView.setOnClickListener(null);
    tabMainView = null;
    tabBdView.setOnClickListener(null);
    tabBdView = null;
    tabKaiboView.setOnClickListener(null);
    tabKaiboView = null;
    tabHbView.setOnClickListener(null);
    tabHbView = null;
    tabMineView.setOnClickListener(null);
    tabMineView = null;
    imgKaiboView.setOnClickListener(null);
    imgKaiboView = null;

    this.target = null;
  }
}
