/*
 * Connects a PlaylandShakeDialog to the views in its inflated layout. The constructor looks up
 * each required id under the source root, casts the view to the declared widget type and stores it
 * in the target's field. For six of those views it also installs a click listener that forwards to
 * target.onClick. Those six views are kept in the private View fields so that unbind can detach
 * their listeners later. Construction must come first, on the UI thread; unbind then nulls every
 * target field, removes the listeners and drops the target, and it may run only once.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

/**
 * Generic over T so a subclass of the dialog can reuse this binding; the dialog's bound fields
 * must be visible within this package, since they are assigned directly from here.
 */
public class PlaylandShakeDialog_ViewBinding<T extends PlaylandShakeDialog> implements Unbinder {
  /**
   * Holds the dialog whose fields are filled in; it becomes null after unbind, and that null is
   * how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view, because by then the target's own
   * field is being cleared separately.
   */
  private View guessHistoryView;

  private View awardHistoryView;

  private View playView;

  private View gameHelpView;

  private View closeView;

  private View imgJincaiView;

  /**
   * Every lookup is required: if an id is absent from source, or the view found is not of the
   * requested class, the Butter Knife helper throws, and the quoted text names the field and
   * method in that error. A layout that lacks any of these ids therefore fails here at
   * construction. Any fields assigned before the failing lookup stay set, with their listeners
   * already attached.
   */
  @UiThread
  public PlaylandShakeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Clickable views are found as a plain View first, so the same reference can be cast into the
    // target field and also kept in the private field for unbind.
    View guessHistoryBtn = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
    target.guessHistory = Utils.castView(guessHistoryBtn, R.id.guess_history, "field 'guessHistory'", Button.class);
    guessHistoryView = guessHistoryBtn;
    // The debouncing listener drops a repeated click that lands before it re-enables itself, then
    // passes the clicked view on. All six clickable views share one onClick, which must tell them
    // apart by the view it receives.
    guessHistoryBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View awardHistoryBtn = Utils.findRequiredView(source, R.id.award_history, "field 'awardHistory' and method 'onClick'");
    target.awardHistory = Utils.castView(awardHistoryBtn, R.id.award_history, "field 'awardHistory'", Button.class);
    awardHistoryView = awardHistoryBtn;
    awardHistoryBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View playBtn = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(playBtn, R.id.play, "field 'play'", Button.class);
    playView = playBtn;
    playBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a single typed lookup with no listener and no private copy.
    target.gameProcess = Utils.findRequiredViewAsType(source, R.id.game_process, "field 'gameProcess'", TextView.class);
    target.gameCountdown = Utils.findRequiredViewAsType(source, R.id.game_countdown, "field 'gameCountdown'", TextView.class);
    View gameHelpBtn = Utils.findRequiredView(source, R.id.game_help, "field 'gameHelp' and method 'onClick'");
    target.gameHelp = Utils.castView(gameHelpBtn, R.id.game_help, "field 'gameHelp'", ImageView.class);
    gameHelpView = gameHelpBtn;
    gameHelpBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.imgDot1 = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'imgDot1'", ImageView.class);
    target.imgDot2 = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'imgDot2'", ImageView.class);
    target.imgDot3 = Utils.findRequiredViewAsType(source, R.id.img_dot_3, "field 'imgDot3'", ImageView.class);
    target.headImg1 = Utils.findRequiredViewAsType(source, R.id.head_img1, "field 'headImg1'", ZQImageViewRoundOval.class);
    target.headImg2 = Utils.findRequiredViewAsType(source, R.id.head_img2, "field 'headImg2'", ZQImageViewRoundOval.class);
    target.headImg3 = Utils.findRequiredViewAsType(source, R.id.head_img3, "field 'headImg3'", ZQImageViewRoundOval.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    // Bound here without a click listener, so taps on this view reach no onClick through this
    // binding.
    target.playGame = Utils.findRequiredViewAsType(source, R.id.play_game, "field 'playGame'", ImageView.class);
    target.linTimeLeft = Utils.findRequiredViewAsType(source, R.id.lin_time_left, "field 'linTimeLeft'", LinearLayout.class);
    // The close view forwards to the same onClick as the buttons, so that handler must also cover
    // closing.
    View closeBtn = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(closeBtn, R.id.close, "field 'close'", ImageView.class);
    closeView = closeBtn;
    closeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.kaijiluView = Utils.findRequiredViewAsType(source, R.id.kaijilu_view, "field 'kaijiluView'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
    target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
    target.recycleViewJincai = Utils.findRequiredViewAsType(source, R.id.recycle_view_jincai, "field 'recycleViewJincai'", RecyclerView.class);
    target.jincaiView = Utils.findRequiredViewAsType(source, R.id.jincai_view, "field 'jincaiView'", LinearLayout.class);
    target.endBg = Utils.findRequiredViewAsType(source, R.id.end_bg, "field 'endBg'", ImageView.class);
    View imgJincaiBtn = Utils.findRequiredView(source, R.id.img_jincai, "field 'imgJincai' and method 'onClick'");
    target.imgJincai = Utils.castView(imgJincaiBtn, R.id.img_jincai, "field 'imgJincai'", ImageView.class);
    imgJincaiView = imgJincaiBtn;
    imgJincaiBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.goRoom = Utils.findRequiredViewAsType(source, R.id.go_room, "field 'goRoom'", Button.class);
    target.linBegin = Utils.findRequiredViewAsType(source, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
    target.listHorizontal = Utils.findRequiredViewAsType(source, R.id.list_horizontal, "field 'listHorizontal'", RecyclerView.class);
  }

  /**
   * Subclasses that override unbind must call this version, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, rather than dereferencing the
    // private views that were nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the dialog's references into the view tree, so a dialog that
    // outlives its layout does not keep those views alive.
    target.guessHistory = null;
    target.awardHistory = null;
    target.play = null;
    target.gameProcess = null;
    target.gameCountdown = null;
    target.gameHelp = null;
    target.viewPager = null;
    target.imgDot1 = null;
    target.imgDot2 = null;
    target.imgDot3 = null;
    target.headImg1 = null;
    target.headImg2 = null;
    target.headImg3 = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvNum3 = null;
    target.playGame = null;
    target.linTimeLeft = null;
    target.close = null;
    target.recycleView = null;
    target.kaijiluView = null;
    target.scrollView = null;
    target.tvHubi = null;
    target.yinCoin = null;
    target.recycleViewJincai = null;
    target.jincaiView = null;
    target.endBg = null;
    target.imgJincai = null;
    target.nickName = null;
    target.goRoom = null;
    target.linBegin = null;
    target.listHorizontal = null;

    // Each listener is removed before its holder field is nulled; this breaks the chain from view
    // to anonymous listener to dialog. Swapping each pair of lines would throw on the null.
    guessHistoryView.setOnClickListener(null);
    guessHistoryView = null;
    awardHistoryView.setOnClickListener(null);
    awardHistoryView = null;
    playView.setOnClickListener(null);
    playView = null;
    gameHelpView.setOnClickListener(null);
    gameHelpView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    imgJincaiView.setOnClickListener(null);
    imgJincaiView = null;

    // Cleared last, after every step that reads it, so the guard above trips on any later call.
    this.target = null;
  }
}
