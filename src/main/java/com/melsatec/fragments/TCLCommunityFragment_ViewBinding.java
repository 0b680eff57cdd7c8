/*
 * Binds TCLCommunityFragment's views from one source view and later undoes it. The constructor
 * looks up each view by id, casts it, stores it in the fragment's field and puts a debouncing
 * click listener on the clickable ones. unbind sets those fields back to null, takes the listeners
 * off and drops the target. The constructor runs once per binding, and unbind at most once after
 * it, because a second unbind throws.
 */
package com.melsatec.fragments;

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

import com.melsatec.ui.customviews.BottomBarView;
import com.melsatec.ui.scrolllayoutview.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The binding ButterKnife generates for TCLCommunityFragment's @BindView fields and @OnClick
 * methods: linearLayout_camera goes to onClick(), the header's clickable views to onClick(View).
 */
public class TCLCommunityFragment_ViewBinding<T extends TCLCommunityFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is also kept in a field here so unbind can take its listener off; moreBtn
   * and the other plain views are only stored in the fragment.
   */
  private View concernTxtView;

  private View mineBtnEditView;

  private View headImgView;

  private View concernView;

  private View fansView;

  private View headBgView;

  private View fansTxtView;

  private View cameraView;

  @UiThread
  public TCLCommunityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.hostId = Utils.findRequiredViewAsType(source, R.id.host_id, "field 'hostId'", TextView.class);
    target.hostSign = Utils.findRequiredViewAsType(source, R.id.host_sign, "field 'hostSign'", TextView.class);
    target.hostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'hostName'", TextView.class);
    // For a view that is both a field and a click target, the view is found once, cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.concern_txt, "field 'concernTxt' and method 'onClick'");
    target.concernTxt = Utils.castView(view, R.id.concern_txt, "field 'concernTxt'", TextView.class);
    concernTxtView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // runs onClick(View) once. The tapped view is passed on so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottomBar_layout, "field 'bottomBarView'", BottomBarView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_btn_edit, "field 'mineBtnEdit' and method 'onClick'");
    target.mineBtnEdit = Utils.castView(view, R.id.mine_btn_edit, "field 'mineBtnEdit'", ImageView.class);
    mineBtnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'moreBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.personSex = Utils.findRequiredViewAsType(source, R.id.person_sex, "field 'personSex'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.include_relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.concern, "field 'concern' and method 'onClick'");
    target.concern = Utils.castView(view, R.id.concern, "field 'concern'", TextView.class);
    concernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans, "field 'fans' and method 'onClick'");
    target.fans = Utils.castView(view, R.id.fans, "field 'fans'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.head_bg, "field 'headBg' and method 'onClick'");
    target.headBg = Utils.castView(view, R.id.head_bg, "field 'headBg'", ImageView.class);
    headBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_txt, "field 'fansTxt' and method 'onClick'");
    target.fansTxt = Utils.castView(view, R.id.fans_txt, "field 'fansTxt'", TextView.class);
    fansTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.pflRoot = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pflRoot'", PtrClassicFrameLayout.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    // linearLayout_camera has no field, only a click, and its handler takes no argument, so the
    // fragment's onClick() is called instead of onClick(View).
    view = Utils.findRequiredView(source, R.id.linearLayout_camera, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its view references, and a late use shows up as a
    // NullPointerException instead of touching a dead view.
    target.hostId = null;
    target.hostSign = null;
    target.hostName = null;
    target.concernTxt = null;
    target.bottomBarView = null;
    target.imgLevel = null;
    target.mineBtnEdit = null;
    target.moreBtn = null;
    target.headImg = null;
    target.personSex = null;
    target.rl = null;
    target.relativeLayout = null;
    target.ll1 = null;
    target.concern = null;
    target.fans = null;
    target.ll2 = null;
    target.headBg = null;
    target.fansTxt = null;
    target.slidingTabs = null;
    target.viewpager = null;
    target.pflRoot = null;
    target.slRoot = null;

    // Each listener holds the target, so it is removed before the stored view is cleared; the
    // stored views are all set, since the constructor assigned every one of them.
    concernTxtView.setOnClickListener(null);
    concernTxtView = null;
    mineBtnEditView.setOnClickListener(null);
    mineBtnEditView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    concernView.setOnClickListener(null);
    concernView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    headBgView.setOnClickListener(null);
    headBgView = null;
    fansTxtView.setOnClickListener(null);
    fansTxtView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;

    // Clearing target last marks the binding as used up for the check at the top.
    this.target = null;
  }
}
