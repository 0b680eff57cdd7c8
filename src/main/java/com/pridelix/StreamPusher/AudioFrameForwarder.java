/*
 * Passes each frame packet to the manager's audio filter, if a filter is set when the packet
 * arrives.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.audio.filter.AudioFilterManager;

final class AudioFrameForwarder extends VideoProcessor.FrameListener {
    private StreamPusherManager manager;

    AudioFrameForwarder(StreamPusherManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFrame(Packet pkt) {
        // The filter is read from the manager on every frame, so a filter set or cleared later
        // takes effect from the next packet.
        AudioFilterManager filterManager = this.manager.audioFilter;

        if (filterManager != null)
            filterManager.pushPacket(pkt);
    }
}
