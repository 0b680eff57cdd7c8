/*
 * Binds the landscape live-play view's widgets into the fields of a LivePlayInPCLandView with
 * ButterKnife's helpers, and routes taps on eleven of those widgets to the target's single onClick
 * method. The constructor looks up each view by resource id in the given source view and casts it
 * to the field's declared type. For each clickable view it installs a debouncing listener that
 * forwards the tapped View. Views that get a listener are also kept in this object's own fields so
 * unbind can detach those listeners later. unbind clears the target's fields, removes the
 * listeners and drops the target reference, and a second call throws.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Generic over T so the same binding serves LivePlayInPCLandView and any subclass. The target's
 * fields are assigned directly from here, so they must be visible to this class rather than
 * private.
 */
public class LivePlayInPCLandView_ViewBinding<T extends LivePlayInPCLandView> implements Unbinder {
  /**
   * Set by the constructor and held until unbind. Null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view that got a click listener in the constructor, kept only so
   * unbind can remove it. Four of them (btnGiftView, btnDanmuView, recLeftLandView,
   * recRightLandView) have no matching field on the target.
   */
  private View mHeadIconLandView;

  private View ctlBtnSwitchLandView;

  private View imgLiveExitLandView;

  private View btnMsgLandView;

  private View btnShareLandView;

  private View btnCloaseDanmuView;

  private View btnGameView;

  private View btnGiftView;

  private View btnDanmuView;

  private View recLeftLandView;

  private View recRightLandView;

  /**
   * Every lookup here is a required one. If the layout under source lacks any of these ids, the
   * library raises an error naming the field or method from the description string, and fields
   * assigned before that point stay set.
   */
  @UiThread
  public LivePlayInPCLandView_ViewBinding(final T target, View source) {
    this.target = target;
    // Scratch variable reused for each view that needs both a target field and a listener: it is
    // looked up once, cast for the field, stored, then given the listener.
    View view;
    // findRequiredViewAsType looks the view up and casts it to the given class in one step, so a
    // view of another type under this id fails here rather than at first use.
    target.rlControllLayerLand = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rlControllLayerLand'", RelativeLayout.class);
    target.btnLinearlayout = Utils.findRequiredViewAsType(source, R.id.btn_linearlayout, "field 'btnLinearlayout'", LinearLayout.class);
    target.btnRightLand = Utils.findRequiredViewAsType(source, R.id.btn_right_land, "field 'btnRightLand'", LinearLayout.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    // Lookup and cast are split here because the same uncast View is also stored and given a
    // listener. The description names both the field and onClick, so an error message fits either
    // use.
    view = Utils.findRequiredView(source, R.id.mHeadIcon_land, "field 'mHeadIconLand' and method 'onClick'");
    target.mHeadIconLand = Utils.castView(view, R.id.mHeadIcon_land, "field 'mHeadIconLand'", ImageView.class);
    mHeadIconLandView = view;
    // DebouncingOnClickListener calls doClick only for a click that does not follow another in
    // quick succession, so a rapid double tap runs onClick once. The tapped view p0 is passed on
    // so the target's onClick can tell which widget was hit by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final in the constructor so these anonymous listeners can capture it.
        // All eleven listeners forward to this same onClick.
        target.onClick(p0);
      }
    });
    target.tvBroadcastingTimeLand = Utils.findRequiredViewAsType(source, R.id.tv_broadcasting_time_land, "field 'tvBroadcastingTimeLand'", TextView.class);
    target.ivRecordBallLand = Utils.findRequiredViewAsType(source, R.id.iv_record_ball_land, "field 'ivRecordBallLand'", ImageView.class);
    target.tvMemberCountsLand = Utils.findRequiredViewAsType(source, R.id.tv_member_counts_land, "field 'tvMemberCountsLand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctl_btnSwitch_land, "field 'ctlBtnSwitchLand' and method 'onClick'");
    target.ctlBtnSwitchLand = Utils.castView(view, R.id.ctl_btnSwitch_land, "field 'ctlBtnSwitchLand'", ImageView.class);
    ctlBtnSwitchLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserAvatarList = Utils.findRequiredViewAsType(source, R.id.rv_user_avatar_land, "field 'mUserAvatarList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_live_exit_land, "field 'imgLiveExitLand' and method 'onClick'");
    target.imgLiveExitLand = Utils.castView(view, R.id.img_live_exit_land, "field 'imgLiveExitLand'", ImageView.class);
    imgLiveExitLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPcHbLand = Utils.findRequiredViewAsType(source, R.id.tv_pc_hb_land, "field 'tvPcHbLand'", TextView.class);
    target.tvHubiLand = Utils.findRequiredViewAsType(source, R.id.tv_hubi_land, "field 'tvHubiLand'", TextView.class);
    target.llHubiLand = Utils.findRequiredViewAsType(source, R.id.ll_hubi_land, "field 'llHubiLand'", LinearLayout.class);
    target.tvPcAccountLand = Utils.findRequiredViewAsType(source, R.id.tv_pc_account_land, "field 'tvPcAccountLand'", TextView.class);
    target.countMember = Utils.findRequiredViewAsType(source, R.id.count_menber_land, "field 'countMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_msg_land, "field 'btnMsgLand' and method 'onClick'");
    target.btnMsgLand = Utils.castView(view, R.id.btn_msg_land, "field 'btnMsgLand'", Button.class);
    btnMsgLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_land, "field 'btnShareLand' and method 'onClick'");
    target.btnShareLand = Utils.castView(view, R.id.btn_share_land, "field 'btnShareLand'", Button.class);
    btnShareLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnRefreshLand is bound as a field only, with no listener, so taps on it do not reach
    // onClick through this binding.
    target.btnRefreshLand = Utils.findRequiredViewAsType(source, R.id.btn_refresh_land, "field 'btnRefreshLand'", Button.class);
    target.giftcontent = Utils.findRequiredViewAsType(source, R.id.giftcontent, "field 'giftcontent'", LinearLayout.class);
    target.hb = Utils.findRequiredViewAsType(source, R.id.hb, "field 'hb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cloase_danmu, "field 'btnCloaseDanmu' and method 'onClick'");
    target.btnCloaseDanmu = Utils.castView(view, R.id.btn_cloase_danmu, "field 'btnCloaseDanmu'", ImageView.class);
    btnCloaseDanmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_game, "field 'btnGame' and method 'onClick'");
    target.btnGame = Utils.castView(view, R.id.btn_game, "field 'btnGame'", Button.class);
    btnGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // labaView is a second DanmakuView, separate from danmakuView, and is bound under its own id.
    target.labaView = Utils.findRequiredViewAsType(source, R.id.labaView, "field 'labaView'", DanmakuView.class);
    target.textXiuxiLand = Utils.findRequiredViewAsType(source, R.id.text_xiuxi_land, "field 'textXiuxiLand'", TextView.class);
    target.lineLand = Utils.findRequiredViewAsType(source, R.id.line_land, "field 'lineLand'", LinearLayout.class);
    target.recommendHeadImageLeftLand = Utils.findRequiredViewAsType(source, R.id.recommend_head_image_left_land, "field 'recommendHeadImageLeftLand'", ImageView.class);
    target.recommendNicknameLeftLand = Utils.findRequiredViewAsType(source, R.id.recommend_nickname_left_land, "field 'recommendNicknameLeftLand'", TextView.class);
    target.recommendCountLeftLand = Utils.findRequiredViewAsType(source, R.id.recommend_count_left_land, "field 'recommendCountLeftLand'", TextView.class);
    target.recommendHeadImageRightLand = Utils.findRequiredViewAsType(source, R.id.recommend_head_image_right_land, "field 'recommendHeadImageRightLand'", ImageView.class);
    target.recommendNicknameRightLand = Utils.findRequiredViewAsType(source, R.id.recommend_nickname_right_land, "field 'recommendNicknameRightLand'", TextView.class);
    target.recommendCountRightLand = Utils.findRequiredViewAsType(source, R.id.recommend_count_right_land, "field 'recommendCountRightLand'", TextView.class);
    target.recommendViewLand = Utils.findRequiredViewAsType(source, R.id.recommend_view_land, "field 'recommendViewLand'", RelativeLayout.class);
    target.imgT1Land = Utils.findRequiredViewAsType(source, R.id.img_t1_land, "field 'imgT1Land'", ImageView.class);
    target.imgT2Land = Utils.findRequiredViewAsType(source, R.id.img_t2_land, "field 'imgT2Land'", ImageView.class);
    target.imgT3Land = Utils.findRequiredViewAsType(source, R.id.img_t3_land, "field 'imgT3Land'", ImageView.class);
    target.imgT4Land = Utils.findRequiredViewAsType(source, R.id.img_t4_land, "field 'imgT4Land'", ImageView.class);
    target.caichiTimeLeftLand = Utils.findRequiredViewAsType(source, R.id.caichi_time_left_land, "field 'caichiTimeLeftLand'", LinearLayout.class);
    // The field name is used as it stands on the target, so the string and assignment must match
    // it exactly.
    target.text_caichi_open_land = Utils.findRequiredViewAsType(source, R.id.text_caichi_open_land, "field 'text_caichi_open_land'", TextView.class);
    // From here on the views are bound only for clicks: the description mentions just the method,
    // there is no cast, and nothing is assigned on the target.
    view = Utils.findRequiredView(source, R.id.btn_gift, "method 'onClick'");
    btnGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_danmu, "method 'onClick'");
    btnDanmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rec_left_land, "method 'onClick'");
    recLeftLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rec_right_land, "method 'onClick'");
    recRightLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call ends by nulling this.target, so a repeat call throws here instead of calling
    // setOnClickListener on the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the target's references lets the views be collected even while the target object
    // itself is still reachable.
    target.rlControllLayerLand = null;
    target.btnLinearlayout = null;
    target.btnRightLand = null;
    target.danmakuView = null;
    target.mHeadIconLand = null;
    target.tvBroadcastingTimeLand = null;
    target.ivRecordBallLand = null;
    target.tvMemberCountsLand = null;
    target.ctlBtnSwitchLand = null;
    target.mUserAvatarList = null;
    target.imgLiveExitLand = null;
    target.tvPcHbLand = null;
    target.tvHubiLand = null;
    target.llHubiLand = null;
    target.tvPcAccountLand = null;
    target.countMember = null;
    target.btnMsgLand = null;
    target.btnShareLand = null;
    target.btnRefreshLand = null;
    target.giftcontent = null;
    target.hb = null;
    target.btnCloaseDanmu = null;
    target.btnGame = null;
    target.labaView = null;
    target.textXiuxiLand = null;
    target.lineLand = null;
    target.recommendHeadImageLeftLand = null;
    target.recommendNicknameLeftLand = null;
    target.recommendCountLeftLand = null;
    target.recommendHeadImageRightLand = null;
    target.recommendNicknameRightLand = null;
    target.recommendCountRightLand = null;
    target.recommendViewLand = null;
    target.imgT1Land = null;
    target.imgT2Land = null;
    target.imgT3Land = null;
    target.imgT4Land = null;
    target.caichiTimeLeftLand = null;
    target.text_caichi_open_land = null;

    // Each listener captured target, so removing it breaks the path from the view back to the
    // target. The stored field is nulled right after.
    mHeadIconLandView.setOnClickListener(null);
    mHeadIconLandView = null;
    ctlBtnSwitchLandView.setOnClickListener(null);
    ctlBtnSwitchLandView = null;
    imgLiveExitLandView.setOnClickListener(null);
    imgLiveExitLandView = null;
    btnMsgLandView.setOnClickListener(null);
    btnMsgLandView = null;
    btnShareLandView.setOnClickListener(null);
    btnShareLandView = null;
    btnCloaseDanmuView.setOnClickListener(null);
    btnCloaseDanmuView = null;
    btnGameView.setOnClickListener(null);
    btnGameView = null;
    btnGiftView.setOnClickListener(null);
    btnGiftView = null;
    btnDanmuView.setOnClickListener(null);
    btnDanmuView = null;
    recLeftLandView.setOnClickListener(null);
    recLeftLandView = null;
    recRightLandView.setOnClickListener(null);
    recRightLandView = null;

    // Cleared last. This is the value the guard at the top of unbind checks.
    this.target = null;
  }
}
