/*
 * Connects a PlayShakeDialog's widget fields to views under a root view, and forwards taps on five
 * of them to the target's single onClick method. The constructor resolves each view by resource
 * id, casts it to the field's declared type and assigns it to the target. It also keeps the
 * clickable views so their listeners can be detached. Its set of bound views matches the
 * PlayPcShakeView binding, including the horizontal RecyclerView. unbind may run once: it nulls
 * the bound fields, clears the five listeners and forgets the target, so a second call throws.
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

public class PlayShakeDialog_ViewBinding<T extends PlayShakeDialog> implements Unbinder {
  protected T target;

  /**
   * Stored only so unbind can clear this view's listener; the target keeps the same view as
   * guessHistory.
   */
  private View guessHistoryView;

  private View awardHistoryView;

  private View playView;

  private View gameHelpView;

  /**
   * The only handle on img_jincai: it has a click handler but no target field, so unbind can reach
   * it only from here.
   */
  private View jincaiView;

  /**
   * All lookups are required: a missing id or a view of an unexpected class throws
   * IllegalStateException, and any fields assigned before the failure remain set on the target.
   */
  @UiThread
  public PlayShakeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text only labels the exception message when the id is absent or the cast fails.
    view = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
    target.guessHistory = Utils.castView(view, R.id.guess_history, "field 'guessHistory'", Button.class);
    guessHistoryView = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables it,
    // so a quick second tap does not reach onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners hand the tapped view to one onClick, so that argument is what
        // distinguishes the source.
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
    // Display views without a listener are resolved with one typed lookup instead of a find and a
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
    // The horizontal RecyclerView is bound like the other display views and cleared with them in
    // unbind.
    target.listHorizontal = Utils.findRequiredViewAsType(source, R.id.list_horizontal, "field 'listHorizontal'", RecyclerView.class);
    // This view is wired for clicks but is not stored on the target.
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
    // Read once into a local so the guard and the clears below share one reference.
    T target = this.target;
    // Stops a second unbind, because this.target is nulled when the method finishes.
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

    // Detaching each listener drops the anonymous object that captured target, so the views stop
    // keeping the target reachable.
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

    // Cleared last; this is what makes a later call fail the guard above.
    this.target = null;
  }
}
