/*
 * Stand-in for libadapter's resampler (AudioResampler's natives), device code that can't be had:
 * the same job done in Java. 8- or 16-bit PCM, mono or stereo in (the channel and width codes of
 * AudioFormat), linear interpolation to the output rate, mono/stereo and width out.
 */
package natives;

import com.pridelix.StreamPusher.audio.filter.AudioResampler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioResampler.class)
public class ShadowAudioResampler {
    /**
     * The state is static because the natives are static, so only one resampler is active at a
     * time.
     */
    private static int inRate;
    private static int inChannels;
    private static int inWidth;
    private static int outRate;
    private static int outChannels;
    private static int outWidth;
    /** Input position of the next output sample, carried from one call to the next. */
    private static double position;
    /** The last input frame of the previous call, per output channel. */
    private static int[] last;

    private static int channels(int code) {
        // Any channel code other than 4 is taken as stereo.
        return code == 4 ? 1 : 2;
    }

    private static int width(int code) {
        // Any width code other than 0 is taken as 16-bit.
        return code == 0 ? 1 : 2;
    }

    @Implementation
    protected static void resamplerInit(int inSampleRate, int inChCode, int inWidthCode, int outSampleRate, int outChCode,
                                        int outWidthCode) {
        inRate = inSampleRate;
        inChannels = channels(inChCode);
        inWidth = width(inWidthCode);
        outRate = outSampleRate;
        outChannels = channels(outChCode);
        outWidth = width(outWidthCode);
        // Both are reset so a new stream does not interpolate from the last frame of the previous
        // one.
        position = 0;
        last = null;
    }

    private static int sample(byte[] in, int frame, int channel) {
        // Mono input serves every output channel from its single channel.
        int c = Math.min(channel, inChannels - 1);
        int at = (frame * inChannels + c) * inWidth;
        if (inWidth == 1) {
            // 8-bit samples are unsigned around 128, and the shift puts them on the 16-bit scale:
            // 255 gives 127 << 8 = 32512.
            return ((in[at] & 0xFF) - 128) << 8;
        }
        // The data is little-endian. Only the high byte keeps its sign, so 00 80 gives -32768.
        return (short) ((in[at] & 0xFF) | (in[at + 1] << 8));
    }

    private static int mono(byte[] in, int frame) {
        return inChannels == 1 ? sample(in, frame, 0) : (sample(in, frame, 0) + sample(in, frame, 1)) / 2;
    }

    private static int value(byte[] in, int frame, int channel) {
        return outChannels == 1 ? mono(in, frame) : sample(in, frame, channel);
    }

    @Implementation
    protected static int resamplerConvert(byte[] in, byte[] out) {
        // A trailing partial frame is ignored, and before init (rates 0) nothing is produced.
        int frames = inRate <= 0 || outRate <= 0 ? 0 : in.length / (inChannels * inWidth);
        if (frames == 0) {
            return 0;
        }
        // The step is the number of input frames per output frame; 48000 to 44100 gives about
        // 1.088.
        double step = (double) inRate / outRate;
        int frameBytes = outChannels * outWidth;
        int written = 0;
        // pos is relative to this call's frames; -1 is the last frame of the previous call.
        double pos = last == null ? Math.max(position, 0) : position;
        // The loop stops before the last frame because interpolation needs frame i + 1; that frame
        // is carried over in last instead.
        while (pos < frames - 1 && written + frameBytes <= out.length) {
            int i = (int) Math.floor(pos);
            double t = pos - i;
            for (int c = 0; c < outChannels; c++) {
                int a = i < 0 ? last[c] : value(in, i, c);
                int b = value(in, i + 1, c);
                // For example, t = 0.25 between 100 and 200 gives 125.
                int v = (int) Math.round(a + (b - a) * t);
                if (outWidth == 1) {
                    out[written++] = (byte) ((v >> 8) + 128);
                } else {
                    out[written++] = (byte) v;
                    out[written++] = (byte) (v >> 8);
                }
            }
            pos += step;
        }
        // For example, 4 frames with step 1.5 write at 0 and 1.5 and stop at 3.0, which leaves
        // position -1.0, the last frame of this call.
        position = pos - frames;
        last = new int[outChannels];
        for (int c = 0; c < outChannels; c++) {
            // last is kept in the output channel layout, so it feeds the next call's interpolation
            // directly.
            last[c] = value(in, frames - 1, c);
        }
        return written;
    }

    @Implementation
    protected static void resamplerRelease() {
        inRate = 0;
        outRate = 0;
        // The rates are zeroed, so a convert before the next init returns 0.
        last = null;
    }
}
