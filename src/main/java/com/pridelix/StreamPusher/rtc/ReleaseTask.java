/*
 * Flags the helper as stopping and counts down the latch before disposal, so the waiting caller
 * resumes at once; the helper is then disposed unless already disposed.
 */
package com.pridelix.StreamPusher.rtc;

import java.util.concurrent.CountDownLatch;

final class ReleaseTask implements Runnable {

    private final CountDownLatch latch;

    private SurfaceTextureHelper helper;

    ReleaseTask(SurfaceTextureHelper helper, CountDownLatch latch) {
        this.helper = helper;
        this.latch = latch;
    }

    @Override
    public final void run() {
        SurfaceTextureHelper.setStopRequested(helper, true);
        latch.countDown();
        if ( helper.disposed ) return;
        helper.dispose();
    }
}
