/*
 * Stops the watermark drawer, then re-reads its overlay bitmap into previewBitmap; if that is
 * null, the rear and front renderers are released and cleared. Both steps are skipped when
 * watermarkDrawer is null, and the second null check runs after stop returns.
 */
package com.pridelix.StreamPusher.video;

final class ReleaseFilterTask implements Runnable {
    private VideoSource source;

    ReleaseFilterTask(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        if (this.source.watermarkDrawer != null) {
            this.source.watermarkDrawer.stop();
        }
        if (this.source.watermarkDrawer != null) {
            this.source.previewBitmap = this.source.watermarkDrawer.getOverlayBitmap();
            if (this.source.previewBitmap == null) {
                if (this.source.rearRenderer != null) {
                    this.source.rearRenderer.release();
                    this.source.rearRenderer = null;
                }
                if (this.source.frontRenderer != null) {
                    this.source.frontRenderer.release();
                    this.source.frontRenderer = null;
                }
            }
        }
    }
}
