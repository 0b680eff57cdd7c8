/*
 * Binds the live chat screen's views onto a ChatLiveFragment through Butter Knife. The constructor
 * looks up each view by id in the given root, casts it to the field's declared type and stores it
 * on the fragment. Nineteen of those views also get a debounced click listener that forwards to
 * the fragment's single onClick, and each is kept in a private field here. unbind then nulls every
 * fragment field, detaches those listeners and clears the target, so it can run only once per
 * binding.
 */
package com.melsatec.zhibo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.flashview.FlashView;
import com.melsatec.zhibo.view.TalkGiftView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class ChatLiveFragment_ViewBinding<T extends ChatLiveFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value here to detect a
   * second call.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the click listeners set in the constructor,
   * because the fragment's own fields are nulled first.
   */
  private View headIconView;

  private View switchView;

  private View hubiView;

  private View moreView;

  private View luckyView;

  private View guessView;

  private View shakeView;

  private View helpView;

  private View messageInputView;

  private View derectMsgView;

  private View audioCtrlView;

  private View shareView;

  private View grassView;

  private View jihuView;

  private View baoguoView;

  private View historyView;

  private View selectBgmView;

  private View stopBgmView;

  private View micoreBgmView;

  /**
   * The root view must already hold every id used below; any missing id or wrong widget type
   * throws while binding, so layout changes need matching changes here.
   */
  @UiThread
  public ChatLiveFragment_ViewBinding(final T target, View view) {
    this.target = target;

    // One local is reused for every clickable view: it is looked up, cast into the fragment field,
    // saved for unbind, then given its listener.
    View view1;
    // findRequiredView throws an IllegalStateException naming the field and method if the id is
    // missing; the quoted text exists only for that message.
    view1 = Utils.findRequiredView(view, R.id.mHeadIcon, "field 'mHeadIcon' and method 'onClick'");
    // castView checks the type against the class given, so a layout that uses a different widget
    // for this id fails here rather than at first use.
    target.mHeadIcon = Utils.castView(view1, R.id.mHeadIcon, "field 'mHeadIcon'", ImageView.class);
    headIconView = view1;
    // The debounced listener drops a click that arrives before its posted re-enable has run on the
    // main thread, so a double tap reaches onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this binding calls the same fragment method, so onClick must
        // tell the views apart by the clicked view's id.
        target.onClick(clickedView);
      }
    });
    // The layout id and the field name differ here (tv_broadcasting_time fills tv_broadStatus);
    // the quoted text names the field, not the id.
    target.tv_broadStatus = Utils.findRequiredViewAsType(view, R.id.tv_broadcasting_time, "field 'tv_broadStatus'", TextView.class);
    target.mRecordBall = Utils.findRequiredViewAsType(view, R.id.iv_record_ball, "field 'mRecordBall'", ImageView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(view, R.id.tv_member_counts, "field 'mMemberCount'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.ctl_btnSwitch, "field 'ctl_btnSwitch' and method 'onClick'");
    target.ctl_btnSwitch = Utils.castView(view1, R.id.ctl_btnSwitch, "field 'ctl_btnSwitch'", ImageView.class);
    switchView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_gold = Utils.findRequiredViewAsType(view, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    target.tv_accountId = Utils.findRequiredViewAsType(view, R.id.tv_accountId, "field 'tv_accountId'", TextView.class);
    target.mUserAvatarList = Utils.findRequiredViewAsType(view, R.id.rv_user_avatar, "field 'mUserAvatarList'", RecyclerView.class);
    target.toolBar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    // A LinearLayout is made clickable here, so the whole row, not a child widget, delivers the
    // click.
    view1 = Utils.findRequiredView(view, R.id.ll_hubi, "field 'llHubi' and method 'onClick'");
    target.llHubi = Utils.castView(view1, R.id.ll_hubi, "field 'llHubi'", LinearLayout.class);
    hubiView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.layout_live_pusher_info = Utils.findRequiredViewAsType(view, R.id.layout_live_pusher_info, "field 'layout_live_pusher_info'", RelativeLayout.class);
    // The danmaku view is bound like any other widget; starting or releasing it is left to the
    // fragment.
    target.danmakuView = Utils.findRequiredViewAsType(view, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.mListViewMsg = Utils.findRequiredViewAsType(view, R.id.im_msg_listview, "field 'mListViewMsg'", ListView.class);
    target.talkGiftView = Utils.findRequiredViewAsType(view, R.id.talk_gift_view, "field 'talkGiftView'", TalkGiftView.class);
    view1 = Utils.findRequiredView(view, R.id.btn_more, "field 'btn_more' and method 'onClick'");
    target.btn_more = Utils.castView(view1, R.id.btn_more, "field 'btn_more'", Button.class);
    moreView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a listener are fetched and cast in one call and need no field in this class,
    // because unbind only has to null them on the fragment.
    target.flashview = Utils.findRequiredViewAsType(view, R.id.flashview, "field 'flashview'", FlashView.class);
    view1 = Utils.findRequiredView(view, R.id.btn_lucky, "field 'btnLucky' and method 'onClick'");
    target.btnLucky = Utils.castView(view1, R.id.btn_lucky, "field 'btnLucky'", Button.class);
    luckyView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_guess, "field 'btnGuess' and method 'onClick'");
    target.btnGuess = Utils.castView(view1, R.id.btn_guess, "field 'btnGuess'", Button.class);
    guessView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_shake, "field 'btnShake' and method 'onClick'");
    target.btnShake = Utils.castView(view1, R.id.btn_shake, "field 'btnShake'", Button.class);
    shakeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // gameView and kaiJingView are containers; they are bound without listeners.
    target.gameView = Utils.findRequiredViewAsType(view, R.id.game_view, "field 'gameView'", LinearLayout.class);
    target.kaiJingView = Utils.findRequiredViewAsType(view, R.id.kaijiang_view, "field 'kaiJingView'", LinearLayout.class);
    view1 = Utils.findRequiredView(view, R.id.icon_help, "field 'iconHelp' and method 'onClick'");
    target.iconHelp = Utils.castView(view1, R.id.icon_help, "field 'iconHelp'", ImageView.class);
    helpView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.textTimeLeft = Utils.findRequiredViewAsType(view, R.id.text_time_left, "field 'textTimeLeft'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(view, R.id.count_view, "field 'countView'", RelativeLayout.class);
    // The four numbered image views are bound in order, img_t1 to img_t4, each to the field with
    // the same number.
    target.imgT1 = Utils.findRequiredViewAsType(view, R.id.img_t1, "field 'imgT1'", ImageView.class);
    target.imgT2 = Utils.findRequiredViewAsType(view, R.id.img_t2, "field 'imgT2'", ImageView.class);
    target.imgT3 = Utils.findRequiredViewAsType(view, R.id.img_t3, "field 'imgT3'", ImageView.class);
    target.imgT4 = Utils.findRequiredViewAsType(view, R.id.img_t4, "field 'imgT4'", ImageView.class);
    target.caichiTimeLeft = Utils.findRequiredViewAsType(view, R.id.caichi_time_left, "field 'caichiTimeLeft'", LinearLayout.class);
    // From here the bottom-bar buttons follow the same pattern: look up, cast, keep for unbind,
    // attach a forwarding listener.
    view1 = Utils.findRequiredView(view, R.id.btn_message_input, "field 'btnMessageInput' and method 'onClick'");
    target.btnMessageInput = Utils.castView(view1, R.id.btn_message_input, "field 'btnMessageInput'", Button.class);
    messageInputView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_derect_msg, "field 'btnDerectMsg' and method 'onClick'");
    target.btnDerectMsg = Utils.castView(view1, R.id.btn_derect_msg, "field 'btnDerectMsg'", Button.class);
    derectMsgView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_audio_ctrl, "field 'btnAudioCtrl' and method 'onClick'");
    target.btnAudioCtrl = Utils.castView(view1, R.id.btn_audio_ctrl, "field 'btnAudioCtrl'", Button.class);
    audioCtrlView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Despite its name, view_margin_audio_ctrl must be a TextView, or the cast check fails.
    target.viewMarginAudioCtrl = Utils.findRequiredViewAsType(view, R.id.view_margin_audio_ctrl, "field 'viewMarginAudioCtrl'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view1, R.id.btn_share, "field 'btnShare'", Button.class);
    shareView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_grass, "field 'btnGrass' and method 'onClick'");
    target.btnGrass = Utils.castView(view1, R.id.btn_grass, "field 'btnGrass'", Button.class);
    grassView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_jihu, "field 'btnJihu' and method 'onClick'");
    target.btnJihu = Utils.castView(view1, R.id.btn_jihu, "field 'btnJihu'", Button.class);
    jihuView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_baoguo, "field 'btnBaoguo' and method 'onClick'");
    target.btnBaoguo = Utils.castView(view1, R.id.btn_baoguo, "field 'btnBaoguo'", Button.class);
    baoguoView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.icon_history, "field 'iconHistory' and method 'onClick'");
    target.iconHistory = Utils.castView(view1, R.id.icon_history, "field 'iconHistory'", ImageView.class);
    historyView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The effect and close buttons are bound without listeners here, so any click handling for
    // them has to be set up by the fragment itself.
    target.btnAudioEffect = Utils.findRequiredViewAsType(view, R.id.btn_audio_effect, "field 'btnAudioEffect'", Button.class);
    target.btnAudioClose = Utils.findRequiredViewAsType(view, R.id.btn_audio_close, "field 'btnAudioClose'", Button.class);
    target.audioPlugin = Utils.findRequiredViewAsType(view, R.id.audio_plugin, "field 'audioPlugin'", LinearLayout.class);
    target.rlControllLayer = Utils.findRequiredViewAsType(view, R.id.rl_controllLayer, "field 'rlControllLayer'", RelativeLayout.class);
    target.rlPublishRoot = Utils.findRequiredViewAsType(view, R.id.rl_publish_root, "field 'rlPublishRoot'", RelativeLayout.class);
    target.textCaichiOpen = Utils.findRequiredViewAsType(view, R.id.text_caichi_open, "field 'textCaichiOpen'", TextView.class);
    target.giftcontent = Utils.findRequiredViewAsType(view, R.id.giftcontent, "field 'giftcontent'", LinearLayout.class);
    // The three background-music buttons are the last clickable views; each still routes to the
    // same onClick.
    view1 = Utils.findRequiredView(view, R.id.btn_select_bgm, "field 'btnSelectBgm' and method 'onClick'");
    target.btnSelectBgm = Utils.castView(view1, R.id.btn_select_bgm, "field 'btnSelectBgm'", Button.class);
    selectBgmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_stop_bgm, "field 'btnStopBgm' and method 'onClick'");
    target.btnStopBgm = Utils.castView(view1, R.id.btn_stop_bgm, "field 'btnStopBgm'", Button.class);
    stopBgmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_micore_bgm, "field 'btn_micore_bgm' and method 'onClick'");
    target.btn_micore_bgm = Utils.castView(view1, R.id.btn_micore_bgm, "field 'btn_micore_bgm'", Button.class);
    micoreBgmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The seek bars are bound without listeners; change callbacks for them are not set up in this
    // class.
    target.seekBarBgmVolume = Utils.findRequiredViewAsType(view, R.id.seekBar_bgm_volume, "field 'seekBarBgmVolume'", SeekBar.class);
    target.seekBarMicVolume = Utils.findRequiredViewAsType(view, R.id.seekBar_mic_volume, "field 'seekBarMicVolume'", SeekBar.class);
    target.seekBarVoiceVolume = Utils.findRequiredViewAsType(view, R.id.seekBar_voice_volume, "field 'seekBarVoiceVolume'", SeekBar.class);
    target.textViewBgmVolume = Utils.findRequiredViewAsType(view, R.id.textView_bgm_volume, "field 'textViewBgmVolume'", TextView.class);
    target.layoutAudioControl = Utils.findRequiredViewAsType(view, R.id.layoutAudioControl, "field 'layoutAudioControl'", LinearLayout.class);
    target.msgNew = Utils.findRequiredViewAsType(view, R.id.msg_new, "field 'msgNew'", ImageView.class);
  }

  /**
   * Marked CallSuper so any subclass that overrides it must also call this, or views and listeners
   * stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here instead of running a null dereference
    // further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first so the fragment cannot reach views from a destroyed
    // layout; each field set in the constructor is nulled here.
    target.mHeadIcon = null;
    target.tv_broadStatus = null;
    target.mRecordBall = null;
    target.mMemberCount = null;
    target.ctl_btnSwitch = null;
    target.tv_gold = null;
    target.tv_accountId = null;
    target.mUserAvatarList = null;
    target.toolBar = null;
    target.llHubi = null;
    target.layout_live_pusher_info = null;
    target.danmakuView = null;
    target.mListViewMsg = null;
    target.talkGiftView = null;
    target.btn_more = null;
    target.flashview = null;
    target.btnLucky = null;
    target.btnGuess = null;
    target.btnShake = null;
    target.gameView = null;
    target.kaiJingView = null;
    target.iconHelp = null;
    target.textTimeLeft = null;
    target.countView = null;
    target.imgT1 = null;
    target.imgT2 = null;
    target.imgT3 = null;
    target.imgT4 = null;
    target.caichiTimeLeft = null;
    target.btnMessageInput = null;
    target.btnDerectMsg = null;
    target.btnAudioCtrl = null;
    target.viewMarginAudioCtrl = null;
    target.btnShare = null;
    target.btnGrass = null;
    target.btnJihu = null;
    target.btnBaoguo = null;
    target.iconHistory = null;
    target.btnAudioEffect = null;
    target.btnAudioClose = null;
    target.audioPlugin = null;
    target.rlControllLayer = null;
    target.rlPublishRoot = null;
    target.textCaichiOpen = null;
    target.giftcontent = null;
    target.btnSelectBgm = null;
    target.btnStopBgm = null;
    target.btn_micore_bgm = null;
    target.seekBarBgmVolume = null;
    target.seekBarMicVolume = null;
    target.seekBarVoiceVolume = null;
    target.textViewBgmVolume = null;
    target.layoutAudioControl = null;
    target.msgNew = null;

    // Each saved view drops its listener, which held the fragment through the captured target,
    // then the saved reference is cleared.
    headIconView.setOnClickListener(null);
    headIconView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    hubiView.setOnClickListener(null);
    hubiView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    luckyView.setOnClickListener(null);
    luckyView = null;
    guessView.setOnClickListener(null);
    guessView = null;
    shakeView.setOnClickListener(null);
    shakeView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    messageInputView.setOnClickListener(null);
    messageInputView = null;
    derectMsgView.setOnClickListener(null);
    derectMsgView = null;
    audioCtrlView.setOnClickListener(null);
    audioCtrlView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    grassView.setOnClickListener(null);
    grassView = null;
    jihuView.setOnClickListener(null);
    jihuView = null;
    baoguoView.setOnClickListener(null);
    baoguoView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    selectBgmView.setOnClickListener(null);
    selectBgmView = null;
    stopBgmView.setOnClickListener(null);
    stopBgmView = null;
    micoreBgmView.setOnClickListener(null);
    micoreBgmView = null;

    // Clearing target last marks the binding as spent for the check at the top of this method.
    this.target = null;
  }
}
