/*
 * Full-screen dialog, anchored at the bottom, for typing a custom gift count. onCreate wires two
 * clicks: a tap on rlOutsideView dismisses the dialog, and confirm parses the input. A count of at
 * least 1 is passed to the constructor's listener and the dialog closes. Anything else shows a
 * toast and leaves the dialog open.
 */
package com.melsatec.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import app.api.AppUtils;

/**
 * The gift panel's other count: a number typed in, told to the listener on confirm. A tap outside
 * the input closes it.
 */
public class GiftNumDialog extends Dialog {

    public interface OnCountListener {
        void onCount(int count);
    }

    EditText messageTextView;
    FrameLayout editView;
    Button confrimBtn;
    LinearLayout confirmArea;
    LinearLayout rlInputdlgView;
    ScrollView sc;
    RelativeLayout rlOutsideView;

    private OnCountListener listener;

    public GiftNumDialog(Context context, OnCountListener listener) {
        super(context, R.style.floag_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_num);
        ButterKnife.bind(this);
        // The window fills the screen, so the layout's outside area can cover everything around
        // the input and catch taps that close the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        rlOutsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count;
                try {
                    // For example, " 12 " trims and parses to 12. Empty text, letters, or a value
                    // beyond int range such as "99999999999" throw and become 0. "-3" parses to
                    // -3. Each of these ends at the toast below.
                    count = Integer.parseInt(messageTextView.getText().toString().trim());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (count <= 0) {
                    AppUtils.showToast("请输入礼物数量");
                    return;
                }
                // The listener is called before dismiss, and only with a count of at least 1.
                listener.onCount(count);
                dismiss();
            }
        });
    }
}
