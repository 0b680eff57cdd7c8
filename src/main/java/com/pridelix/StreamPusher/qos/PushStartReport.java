/*
 * Reports the push's audio and video flags and, when a video encoder config is given, its size,
 * frame rate, bitrate and mode as a PUSH_START line.
 */
package com.pridelix.StreamPusher.qos;

import com.pridelix.StreamPusher.http.QosReport;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;

/**
 * A push started: which tracks it carries and, with video, the encoded size, rate and bitrate.
 */
public class PushStartReport extends QosReport {
    private final SPManager.PushState state;
    private final VideoEncodeConfig video;

    public PushStartReport(SPManager.PushState state, VideoEncodeConfig video) {
        super("PUSH_START");
        this.state = state;
        this.video = video;
    }

    @Override
    protected void appendFields() {
        // state must not be null, since build reads its flags here; video may be null, which
        // leaves only the two flags.
        append("has_video", state.hasVideo);
        append("has_audio", state.hasAudio);
        if (video != null) {
            append("width", video.width);
            append("height", video.height);
            append("fps", video.frameRate);
            append("bitrate", video.bitrate);
            append("encoder", video.mode);
        }
    }
}
