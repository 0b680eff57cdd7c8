package com.melsatec.zhibo.view;

import android.content.Context;

/** LyXiaZhuDialog as the landscape room opens it (the same binding and layout). */
public class LyLandXiaZhuDialog extends LyXiaZhuDialog {

    /**
     * Bet type and player count pass through unchanged; nothing else differs from LyXiaZhuDialog.
     */
    public LyLandXiaZhuDialog(Context context, int betType, int playerCnt) {
        super(context, betType, playerCnt);
    }
}
