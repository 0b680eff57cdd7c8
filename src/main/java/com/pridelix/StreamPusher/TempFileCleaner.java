/*
 * Deletes files whose name ends in a "tmp" extension from the Recorder folder under the storage
 * directory. It does nothing when either folder is absent.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.utils.AudioEffector;

import java.io.File;

final class TempFileCleaner implements Runnable {

    TempFileCleaner(StreamPusherManager pManager) {
    }

    @Override
    public final void run() {
        File storageDir = AudioEffector.getStorageDir(StreamPusherManager.appContext);
        if (storageDir != null) {
            File recorderDir = new File(storageDir, "Recorder");
            if (recorderDir.exists()) {
                File[] files = recorderDir.listFiles();
                int count = files.length;
                for (int i = 0; i < count; i++) {
                    // The name is split on dots. For example, "a.mp4.tmp" gives [a, mp4, tmp] and
                    // is deleted, while "tmp" gives one part and is kept.
                    String[] nameParts = files[i].getName().split("\\.");
                    if ((nameParts.length > 1) && (nameParts[(nameParts.length - 1)].equals("tmp"))) {
                        files[i].delete();
                    }
                }
                return;
            }
        }
    }
}
