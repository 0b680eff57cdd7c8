/*
 * Captures the screen through MediaProjection. The constructor records the default display's size
 * and density; startCapture then builds the projection from the permission result Intent and
 * mirrors the screen into an ImageReader through a virtual display. It then schedules one capture.
 * CaptureRunnable reads the package-private fields on a lazily started HandlerThread and releases
 * them after its last frame. Set the listener before startCapture to receive its callbacks.
 */
package com.pridelix.StreamPusher.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pridelix.StreamPusher.sdk.SPScreenShot;

public class MediaProjectionShot {

  private Context context = null;
  private WindowManager windowManager;
  private int densityDpi;
  private int screenWidth;
  private int screenHeight;


  /**
   * Package-private so CaptureRunnable can read these and release them; it sets the projection and
   * virtual display to null on teardown.
   */
  MediaProjection projection;
  VirtualDisplay virtualDisplay;
  ImageReader imageReader;

  /**
   * Created on first scheduleCapture and set to null by CaptureRunnable at the end, so a later
   * capture starts a new thread.
   */
  HandlerThread captureThread = null;
  private Handler captureHandler = null;

  SPScreenShot.ScreenCaptureListener listener = null;

  public MediaProjectionShot(Context context) {
    this.context = context;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    densityDpi = displayMetrics.densityDpi;
    screenWidth = displayMetrics.widthPixels;
    screenHeight = displayMetrics.heightPixels;
  }

  /**
   * A count of zero or less schedules nothing.
   */
  void scheduleCapture(int retainCount) {
    if (retainCount > 0) {
      if (captureThread == null) {
        captureThread = new HandlerThread("screenshot_thread");
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper(), null);
      }
      // Each attempt runs 5 ms later on the capture thread, which also spaces out retries when no
      // frame is ready.
      captureHandler.postDelayed(new CaptureRunnable(this, retainCount), 5);
    }
  }

  public final void startCapture(Intent resultData) {
    // Reuses an existing projection; after teardown it is null, so the next call builds one again
    // from resultData.
    if (projection == null) {
      MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      projection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
    }

    // RGBA_8888 matches the ARGB_8888 bitmap copy in CaptureRunnable.
    // maxImages of 1 means only one frame is held at a time.
    imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
    // The virtual display matches the screen size and density and renders into the reader's
    // surface, which CaptureRunnable reads from.
    virtualDisplay = projection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    if (listener != null) {
      listener.onScreenCaptureWillStart();
    }
    // A count of 1 asks for exactly one bitmap before teardown.
    scheduleCapture(1);
  }

  public final void setListener(SPScreenShot.ScreenCaptureListener listener) {
    this.listener = listener;
  }
}
