/*
 * Releases the manager's RTC client and clears the field, so running the task again finds null and
 * does nothing.
 */
package com.pridelix.StreamPusher;

final class ReleaseTask implements Runnable {
    private StreamPusherManager manager;

    ReleaseTask(StreamPusherManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.rtcClient != null) {
            this.manager.rtcClient.release();
            this.manager.rtcClient = null;
        }
    }
}
