/*
 * Converts each image from the source's image reader into an I420 packet of i420Size bytes,
 * timestamped in milliseconds. The same packet goes to the primary listener, and to the secondary
 * listener only while that listener's ready flag is false. Any failure turns useImageReader off.
 */
package com.pridelix.StreamPusher.video;

import android.media.Image;
import android.media.ImageReader;

import com.pridelix.StreamPusher.pool.Packet;

import java.nio.ByteBuffer;

final class YuvImageListener implements ImageReader.OnImageAvailableListener {
    private VideoSource source;

    YuvImageListener(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        try {
            Image image = this.source.imageReader.acquireNextImage();
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            int rowStride = image.getPlanes()[0].getRowStride();
            if (buffer != null) {
                // Nanoseconds to milliseconds
                long timestamp = image.getTimestamp() / 1000L / 1000L;
                Packet packet = Packet.obtainPacket(this.source.i420Size);
                packet.setWritePos(this.source.i420Size);
                // Plane 0 is read as ABGR with its row stride, and the converter writes straight
                // into the pooled packet's array, whose write position is already set to the full
                // i420Size.
                this.source.yuvConvertor.convertABGRToYUVI420(buffer, packet.array(), rowStride, this.source.config.width, this.source.config.height);
                packet.timestamp = timestamp;
                if (this.source.primaryListener != null) {
                    this.source.primaryListener.onFrame(packet);
                }
                if (this.source.secondaryListener != null && !this.source.secondaryListener.ready) {
                    this.source.secondaryListener.onFrame(packet);
                }
            }
            image.close();
        } catch (Exception e) {
            this.source.useImageReader = false;
            e.printStackTrace();
        }
    }
}
