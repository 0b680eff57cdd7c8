package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;

/**
 * Audio pushed by the app itself (pushAudioData): each PCM packet goes on to the listener as it
 * is.
 */
public final class CustomAudioSource extends VideoProcessor {
    @Override
    public final boolean acceptFrame(Packet packet) {
        // The listener is checked and called under lock, so it cannot be cleared in between;
        // onFrame runs holding lock.
        synchronized (lock) {
            if (primaryListener != null) {
                primaryListener.onFrame(packet);
                return true;
            }
        }
        // Recycled only when no listener took it; once passed to onFrame, the packet is the
        // listener's.
        packet.recycle();
        return false;
    }
}
