/*
 * Opens straight onto the win-log pager, reusing CaichiDialog's static showLogs and showTab with
 * its own five tabs and pager.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.feihutv.melsatec.R;

/** The lucky pools' wins: tabs t1..t4 the wins of each lucky gift's pool, t5 mine. */
public class CaichiHiatoryDialog extends Dialog {

    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    TextView t5;
    ViewPager viewpager;
    LinearLayout giftLin;
    LinearLayout myLin;

    public CaichiHiatoryDialog(Context context) {
        super(context, R.style.floag_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caichi_history_dialog);
        ButterKnife.bind(this);
        // Builds all the pages as the dialog is created, unlike CaichiDialog, which waits for the
        // history click.
        CaichiDialog.showLogs(viewpager, t1, t2, t3, t4, t5);
    }

    void onClick(View v) {
        // Every click is treated as a tab click. A view that is not one of the tabs leaves the
        // page unchanged.
        CaichiDialog.showTab(viewpager, v, t1, t2, t3, t4, t5);
    }
}
