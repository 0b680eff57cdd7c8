package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

/**
 * How long until the host's next game round may be opened: the seconds left of the total on a
 * round bar and on btn_start; btn_begin closes it.
 */
public class TimeLeftDialog extends Dialog {
    @BindView(R.id.my_progress)
    CBProgressBar myProgress;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_begin)
    Button btnBegin;

    /**
     * Both in seconds; btnStart shows left followed by "s".
     */
    private final int total;
    private final int left;

    /**
     * The values are fixed here; the dialog itself does not count down.
     */
    public TimeLeftDialog(Context context, int total, int left) {
        super(context, R.style.floag_dialog);
        this.total = total;
        this.left = left;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_left_dialog);
        ButterKnife.bind(this);
        myProgress.setMax(total);
        // The bar fills with the time gone: total 60 and left 15 give 45 of 60, and the button
        // reads "15s".
        myProgress.setProgress(total - left);
        btnStart.setText(left + "s");
    }

    @OnClick(R.id.btn_begin)
    public void onClick() {
        dismiss();
    }
}
