package com.pridelix.StreamPusher.rtc;

/**
 * Hears a capturer start and receives its frames.
 */
public interface CapturerObserver {
    void onTextureFrameCaptured(int width, int height, int textureId, float[] transformMatrix, int rotation);

    void onByteBufferFrameCaptured();

    void onCapturerStarted(boolean success);
}
