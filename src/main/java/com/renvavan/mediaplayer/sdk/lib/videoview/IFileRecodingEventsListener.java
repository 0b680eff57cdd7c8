package com.renvavan.mediaplayer.sdk.lib.videoview;

/**
 * What CNCVideoView tells its host about recording the stream: the file's path when it starts,
 * the end, and the finished file with its duration in ms and its size in bytes (-1 if missing).
 */
public interface IFileRecodingEventsListener {
    void onFileRecodingStart(String path);

    void onFileRecodingEnd();

    /**
     * durationMs is an int of milliseconds, so it tops out near 24.8 days.
     */
    void onFileRecodingComplete(String path, int durationMs, long size);
}
