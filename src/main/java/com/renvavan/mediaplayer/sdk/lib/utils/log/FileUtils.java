/*
 * Static file and storage helpers used by the file logger: choosing a storage folder, summing
 * folder sizes, listing files oldest first and reading free space from StatFs.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /**
     * Prefers the app-specific external files folder when external storage is mounted or not
     * removable, and falls back to the app's data folder. It returns null for a null Context or
     * when neither path is available.
     */
    public static File getStorageDir(Context context) {
        File ret = null;
        if (context != null) {
            String path = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File fileExter = context.getExternalFilesDir(null);
                if (fileExter != null) {
                    path = fileExter.getPath();
                }
            }

            if (path == null) {
                path = context.getApplicationInfo().dataDir;
            }

            if (path != null) {
                ret = new File(path);
            }
        }

        return ret;
    }

    /**
     * 获得目录大小，path是完整路径
     */
    public static long getDirSize(String path) {

        // Counts file lengths recursively through subfolders; a path that is not a folder yields
        // 0.
        long ret = 0;

        File dir = new File(path);

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (File file1 : files) {
                if (file1.isDirectory()) {
                    ret += getDirSize(file1.getPath());
                } else {
                    ret += file1.length();
                }
            }
        }

        return ret;
    }

    /**
     * Returns the folder's entries sorted by last-modified time, oldest first, or null when the
     * path is not a folder.
     */
    public static File[] listSortedFiles(String dir) {
        File[] ret = null;
        File path = new File(dir);

        if (!path.isDirectory()) {

        } else {
            ret = path.listFiles();

            Arrays.sort(ret, new FileModifiedComparator());
        }

        return ret;
    }

    public static long getDataAvailableSize() {
        // 取得数据目录路径
        File pathFile = Environment.getDataDirectory();
        // Computes the free bytes available to the app on the data partition as block size times
        // available blocks, using the int-based StatFs getters.
        android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
        // 获取每个block的SIZE
        long blockSize = statfs.getBlockSize();
        // 获取可供程序使用的Block的数量
        long availableBlocks = statfs.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * Works like getDataAvailableSize but for any path, using the long StatFs getters on API 18
     * and later and the int ones on older releases.
     */
    public static long getAvailableSize(File path) {
        android.os.StatFs statfs = new android.os.StatFs(path.getPath());
        // 获取每个block的SIZE
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getBlockSizeLong() : statfs.getBlockSize();
        // 获取可供程序使用的Block的数量
        long availableBlock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getAvailableBlocksLong() : statfs.getAvailableBlocks();
        return blockSize * availableBlock;
    }

    static class FileModifiedComparator implements Comparator {
        public int compare(Object o1, Object o2) // 从旧到新
        {
            return compareModified((File) o1, (File) o2);
        }

        public int compareModified(File file1, File file2) {
            // The long difference is reduced to its sign rather than cast to int, which could
            // overflow for far-apart timestamps; e.g. a file 5000 ms newer gives 1.
            long diff = file1.lastModified() - file2.lastModified();
            return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
        }

        public boolean equals(Object object) {
            return true;
        }
    }
}
