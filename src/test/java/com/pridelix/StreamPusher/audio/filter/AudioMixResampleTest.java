/*
 * Tests two audio filters by feeding them 16-bit PCM packets and reading what they emit through
 * one collector. The collector's onPacket appends each output packet to out, so each test reads
 * out.get(0) after sending its input; onEnd and onData are ignored. pcm packs shorts into a pooled
 * packet as little-endian bytes, and sample reads them back from the packet's read position.
 */
package com.pridelix.StreamPusher.audio.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The audio filters the push rests on: microphone and music mixed, music resampled. */
@RunWith(RobolectricTestRunner.class)
public class AudioMixResampleTest {
    /**
     * Output packets in the order the filters emit them.
     */
    private final List<Packet> out = new ArrayList<Packet>();

    private final FilterSink collector = new FilterSink() {
        @Override
        public void onPacket(Object data) {
            out.add((Packet) data);
        }

        @Override
        public void onEnd(boolean outside) {
        }

        @Override
        public void onData(Object data) {
        }
    };

    /**
     * Low byte first: 1000 (0x03E8) becomes 0xE8, 0x03, and -1000 becomes 0x18, 0xFC.
     */
    private static Packet pcm(short... samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        Packet packet = PacketPool.obtainPooled(bytes.length);
        packet.putBytesRange(bytes, 0, bytes.length);
        return packet;
    }

    private static short sample(Packet packet, int i) {
        int at = packet.getReadPos() + 2 * i;
        // The low byte is masked because Java bytes are signed; the high byte keeps its sign, so
        // 0x18, 0xFC reads back as -1000.
        return (short) ((packet.array()[at] & 0xFF) | (packet.array()[at + 1] << 8));
    }

    @Test
    public void musicIsMixedUnderTheMicrophoneAndClamped() {
        VolumeFilter mixer = new VolumeFilter();
        mixer.getOutput().addListener(collector);
        mixer.start();
        // Only the microphone port is told the format; the music packet is sent first, and the
        // output is read after the microphone packet.
        mixer.getMicPort().onData(new AudioFormat(44100, 1, 2));
        mixer.getBgmPort().onPacket(pcm((short) 500, (short) 500, (short) 10000, (short) -200));
        mixer.getMicPort().onPacket(pcm((short) 1000, (short) -1000, (short) 30000, (short) 100));

        // Music at its default 0.8 is added to the microphone at 1.0; the sum is clamped to 16 bits.
        Packet mixed = out.get(0);
        // Four samples of two bytes each.
        assertEquals(8, mixed.remaining());
        // 1000 + 0.8·500 = 1400; the next is -1000 + 400 = -600.
        assertEquals(1400, sample(mixed, 0));
        assertEquals(-600, sample(mixed, 1));
        // 30000 + 0.8·10000 = 38000, past 32767, so it is clamped.
        assertEquals(32767, sample(mixed, 2));
        // 100 + 0.8·(-200) = 100 - 160 = -60.
        assertEquals(-60, sample(mixed, 3));
    }

    @Test
    public void musicAt22kIsResampledTo44kInWholeChunks() {
        AudioResamplerFilter resampler = new AudioResamplerFilter(null);
        resampler.getOutputHub().addListener(collector);
        // Input is 22050 Hz mono, a ramp rising by 10 per sample.
        resampler.getSinkListener().onData(new AudioFormat(22050, 1, 2));
        short[] ramp = new short[1500];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = (short) (10 * i);
        }
        resampler.getSinkListener().onPacket(pcm(ramp));

        // One chunk of 1024 samples is converted; the other 476 wait for the next packet.
        assertEquals(1, out.size());
        Packet converted = out.get(0);
        int samples = converted.remaining() / 2;
        // Doubling 1024 input samples gives 2048; the range allows up to 8 fewer.
        assertTrue("samples " + samples, samples >= 2040 && samples <= 2048);
        assertEquals(0, sample(converted, 0));
        // Output sample 1 falls halfway between inputs 0 and 10, so 5.
        assertEquals(5, sample(converted, 1));
        assertEquals(10, sample(converted, 2));
        // At twice the rate, output 1000 matches input 500, and 10 × 500 = 5000.
        assertEquals(5000, sample(converted, 1000));
    }
}
