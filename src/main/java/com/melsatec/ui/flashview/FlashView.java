/*
 * Animates a loaded FlashDataParser by posting tick every 1000 / frameRate ms; each tick advances
 * frame, and at the end it wraps to frame 0 or stops once the loop count runs out. load or reload
 * must succeed before play, which ignores any other name. Each frame is sized by the scale and
 * centred.
 */
package com.melsatec.ui.flashview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a frame animation from the assets (see FlashDataParser for the files): load or reload one
 * by name and folder, play it a number of times (0: until stop()), drawn centred at the scale set.
 * The event callback hears START, every FRAME, each MARK frame, ONELOOPEND and STOP.
 */
public class FlashView extends View {

    private FlashDataParser data;
    private FlashDataParser.FlashEventCallback callback;
    private int frame;
    private int loopsLeft;
    private boolean playing;
    private float frameScaleX = 1f;
    private float frameScaleY = 1f;
    private final Rect dst = new Rect();

    /**
     * With three frames and play(name, 2): frames 0, 1 and 2 show, then ONELOOPEND, loopsLeft goes
     * from 2 to 1 and frame 0 shows again; at the next end loopsLeft reaches 0 and stop() ends
     * playback. A count of 0 or below never decrements, so it loops until stop().
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (frame + 1 < data.frames.size()) {
                showFrame(frame + 1);
            } else {
                event(FlashDataParser.FlashViewEvent.ONELOOPEND);
                if (loopsLeft > 0 && --loopsLeft == 0) {
                    stop();
                    return;
                }
                showFrame(0);
            }
            // The callback may call stop() during FRAME or MARK, so the next tick is posted only
            // while playback is still on.
            if (playing) {
                postDelayed(this, 1000 / data.frameRate);
            }
        }
    };

    public FlashView(Context context) {
        super(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the animation unless it is already the loaded one; false if it cannot be read. */
    public boolean load(String animName, String dir) {
        if (data != null && data.animName.equals(animName)) {
            return true;
        }
        return reload(animName, dir);
    }

    /** Stops what plays and reads the animation again. */
    public boolean reload(String animName, String dir) {
        // stop() runs before data is replaced, so no pending tick reads the new frames, and STOP
        // still names the old animation.
        stop();
        data = FlashDataParser.parse(getContext(), animName, dir);
        // frame goes back to 0 because the new animation may have fewer frames; if data is null,
        // onMeasure gives 0 and onDraw draws nothing.
        frame = 0;
        requestLayout();
        invalidate();
        return data != null;
    }

    /** Plays the loaded animation of that name loopTimes times, 0 for until stop(). */
    public void play(String animName, int loopTimes) {
        if (data == null || !data.animName.equals(animName)) {
            return;
        }
        // Clearing the pending tick keeps a second play() from running two ticks at once at double
        // speed.
        removeCallbacks(tick);
        loopsLeft = loopTimes;
        playing = true;
        event(FlashDataParser.FlashViewEvent.START);
        showFrame(0);
        if (playing) {
            postDelayed(tick, 1000 / data.frameRate);
        }
    }

    public void stop() {
        removeCallbacks(tick);
        if (playing) {
            playing = false;
            event(FlashDataParser.FlashViewEvent.STOP);
        }
    }

    public void setScale(float scaleX, float scaleY) {
        frameScaleX = scaleX;
        frameScaleY = scaleY;
        requestLayout();
        invalidate();
    }

    public void setEventCallback(FlashDataParser.FlashEventCallback callback) {
        this.callback = callback;
    }

    private void showFrame(int index) {
        frame = index;
        invalidate();
        event(FlashDataParser.FlashViewEvent.FRAME);
        if (data.marks.containsKey(index)) {
            event(FlashDataParser.FlashViewEvent.MARK);
        }
    }

    private void event(FlashDataParser.FlashViewEvent event) {
        // Each event carries the frame index current when it is sent; only MARK carries a mark
        // name.
        if (callback != null && data != null) {
            callback.onEvent(event, new FlashDataParser.FlashEventData(data.animName, frame,
                    event == FlashDataParser.FlashViewEvent.MARK ? data.marks.get(frame) : null));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending tick is removed; playing stays set and no STOP is reported.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap first = data == null ? null : data.frames.get(0);
        // A 100 x 50 first frame at scale 1.5 x 2 measures 150 x 100 plus padding, then
        // resolveSize fits it to the parent's spec.
        int w = first == null ? 0 : Math.round(first.getWidth() * frameScaleX);
        int h = first == null ? 0 : Math.round(first.getHeight() * frameScaleY);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.frames.get(frame);
        int w = Math.round(bitmap.getWidth() * frameScaleX);
        int h = Math.round(bitmap.getHeight() * frameScaleY);
        // Each frame is centred on its own scaled size: a view 200 wide with w 150 gives left 25.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        dst.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, dst, null);
    }
}
