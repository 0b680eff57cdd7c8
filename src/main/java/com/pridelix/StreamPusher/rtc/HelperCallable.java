/*
 * Builds a SurfaceTextureHelper from the stored EGL context and handler when called, so the helper
 * can be created on whatever thread runs this callable.
 */
package com.pridelix.StreamPusher.rtc;

import android.os.Handler;

import java.util.concurrent.Callable;

final class HelperCallable implements Callable {
    private final EglHelper.EglContext eglContext;
    private final Handler handler;


    HelperCallable(EglHelper.EglContext eglContext, Handler handler) {
        this.eglContext = eglContext;
        this.handler = handler;
    }

    @Override
    public final Object call() {
        return new SurfaceTextureHelper(eglContext, handler);
    }
}
