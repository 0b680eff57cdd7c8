package com.pridelix.StreamPusher.rtc;

import android.hardware.Camera;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * Camera device names: "Camera <id>, Facing front|back, Orientation <degrees>".
 */
public final class CameraUtils {
    private CameraUtils() {
    }

    /**
     * Null when the device has no camera of that id.
     */
    public static String getDeviceName(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
                return null;
            }
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            ALog.e("CameraEnumerationAndroid", "getCameraInfo failed on index " + cameraId, e);
            return null;
        }
        String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
        return "Camera " + cameraId + ", Facing " + facing + ", Orientation " + info.orientation;
    }
}
