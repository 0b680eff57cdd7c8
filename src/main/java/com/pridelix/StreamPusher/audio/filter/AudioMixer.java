/*
 * Mixes two little-endian 16-bit PCM buffers sample by sample. Each subclass supplies the rule for
 * combining two volume-scaled samples: clamping the sum, averaging, or a compressing sum.
 */
package com.pridelix.StreamPusher.audio.filter;

public abstract class AudioMixer {

    final static class ClampSumMixer extends AudioMixer {

        protected short mix(short s1, float vol1, short s2, float vol2) {
            int r = (int) (s1 * vol1) + (int) (s2 * vol2);

            // A sum that fits in 16 bits is kept; otherwise it clamps by sign. Example: r = 40000
            // gives 32767, and r = -40000 gives -32768.
            return (short) ((r ^ (r >> 31)) >> 15 != 0 ? (r >> 31 ^ 0x00007FFF) : r);
        }

    }

    final static class AverageMixer extends AudioMixer {

        protected short mix(short s1, float vol1, short s2, float vol2) {
            // Each scaled sample is halved before the add, so 20000 and 20000 give 20000.
            return (short) (((short) (int) (s1 * vol1) >> 1) + ((short) (int) (s2 * vol2) >> 1));
        }

    }

    final static class SaturatingSumMixer extends AudioMixer {

        protected short mix(short s1, float vol1, short s2, float vol2) {
            short minValue = -32768;
            short maxValue = 32767;
            int ss1 = (int) (s1 * vol1);
            int ss2 = (int) (s2 * vol2);
            // Subtracts the product over the range limit, which pulls loud pairs below the plain
            // sum. Example: 16384 and 16384 at volume 1 give 32768 - 8192 = 24576.
            int r = ss1 + ss2 - (ss1 * ss2 / ((s1 < 0 && s2 < 0) ? minValue : maxValue));
            return (short) r;
        }

    }

    public static enum MixMode {
        COMPRESS, SUM, AVERAGE
    }

    /*
     * 混合两个各自按音量缩放的 16 bit 采样
     * */
    protected abstract short mix(short pcmA, float volA, short pcmB, float volB);

    protected final byte[] mixBuffers(
            byte[] bufferA, int offsetA, float volA,
            byte[] bufferB, int offsetB, float volB,
            byte[] out, int offsetOut, int count) {
        if (out == null) {
            out = new byte[count];
            offsetOut = 0;
        }

        if (volA == 0 && volB == 0) {
            for (int i = offsetOut; i < count; i++) {
                out[i] = 0;
            }
        } else {
            // count is in bytes, so count / 2 samples are read from each buffer, low byte first.
            for (int i = 0; i < (count / 2); i++) {
                short sA = (short) ((bufferA[offsetA + (i << 1)] & 0xFF) | ((bufferA[offsetA + (i << 1) + 1] & 0xFF) << 8));
                short sB = (short) ((bufferB[offsetB + (i << 1)] & 0xFF) | ((bufferB[offsetB + (i << 1) + 1] & 0xFF) << 8));

                short result = mix(sA, volA, sB, volB);

                out[offsetOut + (i << 1)] = (byte) result;
                out[offsetOut + (i << 1) + 1] = (byte) (result >>> 8);
            }
        }

        return out;
    }
}
