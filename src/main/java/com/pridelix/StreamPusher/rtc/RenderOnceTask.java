/*
 * Wraps the renderer's static renderOnce call in a Runnable so it can be posted to a thread.
 */
package com.pridelix.StreamPusher.rtc;

final class RenderOnceTask implements Runnable{

    private SurfaceViewRenderer renderer;

    RenderOnceTask(SurfaceViewRenderer presenter){
        this.renderer = presenter;
    }

    @Override
    public final void run() {
        SurfaceViewRenderer.renderOnce(renderer);
    }
}
