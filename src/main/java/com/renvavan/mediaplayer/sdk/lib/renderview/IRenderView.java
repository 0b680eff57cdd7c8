package com.renvavan.mediaplayer.sdk.lib.renderview;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view the player draws into. It sizes itself to the video by the chosen aspect ratio, tells
 * its callbacks when its surface comes and goes, and binds that surface to a player.
 */
public interface IRenderView {
    /** The whole picture inside the view, keeping its shape. */
    int AR_ASPECT_FIT_PARENT = 0;
    /** The view filled, keeping the picture's shape (the picture may be cut). */
    int AR_ASPECT_FILL_PARENT = 1;
    /** The view filled, stretching the picture. */
    int AR_MATCH_PARENT = 3;
    /** A 16:9 frame inside the view. */
    int AR_16_9_FIT_PARENT = 4;
    /** A 4:3 frame inside the view. */
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    /** True when the surface is resized to the video and playback should wait for it. */
    boolean shouldWaitForResize();

    /**
     * The implementations in this package ignore a size with a zero or negative side.
     */
    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    /**
     * In degrees; MeasureHelper treats only 90 and 270 as turned.
     */
    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);

    interface RenderHolder {
        IRenderView getRenderView();

        void bindToMediaPlayer(IMediaPlayer mp);
    }

    interface RenderCallback {
        /**
         * width and height are 0 when a SurfaceView's size isn't known yet.
         */
        void onSurfaceCreated(RenderHolder holder, int width, int height);

        /**
         * format is 0 from a TextureView, which has no pixel format.
         */
        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(RenderHolder holder);
    }
}
