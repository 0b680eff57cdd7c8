/*
 * loadImage looks in the shared cache and answers at once on a hit; on a miss it queues a job on
 * the pool that decodes the thumbnail, then the original, through decode, caches any result and
 * posts the callback. decode samples the file down by powers of two and applies its EXIF rotation.
 * A failed load still calls back, with a null bitmap, and is not cached, so the next request tries
 * again.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local photos for the picker grids: decodes the thumbnail file when there is one, else the
 * photo itself scaled down to about a third of the screen width, on background threads, and
 * keeps the results in a memory cache shared by all instances. The callback runs on the main
 * thread with params[0] = path, so a recycled ImageView can check its tag before showing it.
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Sized in bytes: the cap is an eighth of the heap limit (min with Integer.MAX_VALUE keeps the
     * int cast in range) and each entry weighs its pixel bytes, e.g. a 360x480 ARGB_8888 bitmap
     * counts 360*4*480 = 691,200.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    /**
     * Three workers with an unbounded queue, so extra requests wait instead of being rejected;
     * daemon threads do not hold the process open.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Lets even the core threads end after 30 s idle.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadImage(Context context, final ImageView imageView, final String thumbPath,
                          final String path, final ImageCallback callback) {
        // The key is the original path when given, else the thumbnail path; with neither there is
        // nothing to load and the callback never runs.
        final String key = TextUtils.isEmpty(path) ? thumbPath : path;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            // A hit calls back on the caller's thread, passing path as on the background route.
            if (callback != null) {
                callback.imageLoaded(imageView, cached, path);
            }
            return;
        }
        // The target is a third of the screen width, at least 100 px, e.g. 360 on a screen 1080 px
        // wide.
        final int targetSize = Math.max(100, context.getResources().getDisplayMetrics().widthPixels / 3);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The thumbnail is tried only if it exists as a file; a missing or undecodable one
                // falls back to the original.
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile()) {
                    bitmap = decode(thumbPath, targetSize);
                }
                if (bitmap == null && !TextUtils.isEmpty(path)) {
                    bitmap = decode(path, targetSize);
                }
                final Bitmap result = bitmap;
                // Null results stay out of the cache, so a later call retries; the callback still
                // runs, with a null bitmap.
                if (result != null) {
                    CACHE.put(key, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoaded(imageView, result, path);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String file, int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bounds first; a file that is not a decodable image yields no size and
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles sampleSize while the shorter side still reaches targetSize at the next step:
        // 4000x3000 with target 360 goes 1, 2, 4, 8 and stops since 3000/16 = 187 < 360, decoding
        // about 500x375.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = rotationOf(file);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself; it is recycled only when a new bitmap
        // replaced it.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int rotationOf(String file) {
        try {
            int orientation = new ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are applied; mirrored orientations and unreadable EXIF
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
