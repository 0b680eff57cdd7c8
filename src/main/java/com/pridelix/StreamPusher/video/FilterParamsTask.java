package com.pridelix.StreamPusher.video;

/**
 * Runnable that forwards a logo watermark's path and placement to the watermark drawer; the path
 * and four values are fixed at construction.
 */
final class FilterParamsTask implements Runnable {
    private VideoSource source;
    private final String logoPath;
    private final float xOffset;
    private final float yOffset;
    private final float displayWidth;
    private final float displayHeight;

    FilterParamsTask(VideoSource source, String logoPath, float xOffset, float yOffset, float displayWidth, float displayHeight) {
        this.source = source;
        this.logoPath = logoPath;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    @Override
    public final void run() {
        // No null check on watermarkDrawer, so this must only be queued while the drawer exists.
        this.source.watermarkDrawer.addLogoWatermark(this.logoPath, this.xOffset, this.yOffset, this.displayWidth, this.displayHeight);
    }
}
