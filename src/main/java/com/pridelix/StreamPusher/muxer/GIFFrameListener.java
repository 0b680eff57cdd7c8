package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.media.Packet;

final class GIFFrameListener extends VideoProcessor.FrameListener {
    private GIFMuxer muxer;

    GIFFrameListener(GIFMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public final void onFrame(Packet packet) {
        // The queue is capped at about six frames; extra frames are dropped. No timestamp is
        // copied, because GIFMuxer times frames by elapsed time.
        if (muxer.frameQueue.size() <= 5) {
            int bufferSize = packet.getSize();
            Packet clone = Packet.obtain(bufferSize);
            System.arraycopy(packet.getData(), 0, clone.getData(), 0, packet.getSize());
            clone.setSize(bufferSize);
            clone.type = packet.type;
            muxer.frameQueue.add(clone);
        }
    }
}
