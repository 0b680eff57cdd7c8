/*
 * Runs one push session in the background. It raises its priority, connects, and sends queued
 * frames until the pusher's running flag clears. It then disconnects and empties the shared frame
 * queue.
 */
package com.pridelix.StreamPusher.rtmp;

import android.os.Process;

final class PushThread extends Thread {
    private RtmpPusher pusher;

    PushThread(RtmpPusher pusher) {
        this.pusher = pusher;
    }

    @Override public final void run() {
        Process.setThreadPriority(-3);

        this.pusher.connect();
        while (this.pusher.running) {
            this.pusher.sendNextFrame();
        }
        this.pusher.disconnect();
        // The queue is static, so clearing it here drops every leftover packet before a later
        // session starts.
        RtmpPusher.frameQueue.clear();

        return;
    }
}
