/*
 * Connects PlayJincaiDialog's buttons, images, text, flash views, layouts and vertical pager to
 * views found by id in a source view. Five of them (guess_history, award_history, play, game_help,
 * img_shake) also get a debounced click listener that passes the clicked view to the dialog's
 * onClick(View), so that one method has to tell them apart by the view it receives. unbind sets
 * every bound field to null and then removes the five listeners through views saved in separate
 * fields. A second unbind call throws IllegalStateException.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.flashview.FlashView;

public class PlayJincaiDialog_ViewBinding<T extends PlayJincaiDialog> implements Unbinder {
  protected T target;

  /**
   * The five fields below keep the clickable views so unbind can remove their listeners even after
   * the target's fields have been set to null.
   */
  private View guessHistoryView;

  private View awardHistoryView;

  private View playView;

  private View gameHelpView;

  private View imgShakeView;

  @UiThread
  public PlayJincaiDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For each clickable view, the lookup happens once; the result is cast for the field, saved
    // for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
    target.guessHistory = Utils.castView(view, R.id.guess_history, "field 'guessHistory'", Button.class);
    guessHistoryView = view;
    // The debounced listener ignores clicks that arrive right after one it has just handled. It
    // passes v through so onClick can switch on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.award_history, "field 'awardHistory' and method 'onClick'");
    target.awardHistory = Utils.castView(view, R.id.award_history, "field 'awardHistory'", Button.class);
    awardHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", Button.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gameProcess = Utils.findRequiredViewAsType(source, R.id.game_process, "field 'gameProcess'", TextView.class);
    target.gameCountdown = Utils.findRequiredViewAsType(source, R.id.game_countdown, "field 'gameCountdown'", TextView.class);
    target.playOne = Utils.findRequiredViewAsType(source, R.id.play_one, "field 'playOne'", ImageView.class);
    target.playTwo = Utils.findRequiredViewAsType(source, R.id.play_two, "field 'playTwo'", ImageView.class);
    target.playThree = Utils.findRequiredViewAsType(source, R.id.play_three, "field 'playThree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.game_help, "field 'gameHelp' and method 'onClick'");
    target.gameHelp = Utils.castView(view, R.id.game_help, "field 'gameHelp'", ImageView.class);
    gameHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // VerticalViewPager has no import, so it resolves to the class of that name in this package.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.imgDot1 = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'imgDot1'", ImageView.class);
    target.imgDot2 = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'imgDot2'", ImageView.class);
    target.flashviewOne = Utils.findRequiredViewAsType(source, R.id.flashview_one, "field 'flashviewOne'", FlashView.class);
    target.flashviewTwo = Utils.findRequiredViewAsType(source, R.id.flashview_two, "field 'flashviewTwo'", FlashView.class);
    target.flashviewThree = Utils.findRequiredViewAsType(source, R.id.flashview_three, "field 'flashviewThree'", FlashView.class);
    target.linTime = Utils.findRequiredViewAsType(source, R.id.lin_time, "field 'linTime'", LinearLayout.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.linClock = Utils.findRequiredViewAsType(source, R.id.lin_clock, "field 'linClock'", LinearLayout.class);
    target.endBg = Utils.findRequiredViewAsType(source, R.id.end_bg, "field 'endBg'", ImageView.class);
    // img_shake is the fifth and last view that forwards clicks to onClick(View).
    view = Utils.findRequiredView(source, R.id.img_shake, "field 'imgShake' and method 'onClick'");
    target.imgShake = Utils.castView(view, R.id.img_shake, "field 'imgShake'", ImageView.class);
    imgShakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // nickName and the views after it, goRoom included, are bound as fields only; no click
    // listener is set on any of them here.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.goRoom = Utils.findRequiredViewAsType(source, R.id.go_room, "field 'goRoom'", Button.class);
    target.linBegin = Utils.findRequiredViewAsType(source, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
    target.linearLayoutBg = Utils.findRequiredViewAsType(source, R.id.linearLayout_bg, "field 'linearLayoutBg'", LinearLayout.class);
    target.baoguoBg = Utils.findRequiredViewAsType(source, R.id.baoguo_bg, "field 'baoguoBg'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind, because target is cleared at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guessHistory = null;
    target.awardHistory = null;
    target.play = null;
    target.gameProcess = null;
    target.gameCountdown = null;
    target.playOne = null;
    target.playTwo = null;
    target.playThree = null;
    target.gameHelp = null;
    target.viewPager = null;
    target.imgDot1 = null;
    target.imgDot2 = null;
    target.flashviewOne = null;
    target.flashviewTwo = null;
    target.flashviewThree = null;
    target.linTime = null;
    target.tvTimeLeft = null;
    target.linClock = null;
    target.endBg = null;
    target.imgShake = null;
    target.nickName = null;
    target.goRoom = null;
    target.linBegin = null;
    target.linearLayoutBg = null;
    target.baoguoBg = null;

    // Each saved view loses its listener and is then dropped, and the same order is used for all
    // five.
    guessHistoryView.setOnClickListener(null);
    guessHistoryView = null;
    awardHistoryView.setOnClickListener(null);
    awardHistoryView = null;
    playView.setOnClickListener(null);
    playView = null;
    gameHelpView.setOnClickListener(null);
    gameHelpView = null;
    imgShakeView.setOnClickListener(null);
    imgShakeView = null;

    // Clearing target last is what makes the check at the top of unbind throw on any later call.
    this.target = null;
  }
}
