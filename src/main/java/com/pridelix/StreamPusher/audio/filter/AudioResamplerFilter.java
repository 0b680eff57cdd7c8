/*
 * Converts the BGM stream to the output format in fixed chunks of 1024 input frames. processFormat
 * sizes the buffers and initialises the static AudioResampler for each new input format.
 * processPacket fills chunks from incoming packets and carries any partial chunk to the next call
 * in inBuffer. It returns all chunks converted in one call as a single packet, or null when
 * nothing was converted, and until a format arrives packets pass through unchanged.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.util.Log;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.Iterator;
import java.util.LinkedList;

public final class AudioResamplerFilter extends BaseAudioFilter {

    enum ResamplerState {
        IDLE, INITED
    }

    private AudioFormat inFormat = null;
    private AudioFormat outFormat = null;

    private ResamplerState state = ResamplerState.IDLE;

    private int chunkSize = 2048;

    private byte[] inBuffer = null;
    private byte[] tempBuffer = null;
    private byte[] outBuffer = null;
    private int pendingBytes = 0;

    /**
     * Holds the converted chunks of one processPacket call and is emptied before that call
     * returns.
     */
    private LinkedList outputQueue = new LinkedList();

    /**
     * The argument is not used; a default output format stands until setOutFormat replaces it.
     */
    public AudioResamplerFilter(AudioFormat format) {
        this.outFormat = new AudioFormat(44100, 1, 2);
    }

    @Override
    public final Packet processPacket(Packet packet) {
        Packet outPacket = null;

        if (state == ResamplerState.INITED) {
            // True when there are enough bytes to complete the pending chunk. Example with
            // 4096-byte chunks, 1000 pending bytes and an 8000-byte packet: the first pass takes
            // 3096 bytes, the second takes 4096, and the last 808 become the new pending bytes.
            if (packet.remaining() >= (chunkSize - pendingBytes)) {
                if (pendingBytes > 0) {
                    // The pending bytes move to the front of tempBuffer so the first chunk is
                    // completed after them.
                    System.arraycopy(inBuffer, 0, tempBuffer, 0, pendingBytes);
                }
                int convertedBytes = 0;
                while (true) {
                    int gap = chunkSize - pendingBytes;

                    if (packet.remaining() >= gap) {
                        System.arraycopy(packet.array(), packet.getReadPos(), tempBuffer, pendingBytes, gap);
                        packet.setReadPos(packet.getReadPos() + gap);
                        // After the first chunk, later chunks start at offset 0 and need a full
                        // chunkSize.
                        pendingBytes = 0;
                        int count = AudioResampler.convert(tempBuffer, outBuffer);
                        if (count > 0) {
                            Packet converted = PacketPool.obtainPooled(count);
                            converted.putBytesRange(outBuffer, 0, count);
                            outputQueue.add(converted);
                            convertedBytes += count;
                        } else {
                            Log.e("AudioResamplerFilter", "AudioResampler convert error");
                        }
                    } else {
                        // The remainder, possibly zero bytes, is kept at the start of inBuffer and
                        // the packet is recycled, so this branch always consumes the whole input.
                        System.arraycopy(packet.array(), packet.getReadPos(), inBuffer, 0, packet.remaining());
                        pendingBytes = packet.remaining();
                        packet.setReadPos(packet.getReadPos() + packet.remaining());
                        packet.recycle();
                        break;
                    }
                }

                if (convertedBytes > 0) {
                    // A single chunk is returned as it is; several chunks are copied into one
                    // packet of the summed size, and each is then recycled.
                    if (outputQueue.size() == 1) {
                        outPacket = (Packet) outputQueue.get(0);
                    } else if (outputQueue.size() > 1) {
                        outPacket = PacketPool.obtainPooled(convertedBytes);

                        Iterator it = outputQueue.iterator();
                        while (it.hasNext()) {
                            Packet p = (Packet) it.next();

                            outPacket.putBytesRange(p.array(), p.getReadPos(), p.remaining());
                            p.recycle();
                        }
                    }
                    outputQueue.clear();
                }
            } else {
                // Too few bytes for a chunk: they are appended after the pending bytes and null is
                // returned, so nothing goes downstream.
                System.arraycopy(packet.array(), packet.getReadPos(), inBuffer, pendingBytes, packet.remaining());
                pendingBytes += packet.remaining();
                packet.setReadPos(packet.getReadPos() + packet.remaining());
                packet.recycle();
            }
        } else {
            // Without an initialised resampler the packet passes through unchanged.
            outPacket = packet;
        }

        return outPacket;
    }

    @Override
    protected final AudioFormat processFormat(AudioFormat fmt) {
        if (fmt != null) {
            // Only a new input format reinitialises. The resampler state is static, so it is
            // released before init with the new pair.
            if (!fmt.matches(inFormat)) {
                inFormat = fmt;

                ALog.i("AudioResamplerFilter", "doFormatChanged resamle from mInFormat sampleRate : "
                        + inFormat.sampleRate + ", channelNum : " + inFormat.channelNum + ", byteWidth: "
                        + inFormat.byteWidth);
                ALog.i("AudioResamplerFilter", "doFormatChanged resamle to mOutFormat sampleRate : "
                        + outFormat.sampleRate + ", channelNum : " + outFormat.channelNum + ", byteWidth: "
                        + outFormat.byteWidth);

                if (AudioResampler.isInitialized()) {
                    AudioResampler.release();
                }
                AudioResampler.init(inFormat, outFormat);

                /*
                 * One chunk holds 1024 PCM samples of the input format.
                 * */
                chunkSize = inFormat.byteWidth * inFormat.channelNum << 10;
                inBuffer = new byte[chunkSize];
                tempBuffer = new byte[chunkSize];
                // Output room is at least four times the input chunk, for example 4096 * 4 = 16384
                // bytes, and at least twice the converted size of one chunk, which leaves headroom
                // when converting up.
                int convertedSize = (int) ((1024L * outFormat.sampleRate / inFormat.sampleRate + 1)
                        * outFormat.channelNum * outFormat.byteWidth);
                outBuffer = new byte[Math.max((inFormat.channelNum << 10) * (inFormat.byteWidth << 2),
                        convertedSize * 2)];
                // Pending bytes belong to the old format and are dropped.
                pendingBytes = 0;
                state = ResamplerState.INITED;
            }
        }
        return fmt;
    }

    public final void setOutFormat(AudioFormat format) {
        if (format != null) {
            this.outFormat = format;
        }
    }

    @Override
    protected final void reset() {
        // The state returns to IDLE only when the resampler was initialised; pending bytes and
        // queued chunks are dropped either way.
        if (AudioResampler.isInitialized()) {
            AudioResampler.release();
            state = ResamplerState.IDLE;
        }
        pendingBytes = 0;
        outputQueue.clear();
    }
}
