/*
 * Aims the camera's autofocus and metering at one rectangle. If auto focus is supported, it
 * cancels any running focus and sets the rectangle as the focus and metering region where allowed.
 * It then switches to auto mode and starts a focus pass whose callback receives the previous mode.
 */
package com.pridelix.StreamPusher.rtc;

import android.graphics.Rect;
import android.hardware.Camera;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.ArrayList;
import java.util.List;

final class FocusMeteringTask implements Runnable
{
    private RtcController capturer;
    private final Rect area;

    FocusMeteringTask(RtcController rtcController, Rect area) {
        capturer = rtcController;
        this.area = area;
    }

    public final void run() {
        if(capturer.camera != null) {
            Camera.Parameters parameters = capturer.camera.getParameters();
            List supportFocusModes = parameters.getSupportedFocusModes();
            if(supportFocusModes != null && supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                capturer.camera.cancelAutoFocus();
                ALog.i("VideoCapturerAndroid", "handleFocusMetering area : " + this.area);
                if(parameters.getMaxNumFocusAreas() > 0) {
                    ArrayList focusAreas = new ArrayList();
                    // Weight 1000 is the largest Camera.Area weight, and the rectangle must use
                    // the driver's -1000 to 1000 coordinates.
                    focusAreas.add(new Camera.Area(this.area, 1000));
                    parameters.setFocusAreas(focusAreas);
                } else {
                    ALog.i("VideoCapturerAndroid", "focus areas not supported");
                }

                // Metering is checked separately from focus, so a camera may get only one of the
                // two regions.
                if(parameters.getMaxNumMeteringAreas() > 0) {
                    ArrayList meteringAreas = new ArrayList();
                    meteringAreas.add(new Camera.Area(this.area, 1000));
                    parameters.setMeteringAreas(meteringAreas);
                } else {
                    ALog.i("VideoCapturerAndroid", "metering areas not supported");
                }

                // Remember the previous focus mode so the callback can restore it
                String currentFocusMode = parameters.getFocusMode();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // The parameters are applied before autoFocus so that this pass uses the new areas
                // and auto mode.
                capturer.camera.setParameters(parameters);
                capturer.camera.autoFocus(new FocusCallback(this, currentFocusMode));
            } else {
                ALog.i("VideoCapturerAndroid", "the camera don\'t support FOCUS_MODE_AUTO");
            }

        }
    }

}
