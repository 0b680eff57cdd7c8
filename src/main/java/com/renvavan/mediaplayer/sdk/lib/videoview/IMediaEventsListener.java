package com.renvavan.mediaplayer.sdk.lib.videoview;

/**
 * What CNCVideoView tells its host about playback: start, pause, prepared, completion, errors,
 * info codes and buffering.
 */
public interface IMediaEventsListener {
    void onMediaStart();

    void onMediaPause();

    void onMediaPrepared();

    void onMediaCompletion();

    /**
     * Two codes come separately: one from the framework and one from the implementation below it.
     */
    void onMediaError(int frameworkErr, int implErr);

    void onMediaInfo(int what, int extra);

    void onBufferingStart();

    void onBufferingEnd();
}
