/*
 * Base video processor that keeps a mode, a mirror flag and two frame listeners. The listener
 * fields are assigned under lock, which is separate from the instance monitor used by the
 * synchronized camera, filter and watermark methods. Those methods, like setPreProcessHandler and
 * setPreviewView, have empty bodies in this class. The nested types define the frame listener that
 * receives Packets, an empty FrameSink, and callbacks for changes to the preview rectangle, mirror
 * and zoom.
 */
package com.pridelix.StreamPusher;

import android.graphics.Rect;

import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

import java.util.List;

public class VideoProcessor {
    private int mode = 0;
    private boolean mirrored = false;
    /**
     * Held by setPrimaryListener and setSecondaryListener while they assign the listener fields.
     */
    protected final Object lock = new Object();
    /**
     * Both listeners start null, and the setters accept null.
     */
    public FrameListener primaryListener = null;
    public FrameListener secondaryListener = null;

    public final int getMode() {
        return this.mode;
    }

    public final VideoProcessor setMode(int pMode) {
        this.mode = 1;
        return this;
    }

    public final boolean isMirrored() {
        return this.mirrored;
    }

    public final VideoProcessor setMirrored(boolean pMirrored) {
        this.mirrored = pMirrored;
        return this;
    }

    public synchronized void pause() {
    }

    public synchronized void hideWaterMarkTime() {
    }

    public synchronized void switchCamera() {
    }

    public synchronized void hideWaterMarkLogo() {
    }

    public synchronized void reset() {
    }

    public synchronized void setFilter(BaseFilter pGlFilter) {
    }


    public synchronized void setFilterList(List pFilters) {
    }

    public synchronized void setFilterType(SPManager.FilterType pFilterType) {
    }

    public void setPreProcessHandler(SPManager.PreProcessHandler pPreProcessCallback) {
    }

    public synchronized void showWaterMarkTime(float xOffset, float yOffset, float displayWidth, int color, float alpha) {
    }

    public synchronized void setWatermarkParameters(String pPath, float pPctX, float pPctY, float pWidth, float pHeight, float pAlpha) {
    }

    public synchronized void setZoom(int pSize) {
    }

    public synchronized void setStyleFilterModel(String model, int level) {
    }

    public synchronized void close() {
    }

    public synchronized void flipCamera() {
    }

    public synchronized void setFlash(int flash) {
    }

    public synchronized void setCameraOption(int key, boolean isSet) {
    }

    public void setPrimaryListener(FrameListener pFrameListener) {
        synchronized (this.lock) {
            if (pFrameListener != null) {
                boolean lIgnore = pFrameListener.ready;
            }
            this.primaryListener = pFrameListener;
        }
    }

    public void setSecondaryListener(FrameListener pFrameListener) {
        synchronized (this.lock) {
            this.secondaryListener = pFrameListener;
        }
    }

    /**
     * Accepts every packet here. Subclasses can override it because it is neither final nor
     * static.
     */
    public boolean acceptFrame(Packet pPacket) {
        return true;
    }

    public void setPreviewView(SPSurfaceView pPreviewView) {
    }

    public static abstract class FrameListener {
        /**
         * Starts false, and no code in this class sets it.
         */
        public boolean ready = false;

        public abstract void onFrame(Packet packet);
    }

    public static abstract class FrameSink {
    }

    /**
     * Callbacks that carry a new preview rectangle, a mirror state and a zoom direction.
     */
    public static abstract interface ViewCallback {
        public abstract void onRectChange(Rect rect);

        public abstract void onMirrorChange(boolean mirror);

        public abstract void onZoomChange(boolean zoomIn);
    }
}
