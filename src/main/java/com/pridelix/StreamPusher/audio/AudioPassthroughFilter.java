/*
 * Passes each frame on to the primary listener as a new pooled copy of its unread bytes, and
 * always accepts the frame.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;

public final class AudioPassthroughFilter extends VideoProcessor {
    private boolean enabled = false;

    @Override
    public final boolean acceptFrame(Packet packet) {
        if (this.primaryListener != null) {
            // The copy's capacity is above remaining(), and the source packet's read position is
            // left unchanged.
            PacketPool copy = PacketPool.obtainPooled(packet.remaining());
            copy.putBytesRange(packet.array(), packet.getReadPos(), packet.remaining());
            this.primaryListener.onFrame(copy);
        }
        return true;
    }
}
