/*
 * Wraps the given focus controller's abandonFocus in a Runnable, so the release can be posted and
 * run later.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * @className: ReleaseFocusTask
 * @classDescription: 释放焦点类
 */
final class ReleaseFocusTask implements Runnable {
    private AudioFocusController focusController;

    ReleaseFocusTask(AudioFocusController controller) {
        focusController = controller;
    }
    @Override
    public final void run() {
        focusController.abandonFocus();
    }
}
