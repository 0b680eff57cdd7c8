/*
 * Relays the SurfaceHolder's create, change and destroy events to a list of RenderCallbacks. Each
 * event wraps the holder in a new Holder, through which a callback binds the surface to a player
 * with setDisplay. The setters pass video geometry to a MeasureHelper and request a layout, and
 * onMeasure applies the helper's result. The latest surface, format and size are cached, so a
 * callback added later still gets the events it missed.
 */
package com.renvavan.mediaplayer.sdk.lib.renderview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Renders into a SurfaceView. The surface is resized to the video, so playback waits for that
 * resize. A SurfaceView can't be drawn turned, so rotation is left to the player.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private final MeasureHelper measureHelper = new MeasureHelper();
    /**
     * Copy-on-write, so a callback may add or remove callbacks while an event is being relayed;
     * each loop walks a snapshot.
     */
    private final List<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /** Set while the surface exists. */
    private SurfaceHolder surfaceHolder;
    /**
     * False from creation until the first surfaceChanged; only after that are format and the
     * surface size replayed.
     */
    private boolean sizeKnown;
    private int format;
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                sizeKnown = false;
                for (RenderCallback callback : callbacks) {
                    // The size is not known at creation, so 0, 0 is passed, and the real size
                    // follows in onSurfaceChanged.
                    callback.onSurfaceCreated(new Holder(SurfaceRenderView.this, holder), 0, 0);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolder = holder;
                sizeKnown = true;
                SurfaceRenderView.this.format = format;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(new Holder(SurfaceRenderView.this, holder), format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared before the callbacks run, so a callback added from now on gets no replay
                // of this surface.
                surfaceHolder = null;
                sizeKnown = false;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(new Holder(SurfaceRenderView.this, holder));
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are ignored, which keeps the last known size. setFixedSize makes the
        // surface buffer the video's size, and the surfaceChanged that follows is the resize that
        // playback waits for.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    /** A callback added while the surface exists hears of it at once. */
    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (surfaceHolder != null) {
            callback.onSurfaceCreated(new Holder(this, surfaceHolder), surfaceWidth, surfaceHeight);
            // The change is replayed only once surfaceChanged has given a format and size for the
            // current surface.
            if (sizeKnown) {
                callback.onSurfaceChanged(new Holder(this, surfaceHolder), format, surfaceWidth, surfaceHeight);
            }
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    private static final class Holder implements RenderHolder {
        private final SurfaceRenderView view;
        private final SurfaceHolder surfaceHolder;

        /**
         * A Holder keeps the SurfaceHolder of the event it was made for, and bindToMediaPlayer
         * hands that holder to the player.
         */
        Holder(SurfaceRenderView view, SurfaceHolder surfaceHolder) {
            this.view = view;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public IRenderView getRenderView() {
            return view;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setDisplay(surfaceHolder);
            }
        }
    }
}
