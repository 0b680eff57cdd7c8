/*
 * Receives captured camera frames as textures and stores each one into the source's shared frame.
 * It then either draws the frame on the surface view or, when the frame dropper says so, only asks
 * the preview helper to re-render. A successful capture start reloads the flip setting.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.event.DispatchErrorFactory;
import com.pridelix.StreamPusher.rtc.CapturerObserver;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class CaptureFrameListener implements CapturerObserver {
    private VideoSource source;

    CaptureFrameListener(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void onTextureFrameCaptured(int width, int height, int textureId, float[] transformMatrix, int rotation) {
        // Compared before update runs, so this sees the previous frame's rotation and sends 5007
        // when it differs.
        if (this.source.frame.rotation != rotation) {
            DispatchErrorFactory.create(5007, false).send();
        }
        this.source.frame.update(width, height, rotation, textureId, transformMatrix, this.source.previewHelper);
        this.source.frame.frameAvailable = true;
        // A frame the frame dropper drops goes straight back to the preview helper instead of
        // being drawn.
        if (this.source.frameDropper.shouldDropFrame()) {
            // When there is no preview helper, a dropped frame causes no redraw at all.
            if (this.source.previewHelper != null) {
                this.source.previewHelper.requestRender();
            }
        } else {
            this.source.surfaceView.renderFrame(this.source.frame);
        }
    }

    @Override
    public final void onByteBufferFrameCaptured() {
        ALog.d("VideoSource", "onByteBufferFrameCaptured ...");
    }

    @Override
    public final void onCapturerStarted(boolean success) {
        ALog.d("VideoSource", "onCapturerStarted " + success);
        if (success) {
            this.source.loadFlipSetting();
        }
    }
}
