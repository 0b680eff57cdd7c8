package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.media.Packet;

final class FFmpegFrameListener implements FrameSource.FrameCallback {
    private FFmpegMuxer muxer;

    FFmpegFrameListener(FFmpegMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public final void onFrame(Packet packet) {
        // Type 10 marks audio. Other types are video, where type 1 is a key frame and is carried
        // into the copy.
        boolean isAudio = packet.type == 10;
        if (isAudio && muxer.hasAudioSource()) {
            // Drops frames once more than 20 are queued, so a slow writer loses packets instead of
            // using more memory.
            if (muxer.audioQueue.size() <= 20) {
                // The source buffer is copied because the caller may reuse it after onFrame
                // returns. The copy is released after it is written.
                Packet clone = Packet.obtain(packet.getSize());
                System.arraycopy(packet.getData(), 0, clone.getData(), 0, packet.getSize());
                clone.setSize(packet.getSize());
                clone.timestamp = packet.timestamp;
                muxer.audioQueue.add(clone);
            }
        } else if (!isAudio && muxer.isReady()) {
            if (muxer.videoQueue.size() <= 20) {
                int bufferSize = packet.getSize();
                Packet clone = Packet.obtain(bufferSize);
                System.arraycopy(packet.getData(), 0, clone.getData(), 0, packet.getSize());
                clone.setSize(bufferSize);
                clone.timestamp = packet.timestamp;
                clone.type = packet.type;
                muxer.videoQueue.add(clone);
            }
        }
    }
}
