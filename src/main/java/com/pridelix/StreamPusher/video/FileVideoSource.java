/*
 * A PlayerEvents subclass that keeps a RandomAccessFile field. The constructor takes a config and
 * a surface view without storing either, and stop runs the parent's stop before setting the field
 * to null.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodec;

import com.pridelix.StreamPusher.PlayerEvents;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

import java.io.RandomAccessFile;

public final class FileVideoSource extends PlayerEvents {
    private RandomAccessFile file;

    public FileVideoSource(VideoEncodeConfig videoEncodeConfig, SPSurfaceView surfaceView) {
        new MediaCodec.BufferInfo();
        new Object();
        this.file = null;
    }

    @Override
    public final synchronized void stop() {
        super.stop();
        try {
            this.file = null;
        } catch (Exception e) {
        }
    }
}
