/*
 * Blurs and optionally tints bitmaps as a Glide transformation using the RenderScript blur
 * intrinsic. The constructor turns radii above the intrinsic's limit into a sampling factor.
 * transform draws the source, shrunk by that factor, through the color filter, then blurs it and
 * scales it back up. getId feeds radius and color into the cache key.
 */
package com.melsatec.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.FloatRange;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransform extends BitmapTransformation {

    /**
     * Largest radius the blur intrinsic accepts; bigger blurs are reached by downscaling first.
     */
    public static final float MAX_RADIUS = 25.0f;
    public static final float DEFAULT_RADIUS = 25.0f;
    private static final String ID = "org.example.glide.BlurTransformation";

	private static final float NO_SCALE = 1.0F;
    // 图片缩放比例
    private float sampling = NO_SCALE;

	private Context context;
	private float radius = DEFAULT_RADIUS;
	private int color;

    /**
     * For radius 50, sampling becomes 2 and radius 25, so blurring a half-size image by 25
     * approximates a full-size blur of about 50.
     */
    public BlurTransform(Context context, @FloatRange(from = 0.0) float radius, int color) {
        super(context);
        this.context=context;
        // 超出最大模糊半径，记录图片缩放比例
        if (radius > MAX_RADIUS) {
            this.sampling = radius / MAX_RADIUS;
            this.radius = MAX_RADIUS;
        } else {
            this.radius = radius;
        }
        this.color=color;
    }

    public BlurTransform(Context context, @FloatRange(from = 0.0) float radius) {
        this(context,radius,0);
    }

    public BlurTransform(Context context) {
        this(context,DEFAULT_RADIUS);
    }


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

		boolean sameSize=this.sampling==NO_SCALE;

		// 缩放后的宽和高
		int scaledWidth = sameSize?toTransform.getWidth():(int) (toTransform.getWidth() / sampling);
		int scaledHeight = sameSize?toTransform.getHeight():(int) (toTransform.getHeight() / sampling);
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// 从图片池取指定大小的Bitmap
		Bitmap bitmap = pool.get(scaledWidth, scaledHeight, config);
		// 图片池中没有可用的Bitmap时新建
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
		}
		// 将原始位图缩小后绘制到bitmap
		Canvas canvas = new Canvas(bitmap);
		// The canvas is shrunk so the full-size source drawn at 0,0 exactly fills the smaller
		// bitmap.
		if (this.sampling != NO_SCALE) {
			canvas.scale(NO_SCALE / this.sampling, NO_SCALE / this.sampling);
		}

		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 蒙上一张颜色,给图片调色
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

		// With the default color 0 the SRC_ATOP filter leaves pixels unchanged; an opaque color
		// replaces each pixel's color while keeping its alpha.
		canvas.drawBitmap(toTransform, 0, 0, paint);

        RenderScript renderScript=RenderScript.create(context);

		// The blur reads src and writes dest, an allocation of the same type; U8_4 matches the
		// four bytes per pixel of ARGB_8888.
		Allocation src= Allocation.createFromBitmap(renderScript,bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		Allocation dest=Allocation.createTyped(renderScript,src.getType());
		ScriptIntrinsicBlur scriptIntrinsicBlur=ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		scriptIntrinsicBlur.setInput(src);
		scriptIntrinsicBlur.setRadius(radius);
		scriptIntrinsicBlur.forEach(dest);
		dest.copyTo(bitmap);

		// The RenderScript context is created and destroyed on every call, so nothing is kept
		// between transforms.
		renderScript.destroy();
		// The result is scaled back to the source's size, not to outWidth and outHeight.
		if(!sameSize){
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, toTransform.getWidth(), toTransform.getHeight(), true);
			bitmap.recycle();
			bitmap = scaleBitmap;
		}
		return bitmap;
	}


    @Override
    public String getId() {
        // Glide keys cached results by this id, for example ID followed by -25.0-0 with the
        // defaults.
        StringBuilder stringBuilder = new StringBuilder(ID);
        stringBuilder.append('-').append(radius).append('-').append(color);
        return stringBuilder.toString();
    }

    public static class Builder {

        /**
         * Defaults match the two-argument constructor: radius 25 and color 0.
         */
        private float radius = 25f;
        private int color = 0;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public float getRadius() {
            return radius;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public int getColor() {
            return color;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public BlurTransform build() {
            return new BlurTransform(context, radius, color);
        }
    }
}
