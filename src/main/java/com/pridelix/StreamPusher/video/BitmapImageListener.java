/*
 * Turns the next frame of the source's frame image reader into a Bitmap, but only when
 * bitmapRequested is set. The request flag, the result in capturedBitmap and the wake-up all go
 * through bitmapLock, so a thread waiting on that lock gets one bitmap per request. A frame is
 * acquired and closed whether or not a bitmap was requested.
 */
package com.pridelix.StreamPusher.video;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

final class BitmapImageListener implements ImageReader.OnImageAvailableListener {
    private VideoSource source;

    BitmapImageListener(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        try {
            Image image = this.source.frameImageReader.acquireNextImage();
            synchronized (this.source.bitmapLock) {
                if (this.source.bitmapRequested) {
                    this.source.bitmapRequested = false;
                    Bitmap bitmap;
                    int width = this.source.config.width;
                    int height = this.source.config.height;
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Padding is counted in bytes and divided by pixelStride into extra pixels.
                    // For example, width 720, pixelStride 4 and rowStride 3072 give 192 bytes, so
                    // the temporary bitmap is 768 wide and the crop below keeps the left 720.
                    int rowPadding = rowStride - (pixelStride * width);
                    // The row may be padded, so copy into a wider bitmap and crop afterwards
                    bitmap = Bitmap.createBitmap((rowPadding / pixelStride) + width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    this.source.capturedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    this.source.bitmapLock.notify();
                }
            }
            image.close();
        } catch (Exception e) {
            // Any failure here turns off useImageReader on the source.
            this.source.useImageReader = false;
            e.printStackTrace();
        }
    }
}
