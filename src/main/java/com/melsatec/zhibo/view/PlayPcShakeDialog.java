package com.melsatec.zhibo.view;

import android.content.Context;

/** The shake game in a PC room: PlayShakeDialog on the same layout (its binding has no list). */
public class PlayPcShakeDialog extends PlayShakeDialog {

    /**
     * Passes the status JSON unchanged; only the type differs from PlayShakeDialog.
     */
    public PlayPcShakeDialog(Context context, String dataJson) {
        super(context, dataJson);
    }
}
