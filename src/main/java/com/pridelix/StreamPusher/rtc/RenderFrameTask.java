/*
 * Runs the renderer's per-frame draw, catching and logging any exception so a failure in one frame
 * does not escape run to the thread executing the task.
 */
package com.pridelix.StreamPusher.rtc;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class RenderFrameTask implements Runnable{

    private SurfaceViewRenderer renderer;

    RenderFrameTask(SurfaceViewRenderer presenter){
        this.renderer = presenter;
    }

    @Override
    public final void run() {
        try {
            renderer.renderFrameOnRenderThread();
        }catch (Exception e){
            ALog.e("SurfaceViewRenderer", "renderFrameOnRenderThread exception ", e);
        }
    }
}
