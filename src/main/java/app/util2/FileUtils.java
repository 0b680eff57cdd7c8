/*
 * Copies asset trees out of the APK to storage, and reads text files. copyAssetsToExternal roots
 * the target under external storage. copyAssetDir walks the asset listing and hands file entries
 * to copyAssetFile, which streams the bytes through copyStream. readFileToString opens a file and
 * collects its text through readStream. Failures are printed and reported as false or null rather
 * than thrown.
 */
package app.util2;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Any exception, such as the one from a null path, is swallowed and reported as false.
     */
    public static boolean fileExists(String path) {
        boolean found = false;
        try {
            File f = new File(path);
            found = f.exists();
        } catch (Exception e) {

        }

        return found;
    }

    public static boolean copyAssetsToExternal(AssetManager assetManager, String assetsPath,
                                               String localPath) {
        // Returns false without copying when external storage is not mounted; localPath is joined
        // under the external storage root with a slash.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 存在SDcard ,则复制到SDcard中
            return copyAssetDir(assetManager, assetsPath, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + localPath);
        }

        return false;
    }

    public static boolean copyAssetDir(AssetManager assetManager, String assetDir,
                                       String localDir) {
        boolean success = true;
        try {
            String[] files = assetManager.list(assetDir);
            File outDir = new File(localDir);
            outDir.mkdirs();
            for (String asset : files) {
                // An entry whose name contains a dot is copied as a file; any other name is
                // treated as a subdirectory and recursed into.
                if (asset.contains(".")) {
                    // The &= keeps going after a failed entry, so the remaining entries are still
                    // copied while the final result becomes false.
                    success &= copyAssetFile(assetManager, assetDir + "/" + asset,
                            localDir + "/" + asset);
                } else {
                    success &= copyAssetDir(assetManager, assetDir + "/" + asset,
                            localDir + "/" + asset);
                }
            }
        } catch (Exception e) {
            // An exception while listing aborts the remaining entries of this directory and marks
            // it as failed.
            success = false;
            e.printStackTrace();
        }
        return success;

    }

    public static boolean copyAssetFile(AssetManager assetManager,
                                        String sourceName, String destName) {
        boolean success = true;
        try {
            InputStream in = assetManager
                    .open(sourceName);
            File destFile = new File(destName);
            // The destination's parent directory must already exist; copyAssetDir creates it with
            // mkdirs before copying.
            destFile.createNewFile();
            OutputStream out = new FileOutputStream(destName);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read signals end of stream with -1.
        while (true) {
            len = input.read(buffer);
            if (len == -1) {
                break;
            }
            output.write(buffer, 0, len);
        }
    }

    /**
     * 以字符串的形式将指定的文本文件内容返回
     *
     * @param filename
     * @return
     */
    public static String readFileToString(String filename) {

        File file = new File(filename);
        String content = null;

        // Returns null for a path that is not an existing regular file, or when the read fails.
        if (file.isFile()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                content = readStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * 以字节流的方式读取文本文件，读取出错时返回null
     *
     * @param is
     * @return
     */
    private static String readStream(InputStream is) {
        String result = null;
        StringBuilder sb = null;
        try {
            // The bytes of all chunks are collected and decoded once with the platform default
            // charset.
            byte[] buffer = new byte[8096];
            sb = new StringBuilder();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int readCount = -1;
            // The loop stops on a read count of 0 as well as at end of stream.
            while ((readCount = is.read(buffer)) > 0) {
                bos.write(buffer, 0, readCount);
            }
            sb.append(bos.toString());
        } catch (IOException e) {
            // Clearing the builder makes the method return null after an IOException instead of
            // partial text.
            sb = null;
        }
        if (sb != null) {
            result = sb.toString();
        }
        return result;
    }
}
