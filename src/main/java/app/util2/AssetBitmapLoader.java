package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import com.melsatec.application.FeihuZhiboApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes small bitmaps from assets (the level badges "level/rank_N.png"), keeping them in a
 * memory cache because list rows ask for the same few badges over and over, and saves captured
 * photos as JPEG files.
 */
public class AssetBitmapLoader {

    /**
     * Capacity is 1 MiB in bytes, enough for many small badges.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    private AssetBitmapLoader() {
    }

    /** The bitmap at assetPath, or null when the asset does not exist or cannot be decoded. */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        Bitmap cached = CACHE.get(assetPath);
        if (cached != null) {
            // Cached bitmaps are shared by every row that shows them, so callers must not recycle
            // or draw into them.
            return cached;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                CACHE.put(assetPath, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            // Missing assets are not cached, so each later call tries to open them again.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes bitmap as "fileName.jpg" into the app's pictures directory (external when mounted,
     * else internal) and returns the file path, or null when writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return null;
        }
        Context context = FeihuZhiboApplication.getInstance();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when storage is mounted, hence the internal
            // fallback below.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. A failed compress returns null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
