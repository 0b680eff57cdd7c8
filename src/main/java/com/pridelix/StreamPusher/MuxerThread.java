/*
 * Thread that drives a BaseMuxer. It raises its own priority with setThreadPriority(-1), runs
 * prepare() once, then calls processFrame() until the muxer's running flag turns false.
 */
package com.pridelix.StreamPusher;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class MuxerThread extends Thread {
    private BaseMuxer muxer;

    MuxerThread(BaseMuxer pMuxer, String pThreadName) {
        super(pThreadName);
        this.muxer = pMuxer;
    }

    @Override
    public final void run() {
        ALog.d("Muxer", "start Muxer Thread ..." + this);
        android.os.Process.setThreadPriority(-1);

        muxer.prepare();

        while (muxer.running) {
            muxer.processFrame();
        }

        ALog.d("Muxer", "exiting Muxer Thread ..." + this);
    }
}
