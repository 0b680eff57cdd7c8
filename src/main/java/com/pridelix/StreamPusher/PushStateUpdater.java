/*
 * Event handler that copies push-state reports into the manager's pushState and forwards recording
 * outcomes to the SDK state listener. Codes 5000 to 5006 copy pReport.data into the matching
 * pushState field. Code 5306 applies the mirror setting to the preview surface, and the record
 * codes pass only their message on. Any other code is ignored.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.EventHandler;
import com.pridelix.StreamPusher.sdk.SPManager;

final class PushStateUpdater extends EventHandler {

    private StreamPusherManager manager;

    PushStateUpdater(StreamPusherManager pManager) {
        this.manager = pManager;
    }

    @Override
    public final void onEvent(ErrorReport pReport) {
        // Fetched for each event, so a listener registered or cleared between events takes effect
        // at once. It may be null, and the listener-only codes then do nothing.
        SPManager.OnStateListener lOnStateListener = SPManager.getOnStateListener();

        switch (pReport.code) {
            case 5000:
                // pReport.data must hold the type each case casts to: a Boolean here, a FilterType
                // for 5003 and an Integer for 5006. Otherwise the cast throws ClassCastException.
                this.manager.pushState.isPushing = (Boolean) pReport.data;
                break;
            case 5004:
                this.manager.pushState.isSupportFlash = (Boolean) pReport.data;
                break;
            case 5001:
                this.manager.pushState.isMute = (Boolean) pReport.data;
                break;
            case 5002:
                this.manager.pushState.isFlashing = (Boolean) pReport.data;
                break;
            case 5003:
                this.manager.pushState.filter = (SPManager.FilterType) pReport.data;
                break;
            case 5005:
                this.manager.pushState.audioLoopActive = (Boolean) pReport.data;
                break;
            case 5006:
                this.manager.pushState.audioReverbLevel = (Integer) pReport.data;
                break;
            case 5306:
                if (this.manager.pushConfig.surfaceView != null) {
                    // Data 1 turns mirroring on and any other integer turns it off. The listener
                    // then gets the value as text, for example "1".
                    this.manager.pushConfig.surfaceView.setMirror(((Integer) pReport.data).intValue() == 1, false);
                }
                if (lOnStateListener != null) {
                    lOnStateListener.onState(5306, String.valueOf(pReport.data));
                }
                break;
            case 1502:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(1502, pReport.message);
                }
                break;
            case 1110:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(1110, pReport.message);
                }
                break;
            case 1114:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(1114, pReport.message);
                }
                break;
            case 1112:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(1112, pReport.message);
                }
                break;
            case 1111:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(1111, pReport.message);
                }
                break;
            case 1002:
                if (lOnStateListener != null) {
                    lOnStateListener.onState(1002, pReport.message);
                }
                break;
            default:
                break;
        }
    }
}
