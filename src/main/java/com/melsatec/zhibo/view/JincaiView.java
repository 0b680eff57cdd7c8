package com.melsatec.zhibo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import app.listener.OnItemClickListener;

/**
 * One page of the game dialogs: two options, each with its odds, how much the players have put on
 * it against what the bankers cover (text and bar), and a button to bet on it (reported as
 * position 1 for the top one, 2 for the bottom one). type picks the pair: 1 the guess game's
 * options 3/4, 2 its options 1/2; 3, 4 and 5 the shake game's options 1/2, 3/4 and 5/6. The odds
 * are those the bet dialogs pay (get_hubi). Not a View: getView() is the inflated page.
 */
public class JincaiView {
    /**
     * Each row is top name, top odds, bottom name, bottom odds. The constructor reads row type -
     * 1, so a type outside 1 to 5 throws on the lookup.
     */
    private static final String[][] OPTIONS = {
            {"三只一样", "5", "三只不一样", "1.25"},
            {"公虎多", "2", "母虎多", "2"},
            {"总和为单", "2", "总和为双", "2"},
            {"有对子", "3.5", "没有对子", "1.4"},
            {"总和末尾为0", "11", "总和末尾不为0", "1.1"}};

    @BindView(R.id.tv_name_top)
    TextView tvNameTop;
    @BindView(R.id.tv_name_bottom)
    TextView tvNameBottom;
    @BindView(R.id.peilv_top)
    TextView peilvTop;
    @BindView(R.id.progress_top)
    TextView progressTop;
    @BindView(R.id.up_progress)
    ProgressBar upProgress;
    @BindView(R.id.btn_up)
    Button btnUp;
    @BindView(R.id.peilv_down)
    TextView peilvDown;
    @BindView(R.id.progress_down)
    TextView progressDown;
    @BindView(R.id.down_progress)
    ProgressBar downProgress;
    @BindView(R.id.btn_down)
    Button btnDown;

    private final View view;
    private OnItemClickListener listener;

    public JincaiView(Context context, int type, int playerTop, int playerBottom, int bankerTop, int bankerBottom, boolean betEnabled) {
        // Inflated with no parent; the caller attaches getView().
        view = LayoutInflater.from(context).inflate(R.layout.jincai_view, null);
        ButterKnife.bind(this, view);
        String[] option = OPTIONS[type - 1];
        tvNameTop.setText(option[0]);
        peilvTop.setText("赔率" + option[1]);
        tvNameBottom.setText(option[2]);
        peilvDown.setText("赔率" + option[3]);
        setBetAmounts(playerTop, playerBottom, bankerTop, bankerBottom);
        setBetEnabled(betEnabled);
    }

    public View getView() {
        return view;
    }

    /** The players' stakes against what the bankers cover, per option. */
    public void setBetAmounts(int playerTop, int playerBottom, int bankerTop, int bankerBottom) {
        progressTop.setText(playerTop + "/" + bankerTop);
        // Percent of the banker cover, by integer division: 250 against 1000 gives 25, and no
        // cover gives 0. The product is int, so stakes past about 21 million overflow.
        upProgress.setProgress(bankerTop > 0 ? playerTop * 100 / bankerTop : 0);
        progressDown.setText(playerBottom + "/" + bankerBottom);
        downProgress.setProgress(bankerBottom > 0 ? playerBottom * 100 / bankerBottom : 0);
    }

    /** Betting open (before the lock) or closed. */
    public void setBetEnabled(boolean enabled) {
        btnUp.setEnabled(enabled);
        btnDown.setEnabled(enabled);
    }

    /** Marks the top option as covered by a banker. */
    public void setFirstBankerBetPlaced(boolean placed) {
        // The button's selected state is the mark; betting stays as setBetEnabled left it.
        btnUp.setSelected(placed);
    }

    /** Marks the bottom option as covered by a banker. */
    public void setSecondBankerBetPlaced(boolean placed) {
        btnDown.setSelected(placed);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.btn_up, R.id.btn_down})
    public void onClick(View v) {
        if (listener != null) {
            // Only 1 or 2, whatever the type; the caller maps it to the option.
            listener.onItemClick(v.getId() == R.id.btn_up ? 1 : 2);
        }
    }
}
