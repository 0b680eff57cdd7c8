/*
 * Does the same binding as the PC dialog binder, but for the view class PlayPcJincaiView, and also
 * binds linearLayoutBg as a LinearLayout. The constructor finds each required view by id in source
 * and casts it to its declared type. Five of the views get a debounced click listener that
 * forwards to the target's one onClick method. unbind() is valid only once: it nulls each bound
 * field, detaches the five listeners using the view references kept here and finally clears
 * target. The target's fields are written directly, so they need package access or wider.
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

/**
 * The bound lets this binder also serve subclasses of PlayPcJincaiView.
 */
public class PlayPcJincaiView_ViewBinding<T extends PlayPcJincaiView> implements Unbinder {
    /**
     * Doubles as the "bound" flag: it is non-null until unbind() completes.
     */
    protected T target;

    /**
     * Kept as a plain View so unbind() can still reach the view after target.guessHistory is
     * cleared.
     */
    private View viewGuessHistory;

    private View viewAwardHistory;

    private View viewPlay;

    private View viewGameHelp;

    private View viewImgShake;

    /**
     * Runs on the UI thread; a missing id or a wrong view type throws IllegalStateException,
     * carrying the description string passed to each lookup.
     */
    @UiThread
    public PlayPcJincaiView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the onClick method, because this one view backs
        // both of them.
        view = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
        target.guessHistory = Utils.castView(view, R.id.guess_history, "field 'guessHistory'", Button.class);
        viewGuessHistory = view;
        // The debouncing wrapper prevents a burst of taps from triggering repeated onClick calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The final parameter captured here is not affected when unbind() nulls
                // this.target.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.award_history, "field 'awardHistory' and method 'onClick'");
        target.awardHistory = Utils.castView(view, R.id.award_history, "field 'awardHistory'", Button.class);
        viewAwardHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", Button.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views need no listener, so the lookup and the cast are done in one call.
        target.gameProcess = Utils.findRequiredViewAsType(source, R.id.game_process, "field 'gameProcess'", TextView.class);
        target.gameCountdown = Utils.findRequiredViewAsType(source, R.id.game_countdown, "field 'gameCountdown'", TextView.class);
        target.playOne = Utils.findRequiredViewAsType(source, R.id.play_one, "field 'playOne'", ImageView.class);
        target.playTwo = Utils.findRequiredViewAsType(source, R.id.play_two, "field 'playTwo'", ImageView.class);
        target.playThree = Utils.findRequiredViewAsType(source, R.id.play_three, "field 'playThree'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.game_help, "field 'gameHelp' and method 'onClick'");
        target.gameHelp = Utils.castView(view, R.id.game_help, "field 'gameHelp'", ImageView.class);
        viewGameHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // VerticalViewPager has no import, so it resolves to this package.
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
		view = Utils.findRequiredView(source, R.id.img_shake, "field 'imgShake' and method 'onClick'");
		target.imgShake = Utils.castView(view, R.id.img_shake, "field 'imgShake'", ImageView.class);
		viewImgShake = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
		// No listener is attached to goRoom here, even though it is a Button.
		target.goRoom = Utils.findRequiredViewAsType(source, R.id.go_room, "field 'goRoom'", Button.class);
		target.linBegin = Utils.findRequiredViewAsType(source, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
        // Cast to LinearLayout, while the landscape binder casts the same id to FrameLayout; the
        // target field and the layout must agree or castView throws.
        target.linearLayoutBg = Utils.findRequiredViewAsType(source, R.id.linearLayout_bg, "field 'linearLayoutBg'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Prevents a second unbind, which would otherwise fail on the click-view fields that have
		// already been nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing the fields lets the views be collected once the view itself is discarded.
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
        // Nulled here to match its assignment at the end of the constructor.
        target.linearLayoutBg = null;

		// Listeners capture the target, so each one is removed before its view reference is
		// dropped.
		viewGuessHistory.setOnClickListener(null);
		viewGuessHistory = null;
		viewAwardHistory.setOnClickListener(null);
		viewAwardHistory = null;
		viewPlay.setOnClickListener(null);
		viewPlay = null;
		viewGameHelp.setOnClickListener(null);
		viewGameHelp = null;
		viewImgShake.setOnClickListener(null);
		viewImgShake = null;

		// Last step, so that the guard at the top rejects any further call.
		this.target = null;
	}
}
