/*
 * Connects a JincaiDialog to its layout through ButterKnife. The constructor looks up each
 * required view by id, casts it to the field's widget type and stores it on the target. Eight of
 * those views also get a debounced click listener, and every one of these listeners forwards to
 * the target's single onClick. Those eight views are kept in private fields here so unbind can
 * detach their listeners later. unbind nulls every target field, removes the listeners and drops
 * the target, so it may run once, after the constructor.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class JincaiDialog_ViewBinding<T extends JincaiDialog> implements Unbinder {
  /**
   * Dialog whose fields get filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Views that received a click listener are held here apart from the target's typed fields, so
   * unbind can still reach them after those fields are nulled.
   */
  private View guessHistoryView;

  private View awardHistoryView;

  private View playView;

  private View playOneView;

  private View playTwoView;

  private View playThreeView;

  private View gameHelpView;

  private View imgShakeView;

  @UiThread
  public JincaiDialog_ViewBinding(final T target, View view) {
    this.target = target;

    // view2 is reused for each clickable view, because the untyped View is needed both for the
    // typed cast and for the matching private field.
    View view2;
    view2 = Utils.findRequiredView(view, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
    target.guessHistory = Utils.castView(view2, R.id.guess_history, "field 'guessHistory'", Button.class);
    guessHistoryView = view2;
    // All eight listeners call the same target.onClick, which has to tell the sources apart by the
    // view passed in. DebouncingOnClickListener ignores a click that arrives before the previous
    // one has been released on the main thread, so a fast double tap reaches onClick once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.award_history, "field 'awardHistory' and method 'onClick'");
    target.awardHistory = Utils.castView(view2, R.id.award_history, "field 'awardHistory'", Button.class);
    awardHistoryView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(view2, R.id.play, "field 'play'", Button.class);
    playView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.gameProcess = Utils.findRequiredViewAsType(view, R.id.game_process, "field 'gameProcess'", TextView.class);
    target.gameCountdown = Utils.findRequiredViewAsType(view, R.id.game_countdown, "field 'gameCountdown'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.play_one, "field 'playOne' and method 'onClick'");
    target.playOne = Utils.castView(view2, R.id.play_one, "field 'playOne'", ImageView.class);
    playOneView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.play_two, "field 'playTwo' and method 'onClick'");
    target.playTwo = Utils.castView(view2, R.id.play_two, "field 'playTwo'", ImageView.class);
    playTwoView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.play_three, "field 'playThree' and method 'onClick'");
    target.playThree = Utils.castView(view2, R.id.play_three, "field 'playThree'", ImageView.class);
    playThreeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.game_help, "field 'gameHelp' and method 'onClick'");
    target.gameHelp = Utils.castView(view2, R.id.game_help, "field 'gameHelp'", ImageView.class);
    gameHelpView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout must hold this package's VerticalViewPager at view_pager, or the typed lookup
    // throws.
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    target.imgDot1 = Utils.findRequiredViewAsType(view, R.id.img_dot_1, "field 'imgDot1'", ImageView.class);
    target.imgDot2 = Utils.findRequiredViewAsType(view, R.id.img_dot_2, "field 'imgDot2'", ImageView.class);
    target.flashviewOne = Utils.findRequiredViewAsType(view, R.id.flashview_one, "field 'flashviewOne'", FlashView.class);
    target.flashviewTwo = Utils.findRequiredViewAsType(view, R.id.flashview_two, "field 'flashviewTwo'", FlashView.class);
    target.flashviewThree = Utils.findRequiredViewAsType(view, R.id.flashview_three, "field 'flashviewThree'", FlashView.class);
    target.endBg = Utils.findRequiredViewAsType(view, R.id.end_bg, "field 'endBg'", ImageView.class);
    view2 = Utils.findRequiredView(view, R.id.img_shake, "field 'imgShake' and method 'onClick'");
    target.imgShake = Utils.castView(view2, R.id.img_shake, "field 'imgShake'", ImageView.class);
    imgShakeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(view, R.id.nick_name, "field 'nickName'", TextView.class);
    // goRoom is bound only as a field and gets no listener here, unlike the clickable buttons
    // above.
    target.goRoom = Utils.findRequiredViewAsType(view, R.id.go_room, "field 'goRoom'", Button.class);
    target.linBegin = Utils.findRequiredViewAsType(view, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
    target.linearLayoutBg = Utils.findRequiredViewAsType(view, R.id.linearLayout_bg, "field 'linearLayoutBg'", LinearLayout.class);
    target.baoguoBg = Utils.findRequiredViewAsType(view, R.id.baoguo_bg, "field 'baoguoBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any dialog code that reads these fields gets null.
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
    target.endBg = null;
    target.imgShake = null;
    target.nickName = null;
    target.goRoom = null;
    target.linBegin = null;
    target.linearLayoutBg = null;
    target.baoguoBg = null;

    // Each anonymous listener captures the target, so the listener is removed before its view is
    // dropped. Otherwise a view that outlives the dialog would keep it reachable and still forward
    // clicks to it.
    guessHistoryView.setOnClickListener(null);
    guessHistoryView = null;
    awardHistoryView.setOnClickListener(null);
    awardHistoryView = null;
    playView.setOnClickListener(null);
    playView = null;
    playOneView.setOnClickListener(null);
    playOneView = null;
    playTwoView.setOnClickListener(null);
    playTwoView = null;
    playThreeView.setOnClickListener(null);
    playThreeView = null;
    gameHelpView.setOnClickListener(null);
    gameHelpView = null;
    imgShakeView.setOnClickListener(null);
    imgShakeView = null;

    this.target = null;
  }
}
