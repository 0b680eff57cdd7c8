/*
 * Relays the TextureView's surface-texture events to a list of RenderCallbacks. Each event hands
 * the callbacks a fresh RenderHolder from getSurfaceHolder, which binds the texture to a player as
 * a Surface. The setters feed a MeasureHelper and request a layout, and onMeasure applies the
 * helper's result. Rotation is both measured and applied to the view with setRotation. No surface
 * state is cached here: isAvailable tells whether a callback added late should hear of a live
 * texture.
 */
package com.renvavan.mediaplayer.sdk.lib.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Renders into a TextureView. The picture is scaled to the view, so playback need not wait for a
 * resize; the view turns with the video, and its current frame can be taken as a bitmap.
 */
public class TextureRenderView extends TextureView implements IRenderView {
    private final MeasureHelper measureHelper = new MeasureHelper();
    /**
     * Copy-on-write, so callbacks can be added or removed during a relay; each loop walks a
     * snapshot.
     */
    private final List<RenderCallback> callbacks = new CopyOnWriteArrayList<>();

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceCreated(getSurfaceHolder(), width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                for (RenderCallback callback : callbacks) {
                    // TextureView reports no pixel format, so 0 stands in the format argument.
                    callback.onSurfaceChanged(getSurfaceHolder(), 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(getSurfaceHolder());
                }
                // Returning true tells TextureView to release the SurfaceTexture itself after this
                // call, so callbacks can't use it once they return.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** A holder for the current surface texture (none yet before it is available). */
    public RenderHolder getSurfaceHolder() {
        // The texture is captured when the holder is made, so a holder taken before the texture
        // exists binds a null surface even if it is used later.
        final SurfaceTexture texture = getSurfaceTexture();
        return new RenderHolder() {
            @Override
            public IRenderView getRenderView() {
                return TextureRenderView.this;
            }

            @Override
            public void bindToMediaPlayer(IMediaPlayer mp) {
                if (mp != null) {
                    // Each bind wraps the texture in a new Surface.
                    mp.setSurface(texture == null ? null : new Surface(texture));
                }
            }
        };
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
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
        // The helper measures in the video's orientation, and setRotation turns the drawn view
        // about its centre, so at 90 degrees the laid-out width shows as height on screen.
        measureHelper.setVideoRotation(degree);
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    /** A callback added while the surface texture exists hears of it at once. */
    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (isAvailable()) {
            // Only the creation is replayed, with the view's current size, because no size change
            // is cached.
            callback.onSurfaceCreated(getSurfaceHolder(), getWidth(), getHeight());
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
}
