/*
 * Puts the guess game's panel into a page as a FrameLayout instead of a dialog. The constructor
 * inflates the panel layout into itself and binds it. Clicks go through the static tell, which
 * turns a view id into a call on the game listener. PlayPcShakeView and PlayShakeDialog reuse tell
 * with their own close id and banker count, so all three panels report to the listener the same
 * way.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.flashview.FlashView;

/**
 * The guess game's panel laid into a PC room's page instead of a dialog: PlayPcJincaiDialog's
 * layout and views; its buttons report to the game's listener as the dialog's do.
 */
public class PlayPcJincaiView extends FrameLayout {
    @BindView(R.id.guess_history)
    Button guessHistory;
    @BindView(R.id.award_history)
    Button awardHistory;
    @BindView(R.id.play)
    Button play;
    @BindView(R.id.game_process)
    TextView gameProcess;
    @BindView(R.id.game_countdown)
    TextView gameCountdown;
    @BindView(R.id.play_one)
    ImageView playOne;
    @BindView(R.id.play_two)
    ImageView playTwo;
    @BindView(R.id.play_three)
    ImageView playThree;
    @BindView(R.id.game_help)
    ImageView gameHelp;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.img_dot_1)
    ImageView imgDot1;
    @BindView(R.id.img_dot_2)
    ImageView imgDot2;
    @BindView(R.id.flashview_one)
    FlashView flashviewOne;
    @BindView(R.id.flashview_two)
    FlashView flashviewTwo;
    @BindView(R.id.flashview_three)
    FlashView flashviewThree;
    @BindView(R.id.lin_time)
    LinearLayout linTime;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.lin_clock)
    LinearLayout linClock;
    @BindView(R.id.end_bg)
    ImageView endBg;
    @BindView(R.id.img_shake)
    ImageView imgShake;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.go_room)
    Button goRoom;
    @BindView(R.id.lin_begin)
    LinearLayout linBegin;
    @BindView(R.id.linearLayout_bg)
    LinearLayout linearLayoutBg;

    /**
     * Null until setListener is called; until then tell returns early and taps do nothing.
     */
    private PlayPcJincaiDialog.GameListener listener;

    public PlayPcJincaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout as a child; it has to come before bind,
        // which looks the ids up in the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.jincai_pc_dialog_view, this);
        ButterKnife.bind(this);
    }

    public void setListener(PlayPcJincaiDialog.GameListener listener) {
        this.listener = listener;
    }

    /**
     * img_shake is passed as the close id, so tapping it reaches onClose. The panel holds no
     * banker count, so onPlay always gets 0.
     */
    @OnClick({R.id.guess_history, R.id.award_history, R.id.play, R.id.game_help, R.id.img_shake})
    public void onClick(View view) {
        tell(listener, view.getId(), R.id.img_shake, 0);
    }

    /**
     * A game panel's button to the game's listener, as PlayPcJincaiDialog.onClick tells it:
     * closeId is the panel's close (switch game) button, bankerCnt what onPlay gets.
     */
    static void tell(PlayPcJincaiDialog.GameListener listener, int viewId, int closeId, int bankerCnt) {
        // A null listener swallows the click; callers need no check of their own.
        if (listener == null) {
            return;
        }
        // Ids are compared in order and the first match wins. closeId is checked last, so if it
        // equals one of the four named ids, that one fires instead of onClose. An id matching none
        // of them is ignored.
        if (viewId == R.id.guess_history) {
            listener.onGuessHistory();
        } else if (viewId == R.id.award_history) {
            listener.onAwardHistory();
        } else if (viewId == R.id.play) {
            listener.onPlay(bankerCnt);
        } else if (viewId == R.id.game_help) {
            listener.onHelp();
        } else if (viewId == closeId) {
            listener.onClose();
        }
    }
}
