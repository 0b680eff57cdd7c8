/*
 * Binds a PlayPcShakeView's widget fields to views looked up under a root view, and sends taps on
 * five of those views to the target's shared onClick method. The constructor finds each view by
 * resource id, casts it to the field's type and assigns it to the target. The clickable views are
 * also kept here, so their listeners can be removed later. Unlike the dialog binding for the same
 * game, it also binds a horizontal RecyclerView. unbind runs once: it nulls the bound fields,
 * removes the five listeners and drops the target, and any later call throws.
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

public class PlayPcShakeView_ViewBinding<T extends PlayPcShakeView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the target holds the same view as
   * guessHistory.
   */
  private View guessHistoryView;

  private View awardHistoryView;

  private View playView;

  private View gameHelpView;

  /**
   * The single reference to img_jincai: the view has a click handler but no target field, so
   * unbind reaches it only through this.
   */
  private View jincaiView;

  /**
   * Each lookup is mandatory: an absent id or a view of the wrong class throws
   * IllegalStateException partway through, and fields assigned before that point are left set on
   * the target.
   */
  @UiThread
  public PlayPcShakeView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
    target.guessHistory = Utils.castView(view, R.id.guess_history, "field 'guessHistory'", Button.class);
    guessHistoryView = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables it, so
    // a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the tapped view to the same onClick, so that argument is the only
        // thing that tells the five sources apart.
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
    // Views without a listener are fetched with one typed lookup rather than a find followed by a
    // cast.
    target.gameProcess = Utils.findRequiredViewAsType(source, R.id.game_process, "field 'gameProcess'", TextView.class);
    target.gameCountdown = Utils.findRequiredViewAsType(source, R.id.game_countdown, "field 'gameCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_help, "field 'gameHelp' and method 'onClick'");
    target.gameHelp = Utils.castView(view, R.id.game_help, "field 'gameHelp'", ImageView.class);
    gameHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    target.playGame = Utils.findRequiredViewAsType(source, R.id.play_game, "field 'playGame'", ImageView.class);
    target.linTimeLeft = Utils.findRequiredViewAsType(source, R.id.lin_time_left, "field 'linTimeLeft'", LinearLayout.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.linClock = Utils.findRequiredViewAsType(source, R.id.lin_clock, "field 'linClock'", LinearLayout.class);
    target.endBg = Utils.findRequiredViewAsType(source, R.id.end_bg, "field 'endBg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.goRoom = Utils.findRequiredViewAsType(source, R.id.go_room, "field 'goRoom'", Button.class);
    target.linBegin = Utils.findRequiredViewAsType(source, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
    // The horizontal list is bound like the other display views and cleared in unbind with them.
    target.listHorizontal = Utils.findRequiredViewAsType(source, R.id.list_horizontal, "field 'listHorizontal'", RecyclerView.class);
    // This view takes clicks but has no field on the target.
    view = Utils.findRequiredView(source, R.id.img_jincai, "method 'onClick'");
    jincaiView = view;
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
    // Copied into a local so the check and the field clears all act on one reference.
    T target = this.target;
    // Rejects a second unbind, since this.target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.tvTimeLeft = null;
    target.linClock = null;
    target.endBg = null;
    target.nickName = null;
    target.goRoom = null;
    target.linBegin = null;
    target.listHorizontal = null;

    // Removing each listener frees the anonymous object that captured target, so the views no
    // longer keep the target alive.
    guessHistoryView.setOnClickListener(null);
    guessHistoryView = null;
    awardHistoryView.setOnClickListener(null);
    awardHistoryView = null;
    playView.setOnClickListener(null);
    playView = null;
    gameHelpView.setOnClickListener(null);
    gameHelpView = null;
    jincaiView.setOnClickListener(null);
    jincaiView = null;

    // Cleared last; this is what makes a repeated call fail the check above.
    this.target = null;
  }
}
