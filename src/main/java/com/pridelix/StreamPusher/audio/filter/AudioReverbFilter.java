/*
 * Applies reverb to microphone PCM through the static AudioReverb engine. While the engine is
 * initialised, each packet is processed into reverbBuffer and replaced by a new packet holding the
 * result; otherwise packets pass through. setLevel turns the engine on or off, and a format change
 * reinitialises it when the push state has a positive reverb level.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public final class AudioReverbFilter extends BaseAudioFilter {

    private AudioFormat format = null;

    private byte[] reverbBuffer = null;

    private void allocateReverb() {
        if (format != null && !AudioReverb.isInited()) {
            // Holds 2048 frames: 1024 times the frame size, shifted left by one. Example: two
            // channels of 2 bytes give 8192 bytes.
            reverbBuffer = new byte[1024 * (format.channelNum * format.byteWidth) << 1];
            AudioReverb.init(format);
        }
    }

    private static void freeReverb() {
        if (AudioReverb.isInited()) {
            AudioReverb.release();
        }
    }

    public AudioReverbFilter() {
    }

    @Override
    protected final Packet processPacket(Packet packet) {
        Packet outPacket = null;
        int write = -1;

        if (AudioReverb.isInited()) {
            if (format == null) {
                ALog.e("AudioReverbFilter", "error , mFormat is null");
            } else {
                // The third argument is a frame count; for example, 4096 bytes of 2-byte stereo
                // give 1024 frames.
                write = AudioReverb.process(packet.array(), packet.getReadPos(), packet.remaining() / format.byteWidth / format.channelNum, reverbBuffer);
            }

            // A non-positive result keeps the original packet.
            if (write > 0) {
                outPacket = PacketPool.obtainPooled(write);
                outPacket.putBytesRange(reverbBuffer, 0, write);
                packet.recycle();
            } else {
                outPacket = packet;
            }
        } else {
            outPacket = packet;
        }
        return outPacket;
    }

    @Override
    protected final AudioFormat processFormat(AudioFormat format) {
        if (format != null) {
            if (!format.matches(this.format)) {
                this.format = format;

                int level = SPManager.getPushState().audioReverbLevel;
                if (level > 0) {
                    if (AudioReverb.isInited()) {
                        freeReverb();
                    }
                    allocateReverb();
                }
            }
        }
        return format;
    }

    public final synchronized void setLevel(int level) {
        // Clamps to 0..5: -3 frees the engine and reports 0, and 8 sets and reports 5. Allocation
        // needs a known format, so before the first format arrives only the level is set.
        level = level > 0 ? level : 0;
        if (level > 0) {
            allocateReverb();
            level = level > 5 ? 5 : level;
            AudioReverb.setLevel(level);
        } else {
            freeReverb();
            level = 0;
        }

        ErrorReport event = ErrorReportFactory.create(5006);
        event.data = level;
        event.send();
    }

    @Override
    protected final void reset() {
        freeReverb();
    }
}
