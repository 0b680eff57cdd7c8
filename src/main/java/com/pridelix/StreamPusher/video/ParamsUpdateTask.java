package com.pridelix.StreamPusher.video;

/**
 * Runnable that forwards one watermark parameter update to the source's watermark drawer; the four
 * values are captured at construction so later changes by the caller do not affect it.
 */
final class ParamsUpdateTask implements Runnable {
    private VideoSource source;
    private final float x;
    private final float y;
    private final float z;
    private final int mode;

    ParamsUpdateTask(VideoSource source, float x, float y, float z, int mode) {
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Assumes watermarkDrawer is non-null when run; unlike the release and refresh tasks there
        // is no null check here.
        this.source.watermarkDrawer.addTimeWatermark(this.x, this.y, this.z, this.mode);
    }
}
