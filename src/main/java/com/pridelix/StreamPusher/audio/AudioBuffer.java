/*
 * Holds the audio settings that the encoders and the capture source read, either as defaults or as
 * values copied from a PushUtils.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.qos.PushUtils;

public final class AudioBuffer {
    public int sampleRate = 44100;
    public int channels = 1;
    /**
     * Field initializers run in order, so this uses the defaults: (44100 × 1 × 16) / 8 = 88200.
     */
    public int bitrate = ((this.sampleRate * this.channels) << 4) / 8;
    public boolean echoCancellation = false;

    public AudioBuffer() {
    }

    public AudioBuffer(PushUtils pushUtils) {
        this.sampleRate = pushUtils.audioSampleRate;
        this.channels = pushUtils.channelCount;
        this.bitrate = pushUtils.audioBitrate;
        this.echoCancellation = pushUtils.echoCancellation;
    }
}
