/*
 * Runnable that works only when the app holds the Bluetooth permission. It then creates an
 * AudioFocusController from the manager's static appContext, stores it in the manager's rtcClient
 * and gives it a RtcRetryCallback. Without the permission it logs, sends report 5311 and leaves
 * rtcClient unchanged.
 */
package com.pridelix.StreamPusher;

import android.Manifest;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.AudioFocusController;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class RtcStartRetryTask implements Runnable {

    private StreamPusherManager mManager;

    RtcStartRetryTask(StreamPusherManager pManager) {
        this.mManager = pManager;
    }

    @Override
    public final void run() {
        if (PermissionChecker.checkCallingOrSelfPermission(StreamPusherManager.appContext, Manifest.permission.BLUETOOTH) != PermissionChecker.PERMISSION_GRANTED) {
            ALog.e("Manager", "Without permission of Bluetooth !");

            ErrorReport lReport = ErrorReporter.create(5311);
            lReport.message = "Without permission of Bluetooth !";
            lReport.send();
        } else {
            // The new client replaces any earlier rtcClient each time the task runs.
            this.mManager.rtcClient = AudioFocusController.create(StreamPusherManager.appContext);
            this.mManager.rtcClient.setCallback(new RtcRetryCallback(this));
        }
    }
}
