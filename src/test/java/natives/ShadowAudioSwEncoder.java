/*
 * Stand-in for libadapter's AAC encoder (AudioSwEncoder's natives), codec code that can't be had:
 * a plain encoder. It asks for 1024 samples per frame, as AAC does, and answers each with a frame
 * of the size the configured bitrate gives (silence, all zero bytes).
 */
package natives;

import com.pridelix.StreamPusher.audio.AudioSwEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioSwEncoder.class)
public class ShadowAudioSwEncoder {
    private long handle;
    private int sampleRate;
    private int channels;
    private int bitrate;

    @Implementation
    protected long initAudio(int sampleRate, int channels, int bitrate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitrate = bitrate;
        // Each init on this instance gets a new handle, never 0.
        return ++handle;
    }

    @Implementation
    protected int getInputSize(long handle) {
        // The size is 1024 samples per channel at 2 bytes each, so stereo asks for 4096 bytes.
        return 1024 * channels * 2;
    }

    @Implementation
    protected int encodeAudio(long handle, byte[] pcm, int length, byte[] out) {
        // Bytes per second times 1024 / rate: 128000 bps at 44100 Hz gives 16000 * 1024 / 44100 =
        // 371. The long keeps the product from overflowing, and the max calls avoid a zero rate
        // and an empty frame.
        int size = (int) Math.max(1, (long) bitrate / 8 * 1024 / Math.max(1, sampleRate));
        // A frame is never larger than out can hold.
        size = Math.min(size, out.length);
        java.util.Arrays.fill(out, 0, size, (byte) 0);
        return size;
    }

    @Implementation
    protected void uninitAudio(long handle) {
    }
}
