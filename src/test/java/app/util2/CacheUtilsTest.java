/*
 * Checks CacheUtils on the app's cache directory: the total counts files in subfolders, clearCache
 * deletes them, and formatSize moves up a unit every 1024.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void cacheSizeCountsNestedFilesAndClearCacheEmptiesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File nested = new File(context.getCacheDir(), "img/thumbs");
        nested.mkdirs();
        write(new File(context.getCacheDir(), "a.bin"), 1024);
        write(new File(nested, "b.bin"), 512);

        // 1024 + 512 = 1536 bytes = 1.5 KB, printed as "1.50KB"; the 512 bytes count only if the
        // nested folder is included.
        assertEquals("1.50KB", CacheUtils.getTotalCacheSize(context));

        CacheUtils.clearCache(context);
        assertFalse(new File(context.getCacheDir(), "a.bin").exists());
        // After clearing, the total is 0 and prints as "0K".
        assertEquals("0K", CacheUtils.getTotalCacheSize(context));
    }

    @Test
    public void formatSizeStepsBy1024() {
        // 1023 bytes is below one KB and still prints "0K".
        assertEquals("0K", CacheUtils.formatSize(1023));
        // 2 * 1024 * 1024 bytes is exactly 2 MB, giving "2.00MB"; the GB case passes a double,
        // 1.25 times 1024 cubed.
        assertEquals("2.00MB", CacheUtils.formatSize(2 * 1024 * 1024));
        assertEquals("1.25GB", CacheUtils.formatSize(1.25 * 1024 * 1024 * 1024));
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds the given number of zero bytes; only its length matters.
            out.write(new byte[bytes]);
        }
    }
}
