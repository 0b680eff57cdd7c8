/*
 * Clips an ImageView's drawing to a circle, oval or rounded rectangle that is rebuilt from the
 * view's current size on every draw; setType and setRoundRadius only store the choice and request
 * a redraw.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn in a round (TYPE_CIRCLE, the default), oval (TYPE_OVAL) or rounded-corner
 * (TYPE_ROUND, as the home banner sets) outline.
 */
public class ZQImageViewRoundOval extends ImageView {
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_OVAL = 2;
    public static final int TYPE_ROUND = 3;

    private int type = TYPE_CIRCLE;
    /**
     * Ten density-independent pixels converted to pixels; setRoundRadius instead takes pixels as
     * given.
     */
    private float roundRadius = 10 * getResources().getDisplayMetrics().density;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_ROUND) {
            clip.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        } else if (type == TYPE_OVAL) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            // Centred, with a radius of half the shorter side: a 200x100 view gets radius 50 at
            // (100, 50).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
