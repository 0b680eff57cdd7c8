/*
 * Holds a decoder lock and a codec field that nothing here sets; stop runs the parent stop, then
 * waits for the lock.
 */
package com.pridelix.StreamPusher.audio;

import android.media.MediaCodec;

import com.pridelix.StreamPusher.PlayerEvents;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public final class AudioPipe extends PlayerEvents {
    private final Object decoderLock = new Object();
    private MediaCodec mCodec = null;

    public AudioPipe(AudioBuffer audioBuffer) {
        new MediaCodec.BufferInfo();
    }

    @Override
    public final synchronized void stop() {
        ALog.d("AudioHwDecoder", "stop ...");
        super.stop();
        // Waits until no other thread holds the decoder lock.
        synchronized (decoderLock) {
        }
    }
}
