/*
 * Runnable that creates an AudioFocusController from the manager's static appContext, stores it in
 * the manager's rtcClient and registers an RtcListener on it. It takes the same steps as
 * RtcStartRetryTask and differs only in the callback type.
 */
package com.pridelix.StreamPusher;

import android.Manifest;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.AudioFocusController;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class RtcStartTask implements Runnable {

    private StreamPusherManager mManager;

    RtcStartTask(StreamPusherManager pManager) {
        this.mManager = pManager;
    }

    @Override
    public final void run() {
        // Without the Bluetooth permission code 5311 is reported instead of creating the client.
        if (PermissionChecker.checkCallingOrSelfPermission(StreamPusherManager.appContext, Manifest.permission.BLUETOOTH) != PermissionChecker.PERMISSION_GRANTED) {
            ALog.e("Manager", "Without permission of Bluetooth !");

            ErrorReport lReport = ErrorReporter.create(5311);
            lReport.message = "Without permission of Bluetooth !";
            lReport.send();
        } else {
            // This task and RtcStartRetryTask both write the same rtcClient field, so whichever
            // runs last sets the client.
            this.mManager.rtcClient = AudioFocusController.create(StreamPusherManager.appContext);
            this.mManager.rtcClient.setCallback(new RtcListener(this));
        }
    }
}
