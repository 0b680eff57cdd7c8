/*
 * Holds two unrelated groups of helpers. Static file-system helpers find a storage directory,
 * report free space, sum a directory tree's size and list files oldest first; FileLogUtil uses
 * them to place and trim its logs. Each instance controls the platform echo canceler, noise
 * suppressor and gain control for one audio session. The instance keeps at most one object per
 * effect: enable creates it only if the device supports it and none exists yet, and disable
 * releases it and clears the field so enable can run again. Every effect method returns this so
 * calls can be chained.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class AudioEffector {

    /**
     * The id must be the audio session the effects should act on; every create call below passes
     * it unchanged.
     */
    public AudioEffector(int id) {
        sessionId = id;
    }

    /**
     * Creates the directory if needed and returns the bytes free to the app as block size times
     * available blocks; for example, 4096-byte blocks with 1000 free give 4,096,000. The static
     * synchronized lock stops two callers from running mkdirs and the query at the same time.
     */
    public static synchronized long ensureDirAndGetFreeSpace(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * Uses the app's external files directory when external storage is mounted or not removable
     * and that directory exists. Otherwise it falls back to the app's private data directory. A
     * null context gives null.
     */
    public static File getStorageDir(Context context) {
        String path = null;
        if (context == null) {
            return null;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            || !Environment.isExternalStorageRemovable()) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null)
                path = dir.getPath();
        }
        if (path == null) {
            path = context.getApplicationInfo().dataDir;
        }
        File dir = null;
        if (path != null) {
            dir = new File(path);
        }
        return dir;
    }

    /**
     * Recursively adds the lengths of all regular files under the path. A path that is not a
     * directory counts as 0.
     */
    public static long getDirSize(String dir) {
        long totalSize = 0;
        File f = new File(dir);
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    totalSize += getDirSize(files[i].getPath());
                } else {
                    totalSize += files[i].length();
                }
            }
        }
        return totalSize;
    }

    /**
     * Sorts the entries oldest first by modification time, so index 0 is the oldest and the last
     * index is the newest. A path that is not a directory returns null.
     */
    public static File[] listFilesSortedByTime(String dir) {
        File[] files = null;
        File file = new File(dir);
        if (file.isDirectory()) {
            files = file.listFiles();
            Arrays.sort(files, new FileTimeComparator());
        }
        return files;
    }

    /**
     * Logs and returns without change if the device has no echo canceler or one is already held.
     * The descriptor is logged only when create succeeds.
     */
    public AudioEffector enableAEC() {
        boolean aecAvailable = AcousticEchoCanceler.isAvailable();
        if (!aecAvailable) {
            Log.e(TAG, "enableAEC isAvailable false");
        } else if (aec != null) {
            Log.e(TAG, "Already enable AEC !");
        } else {
            aec = AcousticEchoCanceler.create(sessionId);
            if (aec != null) {
                Log.i(TAG, "enableAEC " + sessionId);
                aec.setEnabled(true);
                AudioEffect.Descriptor descriptor = aec.getDescriptor();
                Log.i(TAG, "AcousticEchoCanceler name: " + descriptor.name +
                    ", implementor: " + descriptor.implementor +
                    ", uuid: " + descriptor.uuid);
            }
        }
        return this;
    }

    /**
     * Disabling before releasing the effect and then nulling the field lets a later enableAEC
     * create a fresh instance.
     */
    public AudioEffector disableAEC() {
        if (aec != null) {
            aec.setEnabled(false);
            aec.release();
            aec = null;
        }
        return this;
    }

    /**
     * Follows the same check, create, enable and log sequence as enableAEC, but for the noise
     * suppressor held in ans.
     */
    public AudioEffector enableNS() {
        boolean ansAvailable = NoiseSuppressor.isAvailable();
        if (!ansAvailable) {
            Log.e(TAG, "enableANS isAvailable false");
        } else if (ans != null) {
            Log.e(TAG, "Already enable ANS !");
        } else {
            ans = NoiseSuppressor.create(sessionId);
            if (ans != null) {
                Log.i(TAG, "enableANS " + sessionId);
                ans.setEnabled(true);
                AudioEffect.Descriptor descriptor = ans.getDescriptor();
                Log.i(TAG, "NoiseSuppressor name: " + descriptor.name +
                    ", implementor: " + descriptor.implementor +
                    ", uuid: " + descriptor.uuid);
            }
        }
        return this;
    }

    public AudioEffector disableNS() {
        if (ans != null) {
            ans.setEnabled(false);
            ans.release();
            ans = null;
        }
        return this;
    }

    /**
     * Follows the same sequence as enableAEC, but for automatic gain control held in agc.
     */
    public AudioEffector enableAGC() {
        boolean agcAvailable = AutomaticGainControl.isAvailable();
        if (!agcAvailable) {
            Log.e(TAG, "enableAGC isAvailable false");
        } else if (agc != null) {
            Log.e(TAG, "Already enable AGC !");
        } else {
            agc = AutomaticGainControl.create(sessionId);
            if (agc != null) {
                Log.i(TAG, "enableAGC " + sessionId);
                agc.setEnabled(true);
                AudioEffect.Descriptor descriptor = agc.getDescriptor();
                Log.i(TAG, "AutomaticGainControl name: " + descriptor.name +
                    ", implementor: " + descriptor.implementor +
                    ", uuid: " + descriptor.uuid);
            }
        }
        return this;
    }

    public AudioEffector disableAGC() {
        if (agc != null) {
            agc.setEnabled(false);
            agc.release();
            agc = null;
        }
        return this;
    }

    /**
     * 时间先后顺序比较器
     */
    static final class FileTimeComparator implements Comparator<Object> {
        @Override
        public final int compare(Object arg0, Object arg1) {
            // Returns only the sign of the long difference instead of casting it to int, because a
            // cast could overflow and flip the order for timestamps far apart.
            File f0 = (File) arg0;
            File f1 = (File) arg1;
            long diff = f0.lastModified() - f1.lastModified();
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public final boolean equals(Object arg0) {
            return true;
        }
    }

    private int sessionId = 0;
    /**
     * A null field means that effect is not active for this session.
     */
    private AcousticEchoCanceler aec = null;
    private NoiseSuppressor ans = null;
    private AutomaticGainControl agc = null;

    private static final String TAG = "AudioEffector";
}
