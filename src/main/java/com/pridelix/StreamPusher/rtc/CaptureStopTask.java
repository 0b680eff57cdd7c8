/*
 * Stops capture and then, under the controller's lock, drops pending handler work and clears the
 * saved capture format.
 */
package com.pridelix.StreamPusher.rtc;

import java.util.concurrent.CountDownLatch;

final class CaptureStopTask implements Runnable
{
    private RtcController capturer;
    private final CountDownLatch latch;

    CaptureStopTask(RtcController rtcController, CountDownLatch latch) {
        capturer = rtcController;
        this.latch = latch;
    }

    public final void run() {
        capturer.stopCapture();
        synchronized(capturer.lock) {
            capturer.handler.removeCallbacksAndMessages(this);
            capturer.saveCurrentCaptureFormatFps(null);
            capturer.saveCurrentCaptureFormatSize(null);
        }

        // Counting down last means a waiting caller resumes only after the format state has been
        // reset.
        this.latch.countDown();
    }
}
