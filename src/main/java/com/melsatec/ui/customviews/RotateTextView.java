package com.melsatec.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned by a fixed angle about its centre, for the version ribbon of the update
 * dialog.
 */
public class RotateTextView extends TextView {
    /**
     * A negative angle turns counter-clockwise.
     */
    private static final float DEGREES = -45f;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore keeps the rotation from reaching whatever draws on this canvas afterwards.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
