/*
 * When run, installs the helper's pending listener as its active one, clears the pending slot,
 * then tries to deliver any frame that arrived while no listener was set.
 */
package com.pridelix.StreamPusher.rtc;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class ListenerSetterTask implements Runnable {
    private SurfaceTextureHelper helper;

    ListenerSetterTask(SurfaceTextureHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        ALog.d("SurfaceTextureHelper", "Setting listener to " + helper.pendingListener);
        helper.listener = helper.pendingListener;
        SurfaceTextureHelper.setPendingListener(helper, null);
        SurfaceTextureHelper.tryDeliverFrame(helper);
    }
}
