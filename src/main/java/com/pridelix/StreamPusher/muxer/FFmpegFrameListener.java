/*
 * Copies each encoded packet into a pooled packet and queues it on the owning FFmpegMuxer, whose
 * processFrame drains the queues and writes the packets out. Type 10 goes to the audio queue only
 * when the muxer has an audio source, and every other type goes to the video queue only when the
 * muxer is ready.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.pool.Packet;

final class FFmpegFrameListener implements FrameSource.FrameCallback {
    private FFmpegMuxer muxer;

    FFmpegFrameListener(FFmpegMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public final void onFrame(Packet packet) {
        boolean isAudio = packet.type == 10;
        if (isAudio && muxer.hasAudioSource()) {
            // The check is size() <= 20, so a queue holds at most 21 packets; further frames are
            // dropped rather than buffered.
            if (muxer.audioQueue.size() <= 20) {
                Packet clone = Packet.obtainPacket(packet.remaining());
                System.arraycopy(packet.array(), 0, clone.array(), 0, packet.remaining());
                clone.setWritePos(packet.remaining());
                // No type is copied for audio because processFrame's audio branch never reads it.
                clone.timestamp = packet.timestamp;
                muxer.audioQueue.add(clone);
            }
        } else if (!isAudio && muxer.isReady()) {
            if (muxer.videoQueue.size() <= 20) {
                int bufferSize = packet.remaining();
                Packet clone = Packet.obtainPacket(bufferSize);
                System.arraycopy(packet.array(), 0, clone.array(), 0, packet.remaining());
                clone.setWritePos(bufferSize);
                clone.timestamp = packet.timestamp;
                // Type is kept for video because processFrame uses type 1 to find key frames.
                clone.type = packet.type;
                muxer.videoQueue.add(clone);
            }
        }
    }
}
