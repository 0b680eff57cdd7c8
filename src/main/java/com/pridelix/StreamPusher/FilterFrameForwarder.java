/*
 * Frame listener that hands each packet to the manager's audioFilter. It reads that field on every
 * frame and drops packets while the field is null.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.pool.Packet;

final class FilterFrameForwarder extends VideoProcessor.FrameListener {

    private StreamPusherManager manager;

    FilterFrameForwarder(StreamPusherManager pManager) {
        this.manager = pManager;
    }

    @Override
    public final void onFrame(Packet pPacket) {
        if (this.manager.audioFilter != null) {
            this.manager.audioFilter.pushPacket(pPacket);
        }
    }
}
