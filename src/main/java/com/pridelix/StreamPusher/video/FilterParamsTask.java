package com.pridelix.StreamPusher.video;

/**
 * Runnable that forwards a named filter's parameters to the watermark drawer; the name and four
 * values are fixed at construction.
 */
final class FilterParamsTask implements Runnable {
    private VideoSource source;
    private final String name;
    private final float p2;
    private final float p3;
    private final float p4;
    private final float p5;

    FilterParamsTask(VideoSource source, String name, float p2, float p3, float p4, float p5) {
        this.source = source;
        this.name = name;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
    }

    @Override
    public final void run() {
        // No null check on watermarkDrawer, so this must only be queued while the drawer exists.
        this.source.watermarkDrawer.addLogoWatermark(this.name, this.p2, this.p3, this.p4, this.p5);
    }
}
