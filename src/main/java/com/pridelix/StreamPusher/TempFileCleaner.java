package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.utils.AudioEffector;

import java.io.File;

/**
 * Deletes files whose last dot-separated part is "tmp" in the Recorder folder under the app
 * storage directory.
 */
final class TempFileCleaner implements Runnable {

    TempFileCleaner(StreamPusherManager pManager) {
    }

    @Override
    public final void run() {
        File lFile = AudioEffector.getStorageDir(StreamPusherManager.appContext);
        if (lFile != null) {
            File lRecorderDir = new File(lFile, "Recorder");
            if (lRecorderDir.exists()) {
                // listFiles returns null when the path cannot be listed, and the length read below
                // would then throw.
                File[] lArray = lRecorderDir.listFiles();
                int l = lArray.length;
                for (int i = 0; i < l; i++) {
                    String[] lRsp = lArray[i].getName().split("\\.");
                    // Needs at least two parts, so a file named just "tmp" is kept while "a.tmp"
                    // is deleted.
                    if ((lRsp.length > 1) && (lRsp[(lRsp.length - 1)].equals("tmp"))) {
                        lArray[i].delete();
                    }
                }
                return;
            }
        }
    }
}
