package com.renvavan.mediaplayer.sdk.lib.videoview;

/**
 * The controls CNCVideoView offers its host: play, pause and seek, buffering and aspect ratio,
 * and recording the stream to a file.
 */
public interface ICNCPlayerControl {
    void start();

    void restart();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();

    long getCachedDuration();

    void closePlayer();

    void reconnect();

    int toggleAspectRatio();

    void setAspectRatio(int aspectRatio);

    /**
     * The Recoding spelling is part of the interface every host implements against, so a rename
     * breaks them.
     */
    boolean startFileRecoding(String fileName, String format);

    boolean startFileRecoding(String fileName, String format, int changeResolution);

    boolean stopFileRecoding();

    void stopFileRecodingAsync();

    boolean isFileRecoding();

    boolean isFileRecodingStoping();

    int getFileRecodingCurrentDuration();
}
