/*
 * Queues frames for a VideoSwEncoder and discards stale ones when the encoder falls behind.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;

final class DropOldFrameListener extends VideoProcessor.FrameListener {
    private VideoSwEncoder encoder;

    DropOldFrameListener(VideoSwEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onFrame(Packet frame) {
        // With two or more frames queued, the oldest goes back to the pool first, so a queue of
        // two stays at two.
        if (this.encoder.frameQueue.size() > 1) {
            Packet oldFrame = this.encoder.frameQueue.poll();    //丢掉之前的frame
            oldFrame.recycle();    //先放到内存池
        }

        this.encoder.frameQueue.offer(frame);
    }

}
