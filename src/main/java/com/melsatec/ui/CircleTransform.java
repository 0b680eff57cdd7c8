/*
 * Glide transformation: it crops the largest centred square out of the source, pulling the output
 * bitmap from the pool when it can. The requested outWidth and outHeight are not used; the result
 * is always the square's size.
 */
package com.melsatec.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the centre square of an image and cuts it to a circle; the
 * corners outside the circle are transparent.
 */
public class CircleTransform extends BitmapTransformation {

    /**
     * Glide keys cached results by this; every instance returns the same id, so their outputs are
     * shared.
     */
    private static final String ID = "com.melsatec.ui.CircleTransform";

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For 300×200, size is 200 and the shift below is (−50, 0), which keeps columns 50 to 249.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // A zero-sized bitmap cannot yield a square, so it is returned as is.
        if (size <= 0) {
            return toTransform;
        }
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap may still hold old pixels; clearing it keeps the corners
            // transparent.
            result.eraseColor(Color.TRANSPARENT);
        }

        // CLAMP tiling means nothing outside the source's edges is ever sampled inside the circle.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the source so that its centre square lands on the output.
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return ID;
    }
}
