/*
 * Connects a ShakeDialog to its layout's views. The constructor finds each required id under
 * source and casts it into the matching target field, and for six of those views it installs a
 * debouncing click listener that calls target.onClick. Those six views are also kept in private
 * fields so unbind can detach their listeners. Compared with the Playland binding, it binds fewer
 * fields, has no close view and makes playGame clickable. Construct it on the UI thread, then
 * unbind it exactly once.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

/**
 * The dialog's bound fields must be visible within this package, since they are assigned directly
 * from here.
 */
public class ShakeDialog_ViewBinding<T extends ShakeDialog> implements Unbinder {
  /**
   * Null once unbind has run; that null is the guard against unbinding twice.
   */
  protected T target;

  private View guessHistoryView;

  private View awardHistoryView;

  private View playView;

  private View gameHelpView;

  /**
   * Tracks the playGame view, which here carries a click listener, so that unbind can remove it.
   */
  private View playGameView;

  private View imgJincaiView;

  /**
   * Each lookup throws if its id is missing from source or the view is not the requested type, and
   * the quoted text names the field in that error. Fields assigned before a failing lookup stay
   * set, with their listeners already attached.
   */
  @UiThread
  public ShakeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View guessHistoryBtn = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
    target.guessHistory = Utils.castView(guessHistoryBtn, R.id.guess_history, "field 'guessHistory'", Button.class);
    guessHistoryView = guessHistoryBtn;
    // Every clickable view routes to the single onClick, which must tell them apart by the view it
    // receives. The debouncing base class ignores a repeated click that arrives before it
    // re-enables.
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
    // This field is named list_horizontal here, while the Playland dialog uses listHorizontal, so
    // the two dialogs' fields do not line up by name.
    target.list_horizontal = Utils.findRequiredViewAsType(source, R.id.list_horizontal, "field 'list_horizontal'", RecyclerView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    // Found as a plain View first, so one reference feeds both the typed field and the private
    // field used by unbind.
    View playGameBtn = Utils.findRequiredView(source, R.id.play_game, "field 'playGame' and method 'onClick'");
    target.playGame = Utils.castView(playGameBtn, R.id.play_game, "field 'playGame'", ImageView.class);
    playGameView = playGameBtn;
    playGameBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, instead of dereferencing the already-nulled private views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the dialog's hold on the view tree.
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
    target.list_horizontal = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvNum3 = null;
    target.playGame = null;
    target.endBg = null;
    target.imgJincai = null;
    target.nickName = null;
    target.goRoom = null;
    target.linBegin = null;

    // Each listener is removed before its holder field is nulled, breaking the link from view to
    // listener to dialog. Reversing each pair would throw on the null.
    guessHistoryView.setOnClickListener(null);
    guessHistoryView = null;
    awardHistoryView.setOnClickListener(null);
    awardHistoryView = null;
    playView.setOnClickListener(null);
    playView = null;
    gameHelpView.setOnClickListener(null);
    gameHelpView = null;
    playGameView.setOnClickListener(null);
    playGameView = null;
    imgJincaiView.setOnClickListener(null);
    imgJincaiView = null;

    // Last step, so the guard above rejects any later call.
    this.target = null;
  }
}
