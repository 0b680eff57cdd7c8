/*
 * Binds the views of a LivePlayInPCActivity layout under a root view to the activity's fields and
 * forwards clicks on eight of them to the activity's onClick. The constructor finds every view in
 * one pass. For each clickable view it also keeps a private reference so that unbind can detach
 * its listener. unbind clears the thirty-eight activity fields, then the eight listeners, then the
 * target, and throws on a second call.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.flashview.FlashView;
import com.melsatec.zhibo.view.LivePlayInPCLandView;
import com.melsatec.zhibo.widget.CNCVideoViewEx;

public class LivePlayInPCActivity_ViewBinding<T extends LivePlayInPCActivity> implements Unbinder {
  /**
   * Set to the activity by the constructor and nulled as the last step of unbind. A null here is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These eight private views mirror the clickable fields of the target. They exist because unbind
   * nulls the target's fields before it removes the listeners.
   */
  private View imgFullView;

  private View ctlBtnSwitchView;

  private View videoFrmView;

  private View mHeadIconView;

  private View imgLiveExitView;

  private View btnShareView;

  private View recLeftView;

  private View recRightView;

  @UiThread
  public LivePlayInPCActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // pcView is taken as a plain View with no cast, so any view type under this id is accepted.
    target.pcView = Utils.findRequiredView(source, R.id.pc_view, "field 'pcView'");
    View view;
    // The description names both the field and the click method, so a missing id reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_full, "field 'imgFull' and method 'onClick'");
    target.imgFull = Utils.castView(view, R.id.btn_full, "field 'imgFull'", ImageView.class);
    imgFullView = view;
    // Every clickable view calls the same target.onClick with itself as v. The debouncing listener
    // ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_liveplay, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_liveplay, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ctl_btnSwitch, "field 'ctl_btnSwitch' and method 'onClick'");
    target.ctl_btnSwitch = Utils.castView(view, R.id.ctl_btnSwitch, "field 'ctl_btnSwitch'", ImageView.class);
    ctlBtnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_member_counts = Utils.findRequiredViewAsType(source, R.id.tv_member_counts, "field 'tv_member_counts'", TextView.class);
    // The field tv_name is bound to the id tv_broadcasting_time. Renaming either side must keep
    // this pairing.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_broadcasting_time, "field 'tv_name'", TextView.class);
    target.videoViewEx = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoViewEx'", CNCVideoViewEx.class);
    view = Utils.findRequiredView(source, R.id.video_frm, "field 'videoFrm' and method 'onClick'");
    target.videoFrm = Utils.castView(view, R.id.video_frm, "field 'videoFrm'", FrameLayout.class);
    videoFrmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here too the names differ: tv_play_account reads the id tv_pc_account, and on the next line
    // countMember reads count_menber.
    target.tv_play_account = Utils.findRequiredViewAsType(source, R.id.tv_pc_account, "field 'tv_play_account'", TextView.class);
    target.countMember = Utils.findRequiredViewAsType(source, R.id.count_menber, "field 'countMember'", TextView.class);
    target.up_view = Utils.findRequiredViewAsType(source, R.id.up_view, "field 'up_view'", RelativeLayout.class);
    // land_view is cast to LivePlayInPCLandView, so the view under rl_controllLayer_land must be
    // that class or a subclass.
    target.land_view = Utils.findRequiredViewAsType(source, R.id.rl_controllLayer_land, "field 'land_view'", LivePlayInPCLandView.class);
    view = Utils.findRequiredView(source, R.id.mHeadIcon, "field 'mHeadIcon' and method 'onClick'");
    target.mHeadIcon = Utils.castView(view, R.id.mHeadIcon, "field 'mHeadIcon'", ImageView.class);
    mHeadIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_live_exit, "field 'img_live_exit' and method 'onClick'");
    target.img_live_exit = Utils.castView(view, R.id.img_live_exit, "field 'img_live_exit'", Button.class);
    imgLiveExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", RelativeLayout.class);
    target.rlControllLayer = Utils.findRequiredViewAsType(source, R.id.rl_controllLayer, "field 'rlControllLayer'", RelativeLayout.class);
    target.recommendHeadImageLeft = Utils.findRequiredViewAsType(source, R.id.recommend_head_image_left, "field 'recommendHeadImageLeft'", ImageView.class);
    target.recommendNicknameLeft = Utils.findRequiredViewAsType(source, R.id.recommend_nickname_left, "field 'recommendNicknameLeft'", TextView.class);
    target.recommendCountLeft = Utils.findRequiredViewAsType(source, R.id.recommend_count_left, "field 'recommendCountLeft'", TextView.class);
    target.recommendHeadImageRight = Utils.findRequiredViewAsType(source, R.id.recommend_head_image_right, "field 'recommendHeadImageRight'", ImageView.class);
    target.recommendNicknameRight = Utils.findRequiredViewAsType(source, R.id.recommend_nickname_right, "field 'recommendNicknameRight'", TextView.class);
    target.recommendCountRight = Utils.findRequiredViewAsType(source, R.id.recommend_count_right, "field 'recommendCountRight'", TextView.class);
    target.loading_view_rel = Utils.findRequiredViewAsType(source, R.id.loading_view_rel, "field 'loading_view_rel'", RelativeLayout.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", RelativeLayout.class);
    // flashview and loadingView further down both use the FlashView type but come from separate
    // ids.
    target.flashview = Utils.findRequiredViewAsType(source, R.id.flashview, "field 'flashview'", FlashView.class);
    // imgT1 to imgT4 are bound for display only; unlike recLeft and recRight they get no click
    // listener.
    target.imgT1 = Utils.findRequiredViewAsType(source, R.id.img_t1, "field 'imgT1'", ImageView.class);
    target.imgT2 = Utils.findRequiredViewAsType(source, R.id.img_t2, "field 'imgT2'", ImageView.class);
    target.imgT3 = Utils.findRequiredViewAsType(source, R.id.img_t3, "field 'imgT3'", ImageView.class);
    target.imgT4 = Utils.findRequiredViewAsType(source, R.id.img_t4, "field 'imgT4'", ImageView.class);
    target.caichiTimeLeft = Utils.findRequiredViewAsType(source, R.id.caichi_time_left, "field 'caichiTimeLeft'", LinearLayout.class);
    target.textCaichiOpen = Utils.findRequiredViewAsType(source, R.id.text_caichi_open, "field 'textCaichiOpen'", TextView.class);
    // recLeft and recRight are LinearLayouts that take clicks as whole containers, so onClick
    // receives the layout, not a child view.
    view = Utils.findRequiredView(source, R.id.rec_left, "field 'recLeft' and method 'onClick'");
    target.recLeft = Utils.castView(view, R.id.rec_left, "field 'recLeft'", LinearLayout.class);
    recLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rec_right, "field 'recRight' and method 'onClick'");
    target.recRight = Utils.castView(view, R.id.rec_right, "field 'recRight'", LinearLayout.class);
    recRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", FlashView.class);
    // The field linearLayout comes from the id ll_tuijian.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_tuijian, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before it can touch the listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first. The clickable views stay reachable through the
    // private copies until their listeners are removed below.
    target.pcView = null;
    target.imgFull = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ctl_btnSwitch = null;
    target.tv_member_counts = null;
    target.tv_name = null;
    target.videoViewEx = null;
    target.videoFrm = null;
    target.tv_play_account = null;
    target.countMember = null;
    target.up_view = null;
    target.land_view = null;
    target.mHeadIcon = null;
    target.img_live_exit = null;
    target.btn_share = null;
    target.tool_bar = null;
    target.rlControllLayer = null;
    target.recommendHeadImageLeft = null;
    target.recommendNicknameLeft = null;
    target.recommendCountLeft = null;
    target.recommendHeadImageRight = null;
    target.recommendNicknameRight = null;
    target.recommendCountRight = null;
    target.loading_view_rel = null;
    target.recommendView = null;
    target.flashview = null;
    target.imgT1 = null;
    target.imgT2 = null;
    target.imgT3 = null;
    target.imgT4 = null;
    target.caichiTimeLeft = null;
    target.textCaichiOpen = null;
    target.recLeft = null;
    target.recRight = null;
    target.coverImg = null;
    target.loadingView = null;
    target.linearLayout = null;

    // Removing each listener drops the anonymous class that captured the activity, so these views
    // no longer reference it through their click handlers.
    imgFullView.setOnClickListener(null);
    imgFullView = null;
    ctlBtnSwitchView.setOnClickListener(null);
    ctlBtnSwitchView = null;
    videoFrmView.setOnClickListener(null);
    videoFrmView = null;
    mHeadIconView.setOnClickListener(null);
    mHeadIconView = null;
    imgLiveExitView.setOnClickListener(null);
    imgLiveExitView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    recLeftView.setOnClickListener(null);
    recLeftView = null;
    recRightView.setOnClickListener(null);
    recRightView = null;

    // Nulling the target last is what makes any later unbind call throw.
    this.target = null;
  }
}
