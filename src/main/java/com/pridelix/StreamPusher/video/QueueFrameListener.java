/*
 * Passes each frame straight into a VideoSurfaceEncoder's frameQueue and drops nothing, so the
 * queue length depends only on how fast the encoder drains it.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;

final class QueueFrameListener extends VideoProcessor.FrameListener {
    private VideoSurfaceEncoder encoder;

    QueueFrameListener(VideoSurfaceEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onFrame(Packet frame) {
        this.encoder.frameQueue.offer(frame);
    }

}
