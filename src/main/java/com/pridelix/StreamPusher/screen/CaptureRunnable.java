/*
 * Grabs one frame from the shared ImageReader on the capture thread, turns it into a Bitmap and
 * hands it to the listener. The remaining count drives the chain: a missing frame reposts with the
 * same count, each success reposts with one less, and the last success reports finish and releases
 * the thread, virtual display, reader and projection.
 */
package com.pridelix.StreamPusher.screen;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import java.nio.ByteBuffer;

final class CaptureRunnable implements Runnable {
  private MediaProjectionShot shot;
  private final int remaining;

  CaptureRunnable(MediaProjectionShot shot, int remaining) {
    this.shot = shot;
    this.remaining = remaining;
  }

  @Override
  public final void run() {
    Image image = shot.imageReader.acquireLatestImage();
    Bitmap bitmap = null;
    if (image != null) {
      int width = image.getWidth();
      int height = image.getHeight();
      Image.Plane[] planes = image.getPlanes();
      ByteBuffer buffer = planes[0].getBuffer();
      int pixelStride = planes[0].getPixelStride();
      int rowStride = planes[0].getRowStride();
      // Rows may be wider than the visible pixels, e.g. width 1080, pixelStride 4, rowStride 4352
      // gives 4352 - 4320 = 32 padding bytes.
      int rowPadding = rowStride - pixelStride * width;
      // the buffer rows may be padded, so copy into a wider bitmap and crop it
      Bitmap paddedBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
      paddedBitmap.copyPixelsFromBuffer(buffer);
      bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
      paddedBitmap.recycle();

      // Closing the image lets the reader, which holds one image at most, deliver the next frame.
      image.close();
    }
    if (bitmap == null) {
      Log.i("MediaProjectionShot", "capture nothing , retry again");
      // No frame was ready yet, so the same count is kept and the capture is tried again.
      shot.scheduleCapture(this.remaining);
    } else {
      Log.i("MediaProjectionShot", "capture success , retain " + (remaining - 1) + " bitmap to capture");
      if (shot.listener != null) {
        shot.listener.onScreenCaptured(bitmap);
      }
      // A count of 1 means this bitmap was the last one requested.
      if (this.remaining == 1) {
        if (shot.listener != null) {
          shot.listener.onScreenCaptureFinish();
        }
        if (shot.captureThread != null) {
          shot.captureThread.quit();
          shot.captureThread = null;
        }
        if (shot.virtualDisplay != null) {
          shot.virtualDisplay.release();
          shot.virtualDisplay = null;
        }
        if (shot.imageReader != null) {
          shot.imageReader.close();
        }

        if (shot.projection != null) {
          shot.projection.stop();
          shot.projection = null;
        }
      } else {
        shot.scheduleCapture(this.remaining - 1);
      }
    }
  }
}
