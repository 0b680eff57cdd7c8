/*
 * A shared estimator that turns the delay of a send queue into a drop level and removes packets
 * from a queue based on the highest level passed in. It also works out the heap left for buffers,
 * which is the maximum heap in MB minus a 50 MB reserve, never below 0; here that value is only
 * logged. The videoDropped flag is kept between calls.
 */
package com.pridelix.StreamPusher.utils;

import com.pridelix.StreamPusher.pool.Packet;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class NetworkEstimator {

    private List droppedFrames;
    private int dropLevel;
    private long reservedMb = 50;
    private long maxBufferMb = this.reservedMb;
    private boolean videoDropped;
    private static NetworkEstimator instance = null;

    private NetworkEstimator() {
        this.droppedFrames = new ArrayList();
        this.dropLevel = 0;
        this.reservedMb = 50L;
        this.maxBufferMb = this.reservedMb;
        this.videoDropped = false;
        this.maxBufferMb = Runtime.getRuntime().maxMemory() / 1024L / 1024L;
        this.maxBufferMb = Math.max(this.maxBufferMb - this.reservedMb, 0L);
        ALog.d("NetworkEstimator", "mMaxMemory: " + this.maxBufferMb);
    }

    public synchronized static NetworkEstimator getInstance() {
        if (instance == null) instance = new NetworkEstimator();
        return instance;
    }

    /**
     * Delay above 20 s gives 128 and above 2 s gives 32. At 1 s or less it drops back to 0.
     * Between 1 s and 2 s the previous level stays, so the level does not flip back and forth
     * around a single limit.
     */
    public final int computeDropLevel(long queueDelayMs) {
        if (queueDelayMs > 20000L) {
            dropLevel = 128;
        } else if (queueDelayMs > 2000L) {
            dropLevel = 32;
        } else if (queueDelayMs <= 1000L) {
            this.dropLevel = 0;
        }
        return dropLevel;
    }

    public final void dropFrames(int maxDropLevel, Queue packetQueue) {
        // Level 128 or more empties the queue. Level 64 or more removes all type 0 and type 1
        // packets. Level 32 or more removes type 0 packets that come after a type 1 packet.
        if (maxDropLevel >= 128) {
            ALog.e(TAG, "DROP_ALL");
            packetQueue.clear();
        } else if (maxDropLevel >= 64) {
            ALog.e(TAG, "DROP_ALL_VIDEO");
            droppedFrames.clear();
            // Matches are collected first and removed in a second loop, so the queue is not
            // changed while it is being iterated.
            for (Object aPacketQueue : packetQueue) {
                Packet packet = (Packet) aPacketQueue;
                if (packet.type == 0 || packet.type == 1) {
                    droppedFrames.add(packet);
                }
            }
            for (int i = 0; i < droppedFrames.size(); i++) {
                packetQueue.remove(droppedFrames.get(i));
            }
            droppedFrames.size();
        } else if (maxDropLevel >= 32) {
            ALog.e(TAG, "DROP_VIDEO");
            droppedFrames.clear();
            for (Object aPacketQueue : packetQueue) {
                Packet packet = (Packet) aPacketQueue;
                // A null element ends the scan early, and packets after it are left alone.
                if (packet == null) break;
                if (packet.type == 1) {
                    // The flag is not cleared on later calls, so once a type 1 packet has been
                    // seen, type 0 packets at the front of later queues are removed as well.
                    videoDropped = true;
                } else if (packet.type == 0 && videoDropped) {
                    droppedFrames.add(packet);
                }
            }
            for (int i = 0; i < droppedFrames.size(); i++) {
                packetQueue.remove(droppedFrames.get(i));
            }
            droppedFrames.size();
        }
    }

    private static final String TAG = "NetworkEstimator";
}
