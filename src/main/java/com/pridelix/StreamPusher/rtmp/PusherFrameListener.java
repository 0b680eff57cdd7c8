/*
 * Receives encoded packets from producers while the pusher is running. It appends each packet to
 * the shared queue and lets the network estimator drop frames based on how much time the backlog
 * spans. It then updates the pusher's fps and bitrate counters.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.utils.NetworkEstimator;

final class PusherFrameListener implements FrameSource.FrameCallback
{
    private RtmpPusher pusher;

    PusherFrameListener(RtmpPusher pusher)
    {
        this.pusher = pusher;
    }

    @Override
    public final void onFrame(Packet frame) {
        if (this.pusher.running) {
            long timestamp = frame.timestamp;
            int packetType = frame.type;
            RtmpPusher.frameQueue.offer(frame);
            Packet first = (Packet)RtmpPusher.frameQueue.peek();
            // The delta is the newest timestamp minus the timestamp at the head of the queue. For
            // example, a head at 1000 and a new frame at 3500 give 2500, and that value picks the
            // drop level.
            long delta = first != null ? timestamp - first.timestamp : 0;
            int dropLevel = NetworkEstimator.getInstance().computeDropLevel(delta);
            NetworkEstimator.getInstance().dropFrames(dropLevel, RtmpPusher.frameQueue);
            this.pusher.reportFps(packetType, timestamp);
            if (frame != null) {
                this.pusher.recordStats(packetType, timestamp, frame.remaining());
            }
        }
    }
}
