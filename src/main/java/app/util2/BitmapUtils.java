/*
 * Reads image files into bitmaps, checks bitmap dimensions, and computes target sizes whose sides
 * lie between a minimum and a maximum pixel bound, keeping the aspect ratio where both bounds
 * allow it. isLargeEnough reads the dimensions through the Bundle from getBitmapInfo, and
 * calculateScaledSize returns its result in the nested Size holder.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

public class BitmapUtils {
    public static Bitmap decodeFile(String imgPath) {
        return BitmapFactory.decodeFile(imgPath);
    }

    public static Bundle getBitmapInfo(Bitmap bitmap) {
        if (bitmap != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", bitmap.getWidth());
            bundle.putInt("height", bitmap.getHeight());
            return bundle;
        }
        return null;
    }

    /**
     * True only when both sides exceed 60 pixels; a null bitmap yields a null Bundle and so false.
     * A 61x61 bitmap passes, a 60x100 one does not.
     */
    public static boolean isLargeEnough(Bitmap bitmap) {
        Bundle bundle = getBitmapInfo(bitmap);
        if (bundle != null) {
            int bitmapWidth = bundle.getInt("width");
            int bitmapHeight = bundle.getInt("height");
            if (bitmapWidth > 60 && bitmapHeight > 60)
                return true;
        }
        return false;
    }

    public static Size calculateScaledSize(float width, float height, float maxPixel, float minPixel) {

        //非法输入，返回最小size
        if (width <= 0 || height <= 0) {
            return new Size((int) minPixel, (int) minPixel);
        }

        //计算新尺寸保证width <= maxPixel && height <= maxPixel && width >= minPixel && height
        // >= minPixel
        boolean needSwap = false;
        float newWidth = 0;
        float newHeight = 0;

        // The longer side is handled as newWidth and the shorter as newHeight, so one pair of
        // checks covers both orientations; equal sides take the swap path and are swapped back
        // unchanged.
        if (height < width) {
            newWidth = width;
            newHeight = height;
        } else {
            newWidth = height;
            newHeight = width;
            needSwap = true;
        }

        // A short side below minPixel takes precedence over a long side above maxPixel, and the
        // long side is then capped at maxPixel, which can change the ratio. Example: 50x20 with
        // max 800 and min 100 gives factor 5, so 250x100.
        if (newHeight < minPixel) { //存在太小的边
            float factor = minPixel / newHeight;
            newWidth = newWidth * factor > maxPixel ? maxPixel : newWidth * factor;
            newHeight = minPixel;
        } else if (newWidth > maxPixel) { //存在太大的边
            float factor = maxPixel / newWidth;
            if (newHeight * factor < minPixel) {
                newWidth = maxPixel;
                newHeight = minPixel;
            } else {
                newWidth = maxPixel;
                newHeight = newHeight * factor;
            }
        }

        //恢复宽高
        if (needSwap) {
            float swap = newWidth;
            newWidth = newHeight;
            newHeight = swap;
        }

        // The casts drop the fractional part.
        return new Size((int) newWidth, (int) newHeight);
    }

    public static class Size {
        public int width = 0;
        public int height = 0;

        public Size(int w, int h) {
            width = w;
            height = h;
        }
    }
}
