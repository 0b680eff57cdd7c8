/*
 * Runs the host's side of the guess game in a dialog. onCreate binds the layout, marks the third
 * display style, and starts a HostGame fed with the progress and countdown text views. dismiss
 * stops that game. openStyle holds the picked display style (1 to 3), which the play button passes
 * to game.preempt. The two history buttons and the help button open further dialogs, and img_shake
 * closes this one.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.flashview.FlashView;

/**
 * The guess game ("yxjc") as the host runs it in his room: play_one to play_three pick how the
 * round is shown (the viewers' dialogType 1 to 3), play opens the round (HostGame), and the
 * histories and the help as the viewers have them.
 */
public class JincaiDialog extends Dialog {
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
    @BindView(R.id.baoguo_bg)
    LinearLayout baoguoBg;

    private HostGame game;
    /**
     * Starts at 3 to match playThree.setSelected(true) in onCreate; if only one of the two
     * changes, the marked style and the style sent on play disagree.
     */
    private int openStyle = 3;

    public JincaiDialog(Context context) {
        super(context, R.style.floag_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jincai_pc_dialog_view);
        ButterKnife.bind(this);
        // Hidden here, and nothing in this class shows it again.
        linBegin.setVisibility(View.GONE);
        playThree.setSelected(true);
        // game exists only once onCreate has run, so a dismiss before that finds it null, hence
        // the check there.
        game = new HostGame("yxjc", gameProcess, gameCountdown);
        game.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (game != null) {
            game.stop();
        }
    }

    @OnClick({R.id.guess_history, R.id.award_history, R.id.play, R.id.play_one, R.id.play_two, R.id.play_three, R.id.game_help, R.id.img_shake})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guess_history:
                new JcHistoryDialog(getContext(), "yxjc").show();
                break;
            case R.id.award_history:
                new KjHistoryDialog(getContext(), true).show();
                break;
            case R.id.play:
                // Sends whichever style was marked last, or 3 if none was tapped.
                game.preempt(openStyle);
                break;
            case R.id.play_one:
            case R.id.play_two:
            case R.id.play_three:
                // Views are compared by identity: tapping play_two gives 2, and the next three
                // lines then mark only playTwo.
                openStyle = view == playOne ? 1 : view == playTwo ? 2 : 3;
                playOne.setSelected(openStyle == 1);
                playTwo.setSelected(openStyle == 2);
                playThree.setSelected(openStyle == 3);
                break;
            case R.id.game_help:
                // With a null listener, the OK button just closes the alert.
                new AlertDialog.Builder(getContext()).setMessage(R.string.game_help_yxjc).setPositiveButton(R.string.game_help_ok, null).show();
                break;
            case R.id.img_shake:
                // Goes through the overridden dismiss, so the game is stopped as well.
                dismiss();
                break;
        }
    }
}
