/*
 * Adds a guard for a single screenshot in flight on top of MediaProjectionShot and refuses to run
 * below Android 5.0. It registers itself as that class's listener and relays each callback to the
 * client listener. The started flag is cleared on finish or error, which allows the next
 * startCapture.
 */
package com.pridelix.StreamPusher.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.pridelix.StreamPusher.sdk.SPScreenShot;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public class ScreenShot implements SPScreenShot.ScreenCaptureListener {

  private MediaProjectionShot shot = null;
  private SPScreenShot.ScreenCaptureListener listener = null;
  private boolean started = false;

  public ScreenShot(Context context) {
    shot = new MediaProjectionShot(context);
  }

  public final void setListener(SPScreenShot.ScreenCaptureListener listener) {
    this.listener = listener;
  }

  /**
   * Returns true only when a capture actually begins; it returns false on an old platform or while
   * one is already running.
   */
  public final boolean startCapture(Intent resultData) {
    if (!started) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        ALog.i("ScreenShot", "unsurpport MediaProjection screenshot below android platform 5.0");
        return false;
      } else {
        // Must be registered first, because startCapture calls onScreenCaptureWillStart before it
        // returns.
        shot.setListener(this);
        shot.startCapture(resultData);
        started = true;
        return true;
      }
    }
    return false;
  }

  @Override
  public void onScreenCaptureError(int error, String message) {
    if (listener != null) {
      listener.onScreenCaptureError(2, "unsupport below android 5.0");
    }
    shot.setListener(null);
    started = false;
  }

  @Override
  public void onScreenCaptureFinish() {
    // Detaching first means later callbacks from the shot no longer reach this object.
    shot.setListener(null);
    if (listener != null) {
      listener.onScreenCaptureFinish();
    }
    shot.setListener(null);
    started = false;
  }

  @Override
  public void onScreenCaptureWillStart() {
    if (listener != null) {
      listener.onScreenCaptureWillStart();
    }
  }

  @Override
  public void onScreenCaptured(Bitmap data) {
    if (listener != null) {
      listener.onScreenCaptured(data);
    }
  }
}
