/*
 * Runnable that adds a time watermark through the source's watermark drawer, using the offsets,
 * width and colour fixed at construction. run does not check watermarkDrawer for null.
 */
package com.pridelix.StreamPusher.video;

final class ParamsUpdateTask implements Runnable {
    private VideoSource source;
    private final float xOffset;
    private final float yOffset;
    private final float displayWidth;
    private final int color;

    ParamsUpdateTask(VideoSource source, float xOffset, float yOffset, float displayWidth, int color) {
        this.source = source;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.displayWidth = displayWidth;
        this.color = color;
    }

    @Override
    public final void run() {
        this.source.watermarkDrawer.addTimeWatermark(this.xOffset, this.yOffset, this.displayWidth, this.color);
    }
}
