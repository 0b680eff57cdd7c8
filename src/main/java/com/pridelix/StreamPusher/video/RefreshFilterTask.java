/*
 * Removes the logo watermark and re-reads the drawer's overlay bitmap into previewBitmap. When no
 * overlay bitmap remains, the rear and front renderers are released and cleared. Nothing happens
 * while watermarkDrawer is null.
 */
package com.pridelix.StreamPusher.video;

final class RefreshFilterTask implements Runnable {
    private VideoSource source;

    RefreshFilterTask(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        if (this.source.watermarkDrawer != null) {
            this.source.watermarkDrawer.removeLogo();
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
