/*
 * Binds the profile screen's views from an inflated layout onto the target activity's fields, and
 * routes taps on nine of those views to the target's single onClick(View) method. The constructor
 * must run on the UI thread before the activity reads any bound field. It keeps each clickable
 * view in its own private field so that unbind() can later detach that view's listener. unbind()
 * nulls every target field, removes those listeners and drops the target, so it works once per
 * binding and throws on a second call. A required id that is missing from the layout, or is of the
 * wrong type, makes binding fail with an exception that names the field.
 */
package com.melsatec.activitys.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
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

import com.melsatec.ui.scrolllayoutview.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class OthersCommunityActivity_ViewBinding<T extends OthersCommunityActivity> implements Unbinder {
  /**
   * Held so that unbind() can clear the activity's fields. It becomes null after unbind(), which
   * is how a repeat call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind() can remove the click listener. It is the same object as
   * target.moreBtn, held here as a plain View.
   */
  private View moreBtnView;

  private View backBtnView;

  private View headImgView;

  private View concernView;

  private View concernTxtView;

  private View fansView;

  private View fansTxtView;

  private View addConcernView;

  private View messageBtnView;

  /**
   * Each lookup throws if its id is absent, so a layout that lacks any of these views fails here
   * rather than later through a null field. Each clickable view is found once as a plain View,
   * cast for the target's field, then stored for unbind().
   */
  @UiThread
  public OthersCommunityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view; its value is copied into the matching private field before
    // the next lookup overwrites it.
    View view;
    // Views without a listener are looked up and cast in one call, because no View needs to be
    // kept for them.
    target.headBg = Utils.findRequiredViewAsType(source, R.id.head_bg, "field 'headBg'", ImageView.class);
    // The description names both the field and the method, so an error for a missing view points
    // at both bindings.
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", ImageView.class);
    moreBtnView = view;
    // All nine listeners forward to the same onClick, so the activity can tell the views apart
    // only through the View it is passed, for example by its id. Debouncing drops further clicks
    // that arrive before the main thread re-enables clicks, so a quick double tap fires only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostName'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    target.personSex = Utils.findRequiredViewAsType(source, R.id.person_sex, "field 'personSex'", ImageView.class);
    target.hostId = Utils.findRequiredViewAsType(source, R.id.host_id, "field 'hostId'", TextView.class);
    target.hostSign = Utils.findRequiredViewAsType(source, R.id.host_sign, "field 'hostSign'", TextView.class);
    // concern and concernTxt are separate clickable views, and each gets its own listener and its
    // own stored View.
    view = Utils.findRequiredView(source, R.id.concern, "field 'concern' and method 'onClick'");
    target.concern = Utils.castView(view, R.id.concern, "field 'concern'", TextView.class);
    concernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.concern_txt, "field 'concernTxt' and method 'onClick'");
    target.concernTxt = Utils.castView(view, R.id.concern_txt, "field 'concernTxt'", TextView.class);
    concernTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans, "field 'fans' and method 'onClick'");
    target.fans = Utils.castView(view, R.id.fans, "field 'fans'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_txt, "field 'fansTxt' and method 'onClick'");
    target.fansTxt = Utils.castView(view, R.id.fans_txt, "field 'fansTxt'", TextView.class);
    fansTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.pflRoot = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pflRoot'", PtrClassicFrameLayout.class);
    // addImg and addConcernTxt get fields but no listeners. Of this group, only addConcern and
    // messageBtn below forward clicks.
    target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
    target.addConcernTxt = Utils.findRequiredViewAsType(source, R.id.add_concern_txt, "field 'addConcernTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_concern, "field 'addConcern' and method 'onClick'");
    target.addConcern = Utils.castView(view, R.id.add_concern, "field 'addConcern'", LinearLayout.class);
    addConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_btn, "field 'messageBtn' and method 'onClick'");
    target.messageBtn = Utils.castView(view, R.id.message_btn, "field 'messageBtn'", LinearLayout.class);
    messageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.secretTxt = Utils.findRequiredViewAsType(source, R.id.secret_txt, "field 'secretTxt'", TextView.class);
    target.iv_isverified = Utils.findRequiredViewAsType(source, R.id.iv_isverified, "field 'iv_isverified'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so that the null check and all the field clears work on one read of
    // target.
    T target = this.target;
    // After the first unbind() target is null, so a second call stops here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From this point the activity's view fields are null, so any code that still reads them would
    // see null.
    target.headBg = null;
    target.moreBtn = null;
    target.backBtn = null;
    target.headImg = null;
    target.hostName = null;
    target.imgLevel = null;
    target.personSex = null;
    target.hostId = null;
    target.hostSign = null;
    target.concern = null;
    target.concernTxt = null;
    target.fans = null;
    target.fansTxt = null;
    target.slidingTabs = null;
    target.viewpager = null;
    target.slRoot = null;
    target.pflRoot = null;
    target.addImg = null;
    target.addConcernTxt = null;
    target.addConcern = null;
    target.messageBtn = null;
    target.secretTxt = null;
    target.iv_isverified = null;
    target.relativeLayout = null;

    // The anonymous listeners capture target. Removing them means the views no longer keep the
    // activity reachable through their listeners.
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    concernView.setOnClickListener(null);
    concernView = null;
    concernTxtView.setOnClickListener(null);
    concernTxtView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    fansTxtView.setOnClickListener(null);
    fansTxtView = null;
    addConcernView.setOnClickListener(null);
    addConcernView = null;
    messageBtnView.setOnClickListener(null);
    messageBtnView = null;

    // Cleared last; this is the value the null check above tests on a repeat call.
    this.target = null;
  }
}
