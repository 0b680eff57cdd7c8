/*
 * Forwards each error report's code and message to the OnErrorListener registered in SPManager;
 * the manager passed in is not kept.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.EventHandler;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;

final class ErrorNotifier extends EventHandler {
    ErrorNotifier(StreamPusherManager manager) {
    }

    @Override
    public final void onEvent(ErrorReport errReport) {
        // The listener is looked up for each event, and the report is dropped when no listener is
        // set.
        OnErrorListener lis = SPManager.getOnErrorListener();

        if (lis != null)
            lis.onError(errReport.code, errReport.message);
    }
}
