/*
 * Frames handed to renderFrame wait in a single pendingFrame slot under frameLock and are drawn by
 * RenderFrameTask on the render thread. A newer frame replaces an unshown one, which goes back
 * through VideoRenderer.renderFrameDone. The SurfaceHolder callbacks arrive on another thread and
 * post EGL surface creation and teardown to the render thread; surfaceDestroyed blocks up to 2 s
 * until that teardown has run. init must come before frames are drawn, and once release clears
 * renderHandler, init can run again.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pridelix.StreamPusher.qos.PushUtils;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A SurfaceView that shows the camera frames: each frame is drawn on a render thread of its own,
 * in an EGL context shared with the pipeline, by the pipeline's RendererCallback.
 */
public class SurfaceViewRenderer extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SurfaceViewRenderer";

    /**
     * Guards renderThread, renderHandler and pendingFrame, and is also held while init sets
     * eglBase and callback.
     */
    private final Object frameLock = new Object();
    private HandlerThread renderThread;
    private Handler renderHandler;
    private EglHelper eglBase;
    private GlRendererUtils.RendererCallback callback;
    /**
     * At most one frame waits; any frame it replaces is given back first.
     */
    private VideoRenderer.VideoFrameData pendingFrame;
    private GlRendererUtils.ScalingType scalingType = GlRendererUtils.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean mirrorOutput;
    /**
     * Reset by init, so onFirstFrameRendered fires once per init.
     */
    private boolean firstFrameRendered;
    /**
     * Written by the holder callbacks; zero while there is no surface, and the render thread then
     * skips drawing.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getHolder().addCallback(this);
    }

    /**
     * Creates the view's EGL context, shared with sharedContext, and its render thread. Throws
     * where the device has no EGL.
     */
    public void init(EglHelper.EglContext sharedContext, GlRendererUtils.RendererCallback callback) {
        synchronized (frameLock) {
            // A non-null renderHandler means init has run and release has not.
            if (renderHandler != null) {
                throw new IllegalStateException(TAG + " already initialized");
            }
            eglBase = EglHelper.create(sharedContext, EglHelper.CONFIG_ATTRIBUTES);
            this.callback = callback;
            firstFrameRendered = false;
            renderThread = new HandlerThread(TAG);
            renderThread.start();
            renderHandler = new Handler(renderThread.getLooper());
        }
        // Posted before any frame can be queued, so the surface and current context exist before
        // the first RenderFrameTask runs.
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                makeSurface();
                GlRendererUtils.RendererCallback cb = SurfaceViewRenderer.this.callback;
                if (cb != null) {
                    cb.onRenderThreadReady();
                }
            }
        });
    }

    /**
     * On the render thread: a window surface when the view has one, else a small pbuffer so the
     * context can still be made current.
     */
    private void makeSurface() {
        if (eglBase == null) {
            return;
        }
        // Releasing first lets init and surfaceCreated both call this without leaving an older
        // surface behind.
        eglBase.releaseSurface();
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            eglBase.createSurface(holder.getSurface());
            if (callback != null) {
                callback.onSurfaceCreated();
            }
        } else {
            eglBase.initialize();
        }
        eglBase.makeCurrent();
    }

    public EglHelper.EglContext getEglContext() {
        synchronized (frameLock) {
            return eglBase == null ? null : eglBase.getEglContext();
        }
    }

    /**
     * Makes the view's context current again on the render thread, after another context was
     * used there.
     */
    public void switchCurrent() {
        if (eglBase != null && eglBase.hasSurface()) {
            eglBase.makeCurrent();
        }
    }

    public void setScalingType(GlRendererUtils.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /**
     * mirror flips the preview; mirrorOutput flips the copy that goes to the encoders.
     */
    public void setMirror(boolean mirror, boolean mirrorOutput) {
        this.mirror = mirror;
        this.mirrorOutput = mirrorOutput;
    }

    /**
     * Queues a frame for the render thread; a frame still queued is given back unshown.
     */
    public void renderFrame(VideoRenderer.VideoFrameData frame) {
        synchronized (frameLock) {
            if (renderHandler == null) {
                VideoRenderer.renderFrameDone(frame);
                return;
            }
            // The same object submitted again is not given back, since it stays queued to be
            // drawn.
            if (pendingFrame != null && pendingFrame != frame) {
                VideoRenderer.renderFrameDone(pendingFrame);
            }
            pendingFrame = frame;
            // One task is posted per call; when several land before the thread runs, the later
            // tasks find pendingFrame null and return.
            renderHandler.post(new RenderFrameTask(this));
        }
    }

    void renderFrameOnRenderThread() {
        VideoRenderer.VideoFrameData frame;
        // The frame is taken under the lock, but GL work runs outside it, so renderFrame callers
        // never wait on drawing.
        synchronized (frameLock) {
            frame = pendingFrame;
            pendingFrame = null;
        }
        if (frame == null) {
            return;
        }
        // After surfaceDestroyed, surfaceWidth is 0, so frames arriving then are given back
        // unshown.
        if (eglBase == null || !eglBase.hasSurface() || callback == null || surfaceWidth == 0) {
            VideoRenderer.renderFrameDone(frame);
            return;
        }
        eglBase.makeCurrent();
        // A quarter-turn swaps the sides: a 1280x720 frame at rotation 90 gets aspect 720/1280 =
        // 0.5625.
        boolean rotated = frame.rotation % 180 != 0;
        float aspect = rotated ? frame.height / (float) frame.width : frame.width / (float) frame.height;
        Point size = GlRendererUtils.getDisplaySize(scalingType, aspect, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Centres the picture. For example, a 1080x1920 surface with size 1080x608 gives viewport
        // y = (1920-608)/2 = 656, with black bars from the clear above.
        GLES20.glViewport((surfaceWidth - size.x) / 2, (surfaceHeight - size.y) / 2, size.x, size.y);
        // The callback draws the frame into this viewport with both mirror flags; it alone decides
        // how mirror and mirrorOutput are used.
        callback.renderFrame(size.x, size.y, mirror, mirrorOutput);
        eglBase.swapBuffers();
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            callback.onFirstFrameRendered();
        }
        // Called after every frame that was actually drawn.
        callback.onRenderRequested();
    }

    /**
     * On the render thread: clears the view to black, so no old frame stays on it.
     */
    static void renderOnce(SurfaceViewRenderer renderer) {
        if (renderer.eglBase == null || !renderer.eglBase.hasSurface()) {
            return;
        }
        renderer.eglBase.makeCurrent();
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderer.eglBase.swapBuffers();
    }

    /**
     * The frame now on the view, read back on the render thread; null when there is none or it
     * takes longer than 2 s.
     */
    public Bitmap takeSurfaceShotIndeed() {
        Handler handler = renderHandler;
        if (handler == null) {
            return null;
        }
        FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                if (eglBase == null || !eglBase.hasSurface() || surfaceWidth == 0 || surfaceHeight == 0) {
                    return null;
                }
                eglBase.makeCurrent();
                // 4 bytes per RGBA pixel; a 1080x1920 surface needs 8,294,400 bytes.
                ByteBuffer pixels = ByteBuffer.allocateDirect(surfaceWidth * surfaceHeight * 4).order(ByteOrder.nativeOrder());
                GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                Bitmap upsideDown = PushUtils.bufferToBitmap(pixels, surfaceWidth, surfaceHeight);
                // GL rows start at the bottom of the surface.
                Matrix flip = new Matrix();
                flip.preScale(1, -1);
                // Scaling by -1 in y turns the bottom-up rows into a top-down bitmap.
                return Bitmap.createBitmap(upsideDown, 0, 0, surfaceWidth, surfaceHeight, flip, false);
            }
        });
        handler.post(task);
        try {
            // A timeout or interruption lands here and gives null; the task stays queued on the
            // render thread and may still run later.
            return task.get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            ALog.e(TAG, "takeSurfaceShot failed", e);
            return null;
        }
    }

    /**
     * Stops the render thread and releases the view's context; a frame still queued is given
     * back.
     */
    public void release() {
        final HandlerThread thread;
        final Handler handler;
        synchronized (frameLock) {
            // Clearing the fields under the lock makes later renderFrame calls give their frames
            // back at once.
            thread = renderThread;
            handler = renderHandler;
            renderThread = null;
            renderHandler = null;
            if (pendingFrame != null) {
                VideoRenderer.renderFrameDone(pendingFrame);
                pendingFrame = null;
            }
        }
        if (handler == null) {
            return;
        }
        // Both tasks run after any RenderFrameTasks already queued: first the view is cleared to
        // black, then the context is released and the looper quits.
        handler.post(new RenderOnceTask(this));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eglBase != null) {
                    eglBase.release();
                    eglBase = null;
                }
                thread.quit();
            }
        });
        try {
            // Waits at most 2 s; release returns even if the thread has not ended by then.
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        callback = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Handler handler = renderHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeSurface();
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Set on the callback thread and read by the render thread without frameLock.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Zeroed before the teardown is posted, so the render thread stops drawing into the
        // surface that is going away.
        surfaceWidth = 0;
        surfaceHeight = 0;
        Handler handler = renderHandler;
        if (handler == null) {
            return;
        }
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                if (eglBase != null) {
                    // The context is detached before its surface is released, so the surface is no
                    // longer current when EGL frees it.
                    eglBase.detachCurrent();
                    eglBase.releaseSurface();
                }
                GlRendererUtils.RendererCallback cb = callback;
                if (cb != null) {
                    cb.onSurfaceDestroyed();
                }
            }
        }, null);
        handler.post(task);
        try {
            // The surface must be gone from EGL before the view destroys it.
            task.get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            ALog.e(TAG, "surfaceDestroyed wait failed", e);
        }
    }
}
