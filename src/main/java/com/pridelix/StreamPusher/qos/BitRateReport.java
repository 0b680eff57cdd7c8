/*
 * Carries six preformatted strings into a BITRATE report, appended after the common fields in a
 * fixed order.
 */
package com.pridelix.StreamPusher.qos;

import com.pridelix.StreamPusher.http.QosReport;

/**
 * The push's rates over the last minute and the last timestamps sent on each track.
 */
public class BitRateReport extends QosReport {
    private final String bitrate;
    private final String fps;
    private final String lastAudioTs;
    private final String lastVideoTs;
    private final String audioDrop;
    private final String videoDrop;

    public BitRateReport(String bitrate, String fps, String lastAudioTs, String lastVideoTs, String audioDrop, String videoDrop) {
        super("BITRATE");
        this.bitrate = bitrate;
        this.fps = fps;
        this.lastAudioTs = lastAudioTs;
        this.lastVideoTs = lastVideoTs;
        this.audioDrop = audioDrop;
        this.videoDrop = videoDrop;
    }

    @Override
    protected void appendFields() {
        append("bitrate", bitrate);
        append("fps", fps);
        // Keys differ from the field names: the last timestamps go out as audio_ts and video_ts.
        // Values are written as given, and a null prints as "null".
        append("audio_ts", lastAudioTs);
        append("video_ts", lastVideoTs);
        append("audio_drop", audioDrop);
        append("video_drop", videoDrop);
    }
}
