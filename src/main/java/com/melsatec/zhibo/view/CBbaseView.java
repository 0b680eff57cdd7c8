/*
 * Transparent SurfaceView, kept on top of the window, that a background thread redraws in a loop:
 * lock the canvas, clear it, let the subclass draw through drawFrame, post it, then sleep
 * renderDelay milliseconds. Surface creation starts the thread and surface destruction ends it and
 * waits for it; start and stop do the same by hand. The running flag is the only link between the
 * caller's thread and the render loop, and setRenderRate changes the pause between frames.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/***********************************************
 * 功能描述：可回收的SurfaceView
 ***********************************************/
public abstract class CBbaseView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public static final int RATE_NORMAL = 0;
    public static final int RATE_SLOW = 1;
    public static final int RATE_FAST = 2;
    SurfaceHolder holder;
    Paint paint;
    Thread renderThread;
    /**
     * Pause in milliseconds after each posted frame; 50 ms caps drawing at about 20 frames per
     * second, less the time drawFrame takes.
     */
    private long renderDelay = 50;
    boolean running;

    public CBbaseView(Context context) {
        this(context, null);
    }

    public CBbaseView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CBbaseView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // With the translucent format and a per-frame clear, drawing above other content lets
        // views beneath show through every cleared pixel.
        setZOrderOnTop(true);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new Thread is made each time because a finished Thread cannot be started again.
        renderThread = new Thread(this);
        running = true;
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("surfaceDestroyed");
        running = false;
        // Joining after clearing running waits for the current frame and sleep to end, so the loop
        // does not lock the surface after it is gone.
        if(renderThread != null && renderThread.isAlive()) {
            try {
                renderThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        Canvas canvas = null;
        while(running) {
            try {
                canvas = holder.lockCanvas();
                // lockCanvas gives null when the surface is not usable, and the loop ends instead
                // of spinning on it.
                if (canvas == null) break;
                // CLEAR resets the buffer to fully transparent pixels, so no earlier frame remains
                // under the new drawing.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawFrame(canvas, paint);//这个才是最核心的绘画方法，锁定canvas，绘制canvas，最后解锁canvas
            } finally {
                // Unlocking in finally keeps the surface from staying locked if drawFrame throws;
                // the exception still ends the thread.
                if(canvas != null) holder.unlockCanvasAndPost(canvas);
            }

            try {
                // Sleeping after the unlock means the canvas is never held during the pause.
                Thread.sleep(renderDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /*调取canvas进行绘制*/
    protected abstract void drawFrame(Canvas canvas, Paint paint);

    /*停止当前线程执行*/
    public void stop() {
        try {
            // stop sleeps one frame delay on the calling thread before clearing the flag and does
            // not join, so a frame may still be in progress when it returns.
            Thread.sleep(renderDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        running = false;
    }

    public void start() {
        renderThread = new Thread(this);
        running = true;
        renderThread.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void setRenderRate(int rate) {
        // Only the three rate constants change the delay; for example 2 gives 30 ms, about 33
        // frames per second at most, while negative or unknown values keep the current delay.
        if(rate < 0) return;
        switch (rate) {
            case RATE_NORMAL:
                renderDelay = 50;
                break;
            case RATE_SLOW:
                renderDelay = 100;
                break;
            case RATE_FAST:
                renderDelay = 30;
                break;
        }
    }
}
