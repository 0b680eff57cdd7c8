/*
 * Lets the host run the shake game in his own room. onCreate inflates the shared shake_dialog
 * layout and hides the starter row. It hands the progress and countdown text views to a new
 * HostGame and starts it. dismiss stops that game. Taps open the history and help dialogs, pass
 * play to the game, or close the dialog.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

/** The shake game ("lyzb") as the host runs it in his room: play_game opens the round (HostGame). */
public class ShakeDialog extends Dialog {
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
    @BindView(R.id.list_horizontal)
    RecyclerView list_horizontal;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.play_game)
    ImageView playGame;
    @BindView(R.id.end_bg)
    ImageView endBg;
    @BindView(R.id.img_jincai)
    ImageView imgJincai;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.go_room)
    Button goRoom;
    @BindView(R.id.lin_begin)
    LinearLayout linBegin;

    /**
     * Created in onCreate; dismiss checks for null because it can run before onCreate has.
     */
    private HostGame game;

    public ShakeDialog(Context context) {
        super(context, R.style.floag_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_dialog);
        ButterKnife.bind(this);
        // The starter row is for viewers joining another room, so it is always hidden here.
        linBegin.setVisibility(View.GONE);
        // Only the two text views are handed over.
        game = new HostGame("lyzb", gameProcess, gameCountdown);
        game.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the game when the dialog goes, so it does not outlive it.
        if (game != null) {
            game.stop();
        }
    }

    @OnClick({R.id.guess_history, R.id.award_history, R.id.play, R.id.game_help, R.id.play_game, R.id.img_jincai})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guess_history:
                new JcHistoryDialog(getContext(), "lyzb").show();
                break;
            case R.id.award_history:
                new LyHistoryDialog(getContext(), true).show();
                break;
            // Both play buttons lead to the same preempt(0). game is already set by the time a tap
            // arrives, because onCreate assigns it.
            case R.id.play:
            case R.id.play_game:
                game.preempt(0);
                break;
            case R.id.game_help:
                new AlertDialog.Builder(getContext()).setMessage(R.string.game_help_lyzb).setPositiveButton(R.string.game_help_ok, null).show();
                break;
            // Here img_jincai only closes the dialog; no listener is told.
            case R.id.img_jincai:
                dismiss();
                break;
        }
    }
}
