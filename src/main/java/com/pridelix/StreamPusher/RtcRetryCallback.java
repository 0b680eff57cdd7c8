/*
 * Empty RtcCallback that RtcStartRetryTask registers; its constructor ignores the task passed in.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.rtc.AudioFocusController;

final class RtcRetryCallback implements AudioFocusController.RtcCallback {

    RtcRetryCallback(RtcStartRetryTask pRetryTask) {
    }
}
