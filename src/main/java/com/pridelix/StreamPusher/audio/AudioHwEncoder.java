/*
 * Encodes raw audio to AAC-LC with an Android MediaCodec encoder. onPacket cuts incoming bytes
 * into 2048-byte blocks and queues each block. It then drains every encoded buffer it can get into
 * one pooled packet and hands that packet, as type 10, to the error listener and then the frame
 * listener. start builds and starts the codec, stop stops and releases it, and processNext builds
 * and releases it once as a support probe. codecLock guards mCodec on all these paths, so stop
 * cannot free the codec while a block is being fed.
 */
package com.pridelix.StreamPusher.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.audio.filter.AudioFilterManager;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioHwEncoder extends FrameSource implements AudioFilterManager.DataCallback {
    private AudioBuffer config = null;
    private MediaCodec mCodec = null;
    /**
     * Filled by each dequeueOutputBuffer call; after the drain loop it describes the last buffer
     * taken, which the codec-config test relies on.
     */
    private MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private final Object codecLock = new Object();
    /**
     * Codec buffer arrays indexed by the indices the codec returns; the output array is fetched
     * again on INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] mInputBuffers = null;
    private ByteBuffer[] mOutputBuffers = null;
    /**
     * Leftover bytes of a partial block, counted by pendingSize, which stays below bufferSize
     * between packets.
     */
    private byte[] pendingBytes = new byte[0];
    private int pendingSize = 0;
    /**
     * 0 until initCodec sets it to 2048, which is also the maximum input size given to the codec.
     */
    private int bufferSize = 0;

    public AudioHwEncoder(AudioBuffer audioBuffer) {
        this.config = audioBuffer;
    }

    /**
     * Queues size bytes of a filled input buffer with the given timestamp; an
     * IllegalStateException is logged and returned as -1 rather than thrown.
     */
    private int queueInput(int index, int offset, int size, long presentationTimeUs, int flags) {
        int result;
        try {
            this.mCodec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
            result = 0;
        } catch (IllegalStateException e) {
            ALog.e("AudioHwEncoder", "queueInputBuffer Exception ", e);
            result = -1;
        }
        return result;
    }

    /**
     * Passes -1 to the codec, so the call waits until an input buffer is free; a wrong-state
     * failure yields -1.
     */
    private int dequeueInput(long timeoutUs) {
        int dequeueInputBuffer;
        try {
            dequeueInputBuffer = this.mCodec.dequeueInputBuffer(-1L);
        } catch (IllegalStateException e) {
            ALog.e("AudioHwEncoder", "dequeueInputBuffer Exception ", e);
            dequeueInputBuffer = -1;
        }
        return dequeueInputBuffer;
    }

    /**
     * A timeout of -1 waits and 0 only polls. Negative results are MediaCodec status codes or -1
     * after an IllegalStateException, and INFO_TRY_AGAIN_LATER is itself -1.
     */
    private int dequeueOutput(long timeoutUs) {
        int dequeueOutputBuffer;
        try {
            dequeueOutputBuffer = this.mCodec.dequeueOutputBuffer(this.mInfo, timeoutUs);
        } catch (IllegalStateException e) {
            ALog.e("AudioHwEncoder", "dequeueOutputBuffer Exception ", e);
            dequeueOutputBuffer = -1;
        }
        return dequeueOutputBuffer;
    }

    /**
     * Resets the pending bytes, then, under codecLock and only if no codec exists, configures and
     * starts an AAC-LC encoder from config. A failure while building is caught: a partly built
     * codec is released, mCodec stays null and error 3343 is reported, so the exception does not
     * reach the caller.
     */
    private void initCodec() {
        // This runs on every call, even when the codec already exists, so any pending bytes are
        // dropped.
        this.bufferSize = 2048;
        this.pendingBytes = new byte[this.bufferSize];
        this.pendingSize = 0;
        synchronized (this.codecLock) {
            if (this.mCodec == null) {
                MediaFormat mediaFormat = new MediaFormat();
                mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.config.bitrate);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, this.config.channels);
                mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, this.config.sampleRate);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, this.bufferSize);
                try {
                    this.mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                    this.mCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    this.mCodec.start();
                    this.mInputBuffers = this.mCodec.getInputBuffers();
                    this.mOutputBuffers = this.mCodec.getOutputBuffers();
                } catch (Exception e) {
                    // mCodec is already set when configure or start threw after
                    // createEncoderByType succeeded.
                    if (this.mCodec != null) {
                        this.mCodec.release();
                        this.mCodec = null;
                    }
                    ALog.e("AudioHwEncoder", "MediaCodec.createEncoderByType Exception ", e);
                    ErrorReport report = ErrorReporter.create(3343);
                    report.message = "create audio encoder exception";
                    report.send();
                }
            }
        }
    }

    /**
     * Clears mCodec even when stop or release throws, so onPacket then returns at its null check.
     */
    private void releaseCodec() {
        synchronized (this.codecLock) {
            if (this.mCodec != null) {
                try {
                    this.mCodec.stop();
                    this.mCodec.release();
                } catch (Exception e) {
                    ALog.e("AudioHwEncoder", "stop exception ", e);
                }
                this.mCodec = null;
            }
        }
    }

    @Override
    protected final void encodeLoop() {
    }

    /**
     * Returns false when the MediaCodec class cannot be loaded or the init-release pair throws;
     * otherwise it returns true.
     */
    @Override
    public final boolean processNext() {
        ALog.d("AudioHwEncoder", "probe ...");
        try {
            Class.forName("android.media.MediaCodec");
            try {
                initCodec();
                releaseCodec();
                return true;
            } catch (Exception e) {
                ALog.e("AudioHwEncoder", "Exception ", e);
                return false;
            }
        } catch (ClassNotFoundException e2) {
            ALog.i("AudioHwEncoder", "Phone does not support the MediaCodec API");
            return false;
        }
    }

    @Override
    public final void start() {
        ALog.d("AudioHwEncoder", "start ...");
        initCodec();
    }

    @Override
    public final void stop() {
        releaseCodec();
    }

    // Feeds whole input buffers to the codec and forwards each encoded frame.
    @Override
    public final void onPacket(Packet packet) {
        synchronized (this.codecLock) {
            if (this.mCodec == null) {
                return;
            }
            // Example: pendingSize 500 and 3000 unread bytes give 3500 ≥ 2048. One block takes the
            // 500 pending bytes plus 1548 packet bytes, leaving 1452, which is below 2048, so the
            // loop ends.
            while (packet.remaining() + this.pendingSize >= this.bufferSize) {
                int inputIndex = dequeueInput(-1L);
                // A codec that fails to give an input buffer ends this packet, so the loop cannot
                // spin on bytes it never takes.
                if (inputIndex < 0) {
                    return;
                }
                if (inputIndex >= 0) {
                    ((Buffer) this.mInputBuffers[inputIndex]).clear();
                    if (this.pendingSize > 0) {
                        // Fills the rest of pendingBytes from the packet, so the older bytes come
                        // first in the block.
                        System.arraycopy(packet.array(), packet.getReadPos(), this.pendingBytes, this.pendingSize, this.bufferSize - this.pendingSize);
                        packet.setReadPos(packet.getReadPos() + this.bufferSize - this.pendingSize);
                        this.mInputBuffers[inputIndex].put(this.pendingBytes, 0, this.bufferSize);
                        this.pendingSize = 0;
                    } else {
                        // With no leftovers, a whole block is copied straight from the packet.
                        this.mInputBuffers[inputIndex].put(packet.array(), packet.getReadPos(), this.bufferSize);
                        packet.setReadPos(packet.getReadPos() + this.bufferSize);
                    }
                    queueInput(inputIndex, 0, this.bufferSize, System.nanoTime() / 1000L, 0);
                }
                // Capacity is bucketIndex(2048) = 3072 bytes.
                Packet output = PacketPool.obtainPooled(this.bufferSize);
                byte[] outputBytes = output.array();
                // Waits for the first output or status, then polls with timeout 0 until nothing is
                // ready, appending each encoded buffer after the previous one.
                int outputIndex = dequeueOutput(-1L);
                int outputSize = 0;
                for (; outputIndex >= 0; outputIndex = dequeueOutput(0L)) {
                    ByteBuffer buffer = this.mOutputBuffers[outputIndex];
                    ((Buffer) buffer).position(this.mInfo.offset);
                    buffer.get(outputBytes, outputSize, this.mInfo.size);
                    outputSize += this.mInfo.size;
                    try {
                        this.mCodec.releaseOutputBuffer(outputIndex, false);
                    } catch (IllegalStateException e) {
                        ALog.e("AudioHwEncoder", "releaseOutputBuffer Exception ", e);
                    }
                }
                // The loop stopped on a status code: a changed output-buffer array is fetched
                // again, and a format change is only logged.
                if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    this.mOutputBuffers = this.mCodec.getOutputBuffers();
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    ALog.e("AudioHwEncoder", this.mCodec.getOutputFormat().toString());
                }
                output.setWritePos(outputSize);
                // Nothing was encoded for this block, so the loop goes on to the next one.
                if (outputSize == 0) {
                    ALog.e("AudioHwEncoder", "drop frame");
                    continue;
                }
                // Codec config data is not forwarded as a frame.
                if (this.mInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    continue;
                }
                // Both listeners get the same packet object; the timestamp is getElapsedMillis()
                // at send time.
                output.type = 10;
                output.timestamp = getElapsedMillis();
                if (this.errorListener != null) {
                    this.errorListener.onFrame(output);
                }
                if (this.frameListener != null) {
                    this.frameListener.onFrame(output);
                }
            }
        }
        // The unread tail is appended to the pending bytes.
        int tailSize = packet.remaining();
        // Runs outside codecLock; the loop ended only once pendingSize plus the tail fell below
        // bufferSize, so the tail fits.
        if (tailSize > 0) {
            System.arraycopy(packet.array(), packet.getReadPos(), this.pendingBytes, this.pendingSize, tailSize);
            this.pendingSize += tailSize;
        }
    }
}
