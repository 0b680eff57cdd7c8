package com.renvavan.mediaplayer.sdk.lib.mediainfo;

/**
 * What is known of the stream a player plays, read at one moment: picture size and sample aspect
 * ratio, duration in ms (0 for live), bit rate, the video decoder in use and its output frame
 * rate.
 */
public class MediaMetaEntry {
    /**
     * All fields are final, so an entry never changes once read.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final int videoSarNum;
    public final int videoSarDen;
    public final long durationMs;
    public final long bitRate;
    public final int videoDecoder;
    public final float videoOutputFps;

    /**
     * Package-private: only this package builds entries.
     */
    MediaMetaEntry(int videoWidth, int videoHeight, int videoSarNum, int videoSarDen, long durationMs,
            long bitRate, int videoDecoder, float videoOutputFps) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
        this.durationMs = durationMs;
        this.bitRate = bitRate;
        this.videoDecoder = videoDecoder;
        this.videoOutputFps = videoOutputFps;
    }
}
