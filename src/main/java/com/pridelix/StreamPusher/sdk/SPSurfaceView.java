/*
 * Camera preview view that turns touches into camera commands through a ViewCallback proxy. A
 * two-finger pinch sends zoom-in or zoom-out steps, and lifting a single finger sends a focus
 * rectangle when the current config is in manual focus mode. With no proxy, or with automatic
 * control switched off, events go to the base renderer unchanged. takeSurfaceShot returns the base
 * class's capture.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.camera.CameraUtils;
import com.pridelix.StreamPusher.rtc.SurfaceViewRenderer;

/**
 * 单指抬起时对焦
 * 双指捏合缩放
 */
public class SPSurfaceView extends SurfaceViewRenderer {

    private VideoProcessor.ViewCallback mCameraProxy = null;
    private boolean mAutoCameraControl = true;

    public SPSurfaceView(Context context) {
        super(context);
    }

    public SPSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SPSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置摄像头控制回调，用于对焦和缩放
     */
    public void setCameraProxy(VideoProcessor.ViewCallback proxy) {
        this.mCameraProxy = proxy;
    }


    // 两个手指之间的上一次距离
    private float oldDist = 1f;

    /**
     * Straight-line distance between the first two pointers, for example dx 3 and dy 4 give 5;
     * called only when more than one pointer is down.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled events return true, which keeps this view receiving the rest of the gesture.
        boolean result = true;
        if (mCameraProxy == null || !mAutoCameraControl) {
            result = super.onTouchEvent(event);
        } else {

            if (event.getPointerCount() != 1) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // 副点按下
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = getFingerSpacing(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newDist = getFingerSpacing(event);
                        // Any widening since the last MOVE sends one zoom-in step and any
                        // narrowing one zoom-out step; an equal distance sends nothing.
                        if (newDist > oldDist) {
                            //放大
                            mCameraProxy.onZoomChange(true);
                        } else if (newDist < oldDist) {
                            //缩小
                            mCameraProxy.onZoomChange(false);
                        }
                        oldDist = newDist;
                        break;
                }
            } else {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The focus mode is read from the manager at each lift, so the current mode
                    // always applies.
                    if (SPManager.getConfig().isCameraManualFocusMode()) {

                        Rect rect;

                        // The tap is normalised to the view size, so (540, 960) in a 1080 by 1920
                        // view gives (0.5, 0.5) before CameraUtils maps it to a focus rectangle.
                        float rx = event.getX() / getWidth();
                        float ry = event.getY() / getHeight();
                        rect = CameraUtils.getFocusRect(getContext(), rx, ry, 1.0f);
                        mCameraProxy.onRectChange(rect);
                    }
                }
            }
        }
        return result;
    }

    public boolean isAutoCameraControl() {
        return mAutoCameraControl;
    }

    /**
     * 是否自动进行焦点设置和镜头控制
     */
    public void setAutoCameraControl(boolean auto) {
        mAutoCameraControl = auto;
    }

    public Bitmap takeSurfaceShot() {
        return takeSurfaceShotIndeed();
    }

}
