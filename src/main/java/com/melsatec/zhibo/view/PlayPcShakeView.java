/*
 * Puts the shake game's panel into a page as a FrameLayout, inflating the same shake_dialog layout
 * the shake dialogs use and binding its views. Taps on the five listed buttons go through
 * PlayPcJincaiView.tell to the game listener set by setListener. img_jincai serves as the close
 * button.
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

import android.support.v7.widget.RecyclerView;

/**
 * The shake game's panel laid into a PC room's page instead of a dialog: PlayShakeDialog's layout
 * and views; its buttons report to the game's listener as the dialog's do.
 */
public class PlayPcShakeView extends FrameLayout {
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
    @BindView(R.id.game_help)
    ImageView gameHelp;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.img_dot_1)
    ImageView imgDot1;
    @BindView(R.id.img_dot_2)
    ImageView imgDot2;
    @BindView(R.id.img_dot_3)
    ImageView imgDot3;
    @BindView(R.id.head_img1)
    ZQImageViewRoundOval headImg1;
    @BindView(R.id.head_img2)
    ZQImageViewRoundOval headImg2;
    @BindView(R.id.head_img3)
    ZQImageViewRoundOval headImg3;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.play_game)
    ImageView playGame;
    @BindView(R.id.lin_time_left)
    LinearLayout linTimeLeft;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.lin_clock)
    LinearLayout linClock;
    @BindView(R.id.end_bg)
    ImageView endBg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.go_room)
    Button goRoom;
    @BindView(R.id.lin_begin)
    LinearLayout linBegin;
    @BindView(R.id.list_horizontal)
    RecyclerView listHorizontal;
    /**
     * Stays null until setListener; tell ignores taps while it is null.
     */
    private PlayPcJincaiDialog.GameListener listener;

    public PlayPcShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this before bind lets ButterKnife find the layout's ids.
        LayoutInflater.from(context).inflate(R.layout.shake_dialog, this);
        ButterKnife.bind(this);
    }

    public void setListener(PlayPcJincaiDialog.GameListener listener) {
        this.listener = listener;
    }

    /**
     * img_jincai is both in the click list and the close id, so tapping it calls onClose. play
     * passes 0 to onPlay because this view keeps no banker count, unlike PlayShakeDialog, which
     * passes the round's.
     */
    @OnClick({R.id.guess_history, R.id.award_history, R.id.play, R.id.game_help, R.id.img_jincai})
    public void onClick(View view) {
        PlayPcJincaiView.tell(listener, view.getId(), R.id.img_jincai, 0);
    }
}
