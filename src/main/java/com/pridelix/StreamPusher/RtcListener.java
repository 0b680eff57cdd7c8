/*
 * Empty RtcCallback that RtcStartTask registers; its constructor ignores the task passed in.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.rtc.AudioFocusController;

final class RtcListener implements AudioFocusController.RtcCallback {

    RtcListener(RtcStartTask pStartTask) {
    }
}
