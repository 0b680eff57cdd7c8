package com.pridelix.StreamPusher;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * Runs an encoder: its start hook, then its encode step until stop() clears running, then its stop
 * hook. A step that throws ends the loop, and the stop hook still runs.
 */
final class EncoderThread extends Thread {
    private FrameSource source;

    EncoderThread(FrameSource source, String name) {
        super(name);
        this.source = source;
    }

    @Override
    public final void run() {
        ALog.d("Encoder", "start Encoder Thread ..." + this);
        // -1 is one step above the default priority of 0.
        android.os.Process.setThreadPriority(-1);
        try {
            source.onStart();
            // running is read between steps, so stop() takes effect only after the current
            // encodeLoop returns.
            while (source.running) {
                source.encodeLoop();
            }
        } catch (RuntimeException e) {
            ALog.e("Encoder", "encoder failed, " + this, e);
        } finally {
            // Runs even when onStart threw.
            source.onStop();
        }
        ALog.d("Encoder", "exiting Encoder Thread ..." + this);
    }
}
