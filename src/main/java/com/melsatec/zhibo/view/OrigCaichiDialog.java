/*
 * Shows the lucky pools in a floating dialog. onCreate inflates orig_caichi_dialog, binds the
 * views and passes the pool text views to CaichiDialog.loadPools, which fills them. onClick opens
 * the win history as a separate dialog.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.feihutv.melsatec.R;

/**
 * The lucky pools (彩池) alone: each lucky gift's pool and the host's part of it, and the rules;
 * icon_history opens the wins (CaichiHiatoryDialog).
 */
public class OrigCaichiDialog extends Dialog {

    ImageView iconHistory;
    ImageView imgCucmb;
    TextView textCucmb;
    ImageView imgBanana;
    TextView textBanana;
    ImageView imgLove;
    TextView textLove;
    ImageView imgMeteor;
    TextView textMeteor;
    LinearLayout caichiView;
    TextView wanfaText;
    TextView textCucmbZb;
    TextView textBananaZb;
    TextView textLoveZb;

    public OrigCaichiDialog(Context context) {
        super(context, R.style.floag_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orig_caichi_dialog);
        ButterKnife.bind(this);
        // The arguments come in pairs of pool and host's part for love, cucumber and banana.
        // Meteor has only its pool text, and the last argument is null.
        CaichiDialog.loadPools(textLove, textLoveZb, textCucmb, textCucmbZb, textBanana, textBananaZb, textMeteor, null);
    }

    /**
     * The history dialog is built on this dialog's context and shown on top; this dialog stays
     * open.
     */
    void onClick() {
        new CaichiHiatoryDialog(getContext()).show();
    }
}
