package com.pridelix.StreamPusher.rtc;

import android.hardware.Camera;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * Turns a camera error code into a message, logs it, and passes it to the controller's events
 * handler.
 */
final class CameraErrorCallback implements Camera.ErrorCallback
{
    private RtcController capturer;

    CameraErrorCallback(RtcController rtcController) {
        capturer = rtcController;
    }

    public final void onError(int error, Camera camera) {
        String errorMessage;
        if(error == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorMessage = "Camera server died!";
        } else {
            errorMessage = "Camera error: " + error;
        }

        ALog.e("VideoCapturerAndroid", errorMessage);
        // The listener is optional; without one the error is only logged.
        if(capturer.eventsHandler != null) {
            capturer.eventsHandler.onCameraError(errorMessage);
        }

    }
}
