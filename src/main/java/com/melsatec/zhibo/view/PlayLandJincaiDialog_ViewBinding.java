/*
 * Finds the views of a landscape guessing-game dialog inside a root view and stores them in the
 * target's fields, using ButterKnife's helpers. The constructor does all of the binding at once.
 * Six of the views also get a click listener, and every one of those listeners forwards the
 * clicked view to the same target.onClick. unbind() reverses this exactly once: it clears the
 * target's fields, detaches the listeners and then drops the target, so the views no longer keep
 * the dialog reachable. The target fields are assigned directly from this class, so they cannot be
 * private.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.flashview.FlashView;

/**
 * T may be PlayLandJincaiDialog or any subclass of it, so a subclass shares these bindings without
 * needing its own binder.
 */
public class PlayLandJincaiDialog_ViewBinding<T extends PlayLandJincaiDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind() runs; unbind() uses a null value here to detect
     * that it has already been called.
     */
    protected T target;

    /**
     * Kept in this class because unbind() nulls target.guessHistory before it detaches the
     * listener, and still needs a reference to the view at that point.
     */
    private View viewGuessHistory;

    private View viewAwardHistory;

    private View viewPlay;

    private View viewGameHelp;

    /**
     * This view and the five other click-view fields are cleared only by unbind(), once their
     * listeners are removed.
     */
    private View viewClose;

    private View viewImgShake;

    /**
     * Must run on the UI thread because it attaches listeners to live views.
     */
    @UiThread
    public PlayLandJincaiDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming this description if source has
        // no view with the id, so a layout that lacks the id fails here rather than leaving a null
        // field.
        view = Utils.findRequiredView(source, R.id.guess_history, "field 'guessHistory' and method 'onClick'");
        // castView checks that the found view really is a Button and throws with the field name if
        // it is not.
        target.guessHistory = Utils.castView(view, R.id.guess_history, "field 'guessHistory'", Button.class);
        viewGuessHistory = view;
        // The debouncing listener drops repeated taps that arrive in quick succession, so a double
        // tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the final constructor parameter and not this.target, so the listener
                // keeps working between construction and unbind().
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
        // findRequiredViewAsType does the lookup and the type check in a single call; it is used
        // for views that need no listener.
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
        // VerticalViewPager is resolved from this package because it is not imported.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
        target.imgDot1 = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'imgDot1'", ImageView.class);
        target.imgDot2 = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'imgDot2'", ImageView.class);
        target.flashviewOne = Utils.findRequiredViewAsType(source, R.id.flashview_one, "field 'flashviewOne'", FlashView.class);
        target.flashviewTwo = Utils.findRequiredViewAsType(source, R.id.flashview_two, "field 'flashviewTwo'", FlashView.class);
        target.flashviewThree = Utils.findRequiredViewAsType(source, R.id.flashview_three, "field 'flashviewThree'", FlashView.class);
        target.linTime = Utils.findRequiredViewAsType(source, R.id.lin_time, "field 'linTime'", LinearLayout.class);
        target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
        target.linClock = Utils.findRequiredViewAsType(source, R.id.lin_clock, "field 'linClock'", LinearLayout.class);
        // The close button is bound only in this landscape binder; the two Pc binders have no
        // close view.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The views from here to jincaiView are also bound only in this landscape binder, so its
        // layout must declare every one of these ids.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        target.kaijiluView = Utils.findRequiredViewAsType(source, R.id.kaijilu_view, "field 'kaijiluView'", RelativeLayout.class);
        target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
        target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
        target.recycleViewJincai = Utils.findRequiredViewAsType(source, R.id.recycle_view_jincai, "field 'recycleViewJincai'", RecyclerView.class);
        target.jincaiView = Utils.findRequiredViewAsType(source, R.id.jincai_view, "field 'jincaiView'", LinearLayout.class);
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
        // goRoom is bound as a Button but gets no listener here, so any click handling for it has
        // to be set up elsewhere.
        target.goRoom = Utils.findRequiredViewAsType(source, R.id.go_room, "field 'goRoom'", Button.class);
        target.linBegin = Utils.findRequiredViewAsType(source, R.id.lin_begin, "field 'linBegin'", LinearLayout.class);
        // Here the view is cast to FrameLayout, while PlayPcJincaiView_ViewBinding casts the same
        // id to LinearLayout, so each target's field type has to match its own layout.
        target.linearLayoutBg = Utils.findRequiredViewAsType(source, R.id.linearLayout_bg, "field 'linearLayoutBg'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of acting again on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field stops the dialog from holding the view tree after it is torn down,
        // and any later access to one of these fields raises a NullPointerException.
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
        target.close = null;
        target.scrollView = null;
        target.recycleView = null;
        target.kaijiluView = null;
        target.tvHubi = null;
        target.yinCoin = null;
        target.recycleViewJincai = null;
        target.jincaiView = null;
        target.endBg = null;
        target.imgShake = null;
        target.nickName = null;
        target.goRoom = null;
        target.linBegin = null;
        target.linearLayoutBg = null;

        // Each listener holds a reference to the target, so removing it stops the views from
        // keeping the dialog alive.
        viewGuessHistory.setOnClickListener(null);
        viewGuessHistory = null;
        viewAwardHistory.setOnClickListener(null);
        viewAwardHistory = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewGameHelp.setOnClickListener(null);
        viewGameHelp = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewImgShake.setOnClickListener(null);
        viewImgShake = null;

        // Cleared last, so a second unbind() call hits the check above.
        this.target = null;
    }
}
