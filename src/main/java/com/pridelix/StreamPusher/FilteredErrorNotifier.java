/*
 * Forwards error reports to the OnErrorListener registered in SPManager, looking it up on each
 * event; the manager passed in is not kept.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.EventHandler;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;

final class FilteredErrorNotifier extends EventHandler {
    FilteredErrorNotifier(StreamPusherManager manager) {
    }

    @Override
    public final void onEvent(ErrorReport errReport) {
        OnErrorListener lis = SPManager.getOnErrorListener();
        // Both branches make the same call, so codes 2001, 2105 and every other code reach the
        // listener alike, and nothing is sent when no listener is set.
        switch (errReport.code) {
        case 2001:
        case 2105:
            if (lis != null)
                lis.onError(errReport.code, errReport.message);
            break;
        default:
            if (lis != null)
                lis.onError(errReport.code, errReport.message);
            break;
        }
    }
}
