/*
 * Thread that calls AudioSource.readAudio over and over until the source's volatile running flag
 * is false.
 */
package com.pridelix.StreamPusher.audio;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

final class AudioSourceThread extends Thread {
    private AudioSource source;

    AudioSourceThread(AudioSource audioSource, String str) {
        super(str);
        this.source = audioSource;
    }

    @Override
    public final void run() {
        // Priority -1 is one step more favorable than the Android default of 0.
        android.os.Process.setThreadPriority(-1);
        while (this.source.running) {
            AudioSource.readAudio(this.source);
        }
        ALog.d("AudioSource", "exiting ..." + this);
    }
}
