/*
 * A View that draws a light grey full ring and, over it, an orange arc whose sweep is progress/max
 * of a turn, from twelve o'clock clockwise. setMax and setProgress store a value and call
 * invalidate, so the next onDraw shows it.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A round progress bar: a grey ring with the part done drawn over it from the top, clockwise. */
public class CBProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    private int progress;

    public CBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 8 dp, converted to pixels by the screen density.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulling the ring in by half the stroke keeps the whole stroke inside the view.
        float inset = paint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        // Sweep is 360·progress/max from −90° (the top); 25 of 100 gives 90°, a quarter. A max of
        // 0 or less counts as 1.
        canvas.drawArc(ring, -90, 360f * progress / Math.max(1, max), false, paint);
    }
}
