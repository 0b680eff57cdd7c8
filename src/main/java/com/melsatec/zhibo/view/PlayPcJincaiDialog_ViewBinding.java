/*
 * Binds the views of a PC-side guessing dialog into a PlayPcJincaiDialog target and detaches them
 * again. The constructor looks up each required id in the root view and stores the typed view in
 * the target. Five of the views get a debounced listener, and every one forwards the click to the
 * target's single onClick. unbind() must be called at most once; it nulls the fields, removes the
 * listeners through the views kept here and then drops the target. Unlike the landscape binder, it
 * binds no close button, no list views and no background container.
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
 * The generic bound lets a subclass of PlayPcJincaiDialog reuse this binder unchanged.
 */
public class PlayPcJincaiDialog_ViewBinding<T extends PlayPcJincaiDialog> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind(); a null value marks the bindings as
     * released.
     */
    protected T target;

    /**
     * Holds the view itself so the listener can still be removed after target.guessHistory has
     * been nulled.
     */
    private View viewGuessHistory;

    private View viewAwardHistory;

    private View viewPlay;

    private View viewGameHelp;

    private View viewImgShake;

    /**
     * Must run on the UI thread; it throws IllegalStateException at the first id that is missing
     * or has the wrong type, which leaves the fields before that point assigned and the rest
     * unset.
     */
    @UiThread
    public PlayPcJincaiDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message when the id is absent from
        // source.
        view = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
        target.guessHistory = Utils.castView(view, R.id.guess_history, "field 'guessHistory'", Button.class);
        viewGuessHistory = view;
        // Rapid repeated taps are collapsed into one call, so onClick does not run twice for a
        // single double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the captured constructor parameter, so this listener works independently of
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
        // The lookup and the cast are combined here because these views need no listener.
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
        // VerticalViewPager comes from this package, since it has no import.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
        target.imgDot1 = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'imgDot1'", ImageView.class);
        target.imgDot2 = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'imgDot2'", ImageView.class);
        target.flashviewOne = Utils.findRequiredViewAsType(source, R.id.flashview_one, "field 'flashviewOne'", FlashView.class);
        target.flashviewTwo = Utils.findRequiredViewAsType(source, R.id.flashview_two, "field 'flashviewTwo'", FlashView.class);
        target.flashviewThree = Utils.findRequiredViewAsType(source, R.id.flashview_three, "field 'flashviewThree'", FlashView.class);
        target.linTime = Utils.findRequiredViewAsType(source, R.id.lin_time, "field 'linTime'", LinearLayout.class);
        target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
        target.linClock = Utils.findRequiredViewAsType(source, R.id.lin_clock, "field 'linClock'", LinearLayout.class);
        // endBg follows linClock directly here; the landscape binder binds its list and coin views
        // between the two.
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
        // goRoom is a Button, but this binder attaches no listener to it.
        target.goRoom = Utils.findRequiredViewAsType(source, R.id.go_room, "field 'goRoom'", Button.class);
        target.linBegin = Utils.findRequiredViewAsType(source, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, which would otherwise call setOnClickListener on the
        // click-view fields after they have been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // These fields mirror the assignments in the constructor; a field bound there but not
        // nulled here would keep its view reachable from the dialog.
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

        // Each anonymous listener captures the target, so it is detached before the view reference
        // is dropped.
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

        // Done last so that the null check above catches any later call.
        this.target = null;
    }
}
