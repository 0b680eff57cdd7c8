package com.melsatec.zhibo.view;

import android.content.Context;

/** LyHuDongDialog as the landscape room opens it (the same binding and layout). */
public class LyLandHuDongDialog extends LyHuDongDialog {

    /**
     * Takes the same banker count as LyHuDongDialog and only passes it on.
     */
    public LyLandHuDongDialog(Context context, int bankerCount) {
        super(context, bankerCount);
    }
}
