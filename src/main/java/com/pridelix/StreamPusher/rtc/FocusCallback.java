package com.pridelix.StreamPusher.rtc;

import android.hardware.Camera;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * When a touch focus run ends, puts back the focus mode the camera had before it.
 */
final class FocusCallback implements Camera.AutoFocusCallback {
    private final String previousFocusMode;

    FocusCallback(FocusMeteringTask task, String previousFocusMode) {
        this.previousFocusMode = previousFocusMode;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        ALog.i("VideoCapturerAndroid", "onAutoFocus success: " + success);
        if (previousFocusMode != null && camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(previousFocusMode);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                ALog.e("VideoCapturerAndroid", "restore focus mode failed", e);
            }
        }
    }
}
