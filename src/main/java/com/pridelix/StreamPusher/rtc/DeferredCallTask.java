/*
 * Captures a mode and an on/off flag at construction, so that a later run passes both unchanged to
 * the controller's handleDeferredCall on whichever thread executes the task.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * @className: DeferredCallTask
 * @classDescription: 在控制器线程上延迟执行状态切换的任务类
 */
final class DeferredCallTask implements Runnable {
    private final int mode; //切换模式
    private final boolean enabled; //打开或关闭
    private RtcController controller;
    DeferredCallTask(RtcController controller, int key, boolean enabled) {
        this.controller = controller;
        mode = key;
        this.enabled = enabled;
    }
    @Override
    public final void run() {
        controller.handleDeferredCall(mode, enabled);
    }
}
