/*
 * Switches the speaker on when mode is 1 and off for any other value. It records the new state
 * only if the controller's switchSpeaker call returns true.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * @className: FlagUpdateTask
 * @classDescription: 切换音频输出后更新状态标志的任务类
 */
final class FlagUpdateTask implements Runnable {
    private final int mode; //为1时标志置为开启，否则置为关闭
    private RtcController controller;
    FlagUpdateTask(RtcController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }
    @Override
    public final void run() {
        // Both fields are read when the task runs, so if either is null then nothing is switched.
        if (controller.audioTarget != null && controller.audioState != null) {
            if (controller.switchSpeaker(controller.audioTarget, mode == 1)) {
                // When switchSpeaker returns false, speakerOn keeps its previous value.
                controller.audioState.speakerOn = mode == 1;
            }
        }
    }
}
