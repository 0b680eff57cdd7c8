package com.melsatec.Models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture in the photo picker: a gallery image (imageId, imagePath, thumbnailPath from the media
 * store) or a camera shot held only as a bitmap. Two gallery items with the same imagePath are
 * equal, so a selection survives a rescan of the gallery.
 */
public class ImageItem {

    /**
     * This is the most the longer side of a decoded picture may measure.
     */
    private static final int MAX_SIDE = 1280;

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    private Bitmap bitmap;

    /**
     * The stored bitmap, else the picture at imagePath decoded once and scaled down by powers of two
     * until its longer side is at most 1280 px. Null when there is neither.
     */
    public Bitmap getBitmap() {
        // The decoded bitmap is cached, so later calls return the same one. If decoding gives
        // null, the next call tries again.
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This pass reads only the size of the picture and allocates no pixels.
            BitmapFactory.decodeFile(imagePath, bounds);
            int sample = 1;
            // A 4000x3000 picture goes from 4000 to 2000 to 1000, so sample is 4 and it decodes at
            // about 1000x750. An unreadable size skips the loop, so sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An item without a path equals only itself, so two camera shots are never equal.
        if (!(o instanceof ImageItem) || imagePath == null) {
            return false;
        }
        return imagePath.equals(((ImageItem) o).imagePath);
    }

    @Override
    public int hashCode() {
        // The hash follows equals. Because imagePath is public, changing it while the item is in a
        // HashSet or HashMap stops lookups from finding it.
        return imagePath != null ? imagePath.hashCode() : System.identityHashCode(this);
    }
}
