/*
 * Bridges SurfaceTexture frame callbacks into SurfaceTextureHelper: each new frame is first marked
 * pending on the helper, then the helper is asked to deliver it.
 */
package com.pridelix.StreamPusher.rtc;

import android.graphics.SurfaceTexture;

final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    private SurfaceTextureHelper helper;

    FrameAvailableListener(SurfaceTextureHelper helper) {
        this.helper = helper;
    }


    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        SurfaceTextureHelper.setHasPendingFrame(helper, true);
        SurfaceTextureHelper.tryDeliverFrame(helper);

    }
}
