/*
 * Handles the outcome of a camera switch. On success it records the new camera in the config and
 * reloads the flip setting. Errors and pending switches are logged and reported with codes 3342
 * and 3347.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.RtcController;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class CameraSwitchListener implements RtcController.CameraSwitchHandler {
    private VideoSource source;

    CameraSwitchListener(VideoSource source) {
        this.source = source;
    }

    @Override
    public final void onCameraSwitchDone(boolean isFrontCamera) {
        ALog.d("VideoSource", "onCameraSwitchDone isFrontCamera = " + isFrontCamera);
        // Front maps to id 1 and back to 0; loadFlipSetting runs after this assignment, so it sees
        // the new id.
        this.source.config.cameraId = isFrontCamera ? 1 : 0;
        this.source.loadFlipSetting();
    }

    @Override
    public final void onCameraSwitchError(String message) {
        ALog.e("VideoSource", "onCameraSwitchError: " + message);
        ErrorReport report = ErrorReporter.create(3342);
        report.message = message;
        report.send();
    }

    @Override
    public final void onCameraSwitchPending(String message) {
        ALog.e("VideoSource", "onCameraSwitchPending: " + message);
        ErrorReport report = ErrorReporter.create(3347);
        report.message = message;
        report.send();
    }
}
