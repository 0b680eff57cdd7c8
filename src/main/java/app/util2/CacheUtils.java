/*
 * Measures and deletes app cache and data directories. getTotalCacheSize uses recursive getDirSize
 * to sum the internal cache and, when external storage reports MEDIA_MOUNTED, the external cache,
 * then turns the byte count into text with formatSize. clearCache deletes those cache trees
 * recursively, directories included. The other clear methods and clearAll remove only the direct
 * entries of each directory, through clearDirContents.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 获取缓存大小
     *
     * @param context 用于获取内置缓存
     * @return 所有缓存的总和
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getDirSize(context.getCacheDir());
        // 判断是否有sd卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 存在SDcard ,则将SDcard中的数据添加到缓存中
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 获取文件大小
     *
     * @param dir
     * @return 文件的字节数
     * @throws Exception
     */
    public static long getDirSize(File dir) throws Exception {
        // Recursion adds the file lengths of every nested directory. A null dir, or one whose
        // listFiles returns null, throws inside the try; the trace is printed and the bytes summed
        // so far are returned, so a missing external cache counts as 0.
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += getDirSize(files[i]); // 如果其中有子目录，则递归算出子目录的总大小
                } else {
                    dirSize += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * 清除缓存
     *
     * @param context
     */
    public static void clearCache(Context context) {
        // The cache directory itself is deleted as well, not only its contents.
        deleteRecursive(context.getCacheDir()); // 清除内置存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 存在SDcard ,则将SDcard中的数据删除
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * Depth-first: children are deleted before their directory, and the first child that fails
     * stops the walk and returns false without deleting the parent. A null resource returns false;
     * a plain file is simply deleted.
     */
    private static boolean deleteRecursive(File resource) {
        if (resource == null) return false;
        // 递归删除目录中的子目录下
        if (resource != null && resource.isDirectory()) {
            String[] children = resource.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(resource, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return resource.delete();
    }

    /**
     * 格式化缓存字节大小
     *
     * @param size 缓存字节大小
     * @return 格式化后的String文本
     */
    public static String formatSize(double size) {
        // Units step by 1024, and each shown value is rounded half-up to two places. Examples: 500
        // bytes is below 1 KB and gives 0K, 1536 gives 1.50KB, and 5242880 gives 5.00MB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Deletes the files directly inside the internal cache directory (not
     * removing the directory itself).
     */
    public static void clearInternalCache(Context context) {
        clearDirContents(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        // The path is built from the package name under /data/data instead of being requested from
        // the Context.
        clearDirContents(new File(
                "/data/data/" + context.getPackageName() + "/databases"));
    }

    public static void clearSharedPrefs(Context context) {
        clearDirContents(new File(
                "/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    public static void clearDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    public static void clearFilesDir(Context context) {
        clearDirContents(context.getFilesDir());
    }

    /**
     * Deletes the files directly inside the external cache directory (not
     * removing the directory itself)
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 存在SDcard ,则将SDcard中的数据删除
            clearDirContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the files directly inside the given directory path.
     *
     * @param dir The directory path.
     */
    public static void clearDirectory(String dir) {
        clearDirContents(new File(dir));
    }

    /**
     * Clears, in order, the internal cache, the external cache, the databases, the shared
     * preferences and the files directory, then each extra path. Each step removes only direct
     * entries.
     */
    public static void clearAll(Context context, String... paths) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        for (String path : paths) {
            clearDirectory(path);
        }
    }

    /**
     * @param dir The directory whose entries are deleted
     */
    private static void clearDirContents(File dir) {
        // A null target, a missing target or one that is not a directory is left alone without
        // error.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();

        // Each delete result is ignored. File.delete removes a directory only when it is empty, so
        // non-empty subdirectories remain.
        for (File file : files) {
            file.delete();
        }
    }
}
