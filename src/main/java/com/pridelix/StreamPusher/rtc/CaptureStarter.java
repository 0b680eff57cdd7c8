/*
 * Wraps a capture request in a Runnable so that RtcController.startCapture runs on whichever
 * thread the task is posted to.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;

final class CaptureStarter implements Runnable {
    private RtcController capturer;
    private final int width;
    private final int height;
    private final int frameRate;
    private final CapturerObserver callback;
    private final Context context;

    CaptureStarter(RtcController rtcController, int width, int height, int frameRate, CapturerObserver callback, Context context) {
        capturer = rtcController;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Passes the stored size, frame rate, observer and context to startCapture unchanged, without
     * checking them.
     */
    public final void run() {
        capturer.startCapture(width, height, frameRate, callback, context);
    }
}
