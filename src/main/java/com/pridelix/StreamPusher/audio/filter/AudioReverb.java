package com.pridelix.StreamPusher.audio.filter;

/**
 * The native reverb effect: one engine for the process, set up for one PCM format, with a level
 * from 1 to 5.
 */
final class AudioReverb {
    private static boolean inited = false;

    private AudioReverb() {
    }

    /**
     * Every method locks the class, so release never runs during process.
     */
    static synchronized void init(AudioFormat format) {
        // Only the first format counts; later calls with another format are ignored until release.
        if (!inited) {
            reverbInit(format.sampleRate, format.channelNum, format.byteWidth);
            inited = true;
        }
    }

    static synchronized boolean isInited() {
        return inited;
    }

    static synchronized void setLevel(int level) {
        // A level set before init is dropped, not kept, so it must be set again after init.
        if (inited) {
            reverbSetLevel(level);
        }
    }

    /**
     * Processes frames of PCM from in at offset into out; returns the bytes written to out.
     */
    static synchronized int process(byte[] in, int offset, int frames, byte[] out) {
        // Before init this returns 0 and out is left as it is.
        return inited ? reverbProcess(in, offset, frames, out) : 0;
    }

    static synchronized void release() {
        if (inited) {
            reverbRelease();
            // After this, init can set the engine up again with a new format.
            inited = false;
        }
    }

    private static native void reverbInit(int sampleRate, int channels, int byteWidth);

    private static native void reverbSetLevel(int level);

    private static native int reverbProcess(byte[] in, int offset, int frames, byte[] out);

    private static native void reverbRelease();
}
