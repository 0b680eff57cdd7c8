/*
 * Marks the helper's texture as no longer in use, then disposes the helper if a stop was
 * requested, or else tries delivering the next pending frame.
 */
package com.pridelix.StreamPusher.rtc;

final class PostStopTask implements Runnable {

    private SurfaceTextureHelper helper;

    PostStopTask(SurfaceTextureHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {

        SurfaceTextureHelper.setTextureInUse(helper, false);
        if (helper.stopRequested) {
            helper.dispose();
        } else {
            SurfaceTextureHelper.tryDeliverFrame(helper);
        }

    }
}
