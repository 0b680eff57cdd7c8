package com.melsatec.zhibo.view;

import android.content.Context;

/** HuDongDialog as the landscape room opens it (the same binding and layout). */
public class LandHuDongDialog extends HuDongDialog {

    /**
     * Adds nothing; every behaviour comes from HuDongDialog.
     */
    public LandHuDongDialog(Context context, int bankerCount) {
        super(context, bankerCount);
    }
}
