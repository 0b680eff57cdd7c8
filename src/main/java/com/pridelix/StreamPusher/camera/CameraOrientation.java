/*
 * Computes the clockwise angle, in degrees, that turns a camera's preview upright on the current
 * display, and caches the latest result in a static field. refreshOrientation stores what
 * computeOrientation returns, and getOrientation reads it back, giving 90 until the first refresh.
 */
package com.pridelix.StreamPusher.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public final class CameraOrientation {
  private static int orientation = 90;
  
  public static int getOrientation()
  {
    return orientation;
  }
  
  public static void refreshOrientation(Context context, int index)
  {
    orientation = computeOrientation(context, index);
  }
  
  public static int computeOrientation(Context context, int index)
  {
    android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
    try {
		Camera.getCameraInfo(index, info);
		}catch(Exception e){
			ALog.e("CameraEngine","getCameraInfo() failed on index "+ index, e);
			// If the camera query fails, the index itself is used as the facing value, and the
			// sensor angle is taken as 270 for the front index and 90 for any other.
			info.facing = index;
			info.orientation = (index == Camera.CameraInfo.CAMERA_FACING_FRONT)?270:90;
		}
    int ret;
    switch (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
    case Surface.ROTATION_90: 
      ret = 90;
      break;
    case Surface.ROTATION_180: 
      ret = 180;
      break;
    case Surface.ROTATION_270: 
      ret = 270;
      break;
    default: 
      ret = 0;
    }
    // Front cameras add the display rotation and others subtract it: a back sensor at 90 with the
    // display at 90 gives (90-90+360)%360=0, and a front sensor at 270 with the display at 90
    // gives (270+90)%360=0.
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      return (info.orientation + ret) % 360;
    }
    return (info.orientation - ret + 360) % 360;
  }
}
