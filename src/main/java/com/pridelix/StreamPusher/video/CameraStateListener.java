/*
 * Logs camera lifecycle callbacks for the video source. When a camera opens it forces the flash
 * off and reports code 5306 with the camera id. Camera errors and freezes both report code 3342
 * carrying their message.
 */
package com.pridelix.StreamPusher.video;

import android.hardware.Camera;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.RtcController;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class CameraStateListener implements RtcController.CameraEventsHandler {
    private VideoSource source;

    CameraStateListener(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void onCameraOpening(int cameraId) {
        ALog.i("VideoSource", "onCameraOpening cameraId:" + cameraId);
    }

    @Override
    public final void onCameraOpened(int cameraId) {
        ALog.i("VideoSource", "onCameraOpened cameraId:" + cameraId);
        // Runs on every open, so each newly opened camera starts with its flash off.
        this.source.camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        // The same code and camera id are sent twice: once through ErrorReporter and once through
        // ErrorReportFactory, each with its own report object.
        ErrorReport report = ErrorReporter.create(5306);
        report.data = cameraId;
        report.send();
        report = ErrorReportFactory.create(5306);
        report.data = cameraId;
        report.send();
    }

    @Override
    public final void onFirstFrameAvailable() {
        ALog.i("VideoSource", "onFirstFrameAvailable ...");
    }

    @Override
    public final void onCameraError(String message) {
        ALog.e("VideoSource", "onCameraError: " + message);
        ErrorReport report = ErrorReporter.create(3342);
        report.message = message;
        report.send();
    }

    @Override
    public final void onCameraFreezed(String message) {
        // A freeze is reported with the same code as an error, so the two differ only in their log
        // line and message.
        ALog.e("VideoSource", "onCameraFreezed: " + message);
        ErrorReport report = ErrorReporter.create(3342);
        report.message = message;
        report.send();
    }
}
