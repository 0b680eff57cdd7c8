package com.pridelix.StreamPusher.rtc;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.pridelix.StreamPusher.qos.PushUtils;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A SurfaceTexture on an OES texture of its own EGL context (shared with the pipeline), on a
 * thread of its own. The camera draws into it; each new frame goes to the listener, and the next
 * one only after requestRender gives the texture back.
 */
public final class SurfaceTextureHelper {
    /**
     * Called on the helper's thread with the texture, its transform and its timestamp.
     */
    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private final Handler handler;
    private final EglHelper eglBase;
    private final SurfaceTexture surfaceTexture;
    private final int oesTextureId;
    OnTextureFrameAvailableListener listener;
    OnTextureFrameAvailableListener pendingListener;
    private boolean hasPendingFrame = false;
    private volatile boolean textureInUse = false;
    volatile boolean stopRequested = false;
    volatile boolean disposed = false;

    /**
     * Null where the helper can't be set up (no EGL); the reason is logged.
     */
    public static SurfaceTextureHelper create(String threadName, EglHelper.EglContext sharedContext) {
        // The constructor insists on running on its handler thread, so create posts it there and
        // blocks until it has run.
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        FutureTask task = new FutureTask(new HelperCallable(sharedContext, handler));
        handler.post(task);
        try {
            return (SurfaceTextureHelper) task.get();
        } catch (ExecutionException e) {
            ALog.e("SurfaceTextureHelper", threadName + " create failure", e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread.quit();
        return null;
    }

    SurfaceTextureHelper(EglHelper.EglContext sharedContext, Handler handler) {
        // The EGL context becomes current on this thread only; updateTexImage and the release
        // steps in dispose run on it too.
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("SurfaceTextureHelper must be created on the handler thread");
        }
        this.handler = handler;
        eglBase = EglHelper.create(sharedContext, EglHelper.CONFIG_PLAIN);
        try {
            eglBase.initialize();
            eglBase.makeCurrent();
            oesTextureId = PushUtils.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        } catch (RuntimeException e) {
            eglBase.release();
            handler.getLooper().quit();
            throw e;
        }
        surfaceTexture = new SurfaceTexture(oesTextureId);
        // Frame callbacks come on the helper's thread, where the context is current for
        // updateTexImage.
        surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this), handler);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
        // A listener can be set only once.
        if (this.listener != null || pendingListener != null) {
            throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
        }
        // Kept as pending here; moving it into listener is left to a task on the helper's thread.
        pendingListener = listener;
        handler.post(new ListenerSetterTask(this));
    }

    /**
     * Gives the texture of the last delivered frame back, so the next frame can come.
     */
    public void requestRender() {
        handler.post(new PostStopTask(this));
    }

    /**
     * Releases the texture and the thread; where a frame is still out, once it comes back.
     */
    public void dispose() {
        // From another thread, dispose posts the release and waits for it, retrying the wait on
        // interrupt and restoring the flag afterwards. Where the post fails, it returns without
        // waiting.
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            CountDownLatch latch = new CountDownLatch(1);
            if (handler.post(new ReleaseTask(this, latch))) {
                boolean interrupted = false;
                while (true) {
                    try {
                        latch.await();
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            return;
        }
        // While a frame is out nothing is released and disposed stays false, so a later call can
        // still release.
        if (disposed || textureInUse) {
            return;
        }
        // Set first, so tryDeliverFrame delivers nothing after this point.
        disposed = true;
        listener = null;
        // The texture is deleted while the context is still current; EGL goes next and the looper
        // last.
        surfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
        eglBase.release();
        Looper looper = handler.getLooper();
        looper.quit();
    }

    static void setHasPendingFrame(SurfaceTextureHelper helper, boolean pending) {
        helper.hasPendingFrame = pending;
    }

    static void setPendingListener(SurfaceTextureHelper helper, OnTextureFrameAvailableListener pending) {
        helper.pendingListener = pending;
    }

    static void setTextureInUse(SurfaceTextureHelper helper, boolean inUse) {
        helper.textureInUse = inUse;
    }

    static void setStopRequested(SurfaceTextureHelper helper, boolean requested) {
        helper.stopRequested = requested;
    }

    /**
     * Runs on the helper's thread: hands the pending frame to the listener unless the previous
     * one is still out.
     */
    static void tryDeliverFrame(SurfaceTextureHelper helper) {
        if (helper.disposed || !helper.hasPendingFrame || helper.textureInUse || helper.listener == null) {
            return;
        }
        // Set before the callback, so a frame that arrives in the meantime stays pending until the
        // texture is given back; at most one frame waits.
        helper.textureInUse = true;
        helper.hasPendingFrame = false;
        helper.surfaceTexture.updateTexImage();
        // A new array for each frame, since the listener gets this one.
        float[] transformMatrix = new float[16];
        helper.surfaceTexture.getTransformMatrix(transformMatrix);
        helper.listener.onTextureFrameAvailable(helper.oesTextureId, transformMatrix, helper.surfaceTexture.getTimestamp());
    }
}
