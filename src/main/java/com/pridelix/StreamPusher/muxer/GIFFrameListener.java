/*
 * Copies each processed video frame into a pooled packet and queues it for GIFMuxer, keeping at
 * most 6 queued frames and dropping the rest. Only the payload and type are copied, because
 * GIFMuxer times frames by elapsed time.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;

final class GIFFrameListener extends VideoProcessor.FrameListener {
    private GIFMuxer muxer;

    GIFFrameListener(GIFMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public final void onFrame(Packet packet) {
        if (muxer.frameQueue.size() <= 5) {
            int bufferSize = packet.remaining();
            Packet clone = Packet.obtainPacket(bufferSize);
            System.arraycopy(packet.array(), 0, clone.array(), 0, packet.remaining());
            clone.setWritePos(bufferSize);
            clone.type = packet.type;
            muxer.frameQueue.add(clone);
        }
    }
}
