/*
 * Encodes raw audio through native JNI functions keyed by a handle from initAudio. onPacket
 * gathers incoming bytes into frames of exactly getInputSize bytes and calls encodeLoop for each
 * full frame. encodeLoop encodes frameBuffer and passes the result, as a type-10 packet, to the
 * error listener and then the frame listener. start and stop create and free the handle, and
 * processNext does both once as a probe. encoderLock guards the handle, so stop cannot free it
 * during an encode.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.audio.filter.AudioFilterManager;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public class AudioSwEncoder extends FrameSource implements AudioFilterManager.DataCallback {
    /**
     * 0 means no native encoder; it is set by initEncoder and cleared by releaseEncoder.
     */
    private long handle = 0;
    private AudioBuffer config = null;
    private byte[] frameBuffer = null;
    private byte[] inputBuffer = new byte[0];
    private int pendingSize = 0;
    /**
     * Bytes per encoder frame, 0 until initEncoder asks the native side.
     */
    private int frameSize = 0;
    private final Object encoderLock = new Object();

    public native int encodeAudio(long handle, byte[] pcm, int length, byte[] out);

    public native int getInputSize(long handle);

    public native long initAudio(int sampleRate, int channels, int bitrate);

    public native void uninitAudio(long handle);

    public AudioSwEncoder(AudioBuffer audioBuffer) {
        this.threadName = "AudioSwEncoder";
        this.config = audioBuffer;
    }

    private void initEncoder() {
        synchronized (this.encoderLock) {
            this.handle = initAudio(this.config.sampleRate, this.config.channels, this.config.bitrate);
            int inputSize = getInputSize(this.handle);
            ALog.i("AudioSwEncoder", "mHandle:" + this.handle + ", inputSize:" + inputSize + ", sample:" + this.config.sampleRate + ", channel:" + this.config.channels);
            this.frameSize = inputSize;
            this.frameBuffer = new byte[this.frameSize];
            // Both arrays are sized to one frame, and pending bytes are dropped on each init.
            this.inputBuffer = new byte[this.frameSize];
            this.pendingSize = 0;
        }
    }

    private void releaseEncoder() {
        synchronized (this.encoderLock) {
            if (this.handle != 0) {
                uninitAudio(this.handle);
                this.handle = 0;
            }
        }
    }

    @Override
    protected final void encodeLoop() {
        // Capacity is the next multiple of 1024 above frameSize, so 2048 gives 3072.
        Packet packet = PacketPool.obtainPooled(this.frameSize);
        int encodedSize = 0;
        synchronized (this.encoderLock) {
            // After stop the handle is 0, so encodedSize stays 0 and the frame is dropped below.
            if (this.handle != 0) {
                encodedSize = encodeAudio(this.handle, this.frameBuffer, this.frameSize, packet.array());
            }
        }
        packet.setWritePos(encodedSize);
        if (encodedSize == 0) {
            ALog.e("AudioSwEncoder", "drop frame");
            return;
        }
        packet.type = 10;
        packet.timestamp = getElapsedMillis();
        if (this.errorListener != null) {
            this.errorListener.onFrame(packet);
        }
        if (this.frameListener != null) {
            this.frameListener.onFrame(packet);
        }
    }

    @Override
    public final void start() {
        ALog.i("AudioSwEncoder", "start ...");
        initEncoder();
    }

    @Override
    public final void stop() {
        releaseEncoder();
    }

    @Override
    public final boolean processNext() {
        boolean supported;
        try {
            initEncoder();
            releaseEncoder();
            supported = true;
        } catch (Exception e) {
            ALog.e("AudioSwEncoder", "Exception ", e);
            supported = false;
        }
        return supported;
    }

    // Collects incoming samples into whole encoder frames; the remainder waits in inputBuffer.
    @Override
    public final void onPacket(Packet packet) {
        // Example with frameSize 2048: 1000 pending bytes plus 3000 new ones make one frame of
        // 1000 + 1048 bytes, leaving 1952, less than a frame, to wait.
        while (packet.remaining() + this.pendingSize >= this.frameSize) {
            if (this.pendingSize > 0) {
                // Pending bytes go first so the sample order is kept.
                System.arraycopy(this.inputBuffer, 0, this.frameBuffer, 0, this.pendingSize);
            }
            System.arraycopy(packet.array(), packet.getReadPos(), this.frameBuffer, this.pendingSize, this.frameSize - this.pendingSize);
            packet.setReadPos(packet.getReadPos() + this.frameSize - this.pendingSize);
            this.pendingSize = 0;
            // Encodes on the caller's thread, once per full frame.
            encodeLoop();
        }
        if (packet.remaining() > 0) {
            // Appends after any pending bytes; the loop has made sure the total stays below
            // frameSize.
            System.arraycopy(packet.array(), packet.getReadPos(), this.inputBuffer, this.pendingSize, packet.remaining());
            this.pendingSize += packet.remaining();
        }
    }
}
