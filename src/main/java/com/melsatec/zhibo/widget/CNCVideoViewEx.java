package com.melsatec.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

/**
 * The live room's player view (video_view in the room's layout): the player SDK's CNCVideoView.
 */
public class CNCVideoViewEx extends CNCVideoView {
    public CNCVideoViewEx(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor for video_view.
     */
    public CNCVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
