/*
 * Encodes video in hardware by drawing frames with EGL onto a MediaCodec input surface and
 * packaging the encoder's output. onStart builds the codec, the EGL surface and the YUV renderer.
 * start marks a restart, so the next encodeLoop makes the context current, creates the filter and
 * attaches the listener to the input; onStop frees all of it under codecLock. Each encodeLoop
 * applies any pending bitrate, drains finished output into a packet, then draws at most one queued
 * frame, either as a camera texture through the filter or as I420 planes. Drained packets are
 * checked for a start code, lone parameter sets are dropped, and output is held back until a key
 * frame; packets are then stamped and passed to the error and frame listeners.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.EglHelper;
import com.pridelix.StreamPusher.rtc.GlRendererUtils;
import com.pridelix.StreamPusher.rtc.RtcHelper;
import com.pridelix.StreamPusher.rtc.VideoRenderer;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class VideoSurfaceEncoder extends FrameSource {
    private VideoEncodeConfig config = null;
    private SPSurfaceView surfaceView = null;
    private Surface inputSurface;
    private MediaCodec codec = null;
    /**
     * Reused by every dequeue; after a successful dequeue it holds that buffer's offset and size.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Indexed by the index that dequeueOutput returns, and replaced when the codec reports
     * INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] outputBuffers = null;
    private boolean restartPending = false;
    private VideoMagicFilter filterRenderer = null;
    private EglHelper glRenderer;
    /**
     * Packets waiting to be drawn. encodeLoop polls one per pass, and stop hands back any camera
     * frames still queued.
     */
    protected ConcurrentLinkedQueue frameQueue = null;
    /**
     * Staging buffers for the I420 path, allocated at the first frame's size and reused
     * afterwards.
     */
    private ByteBuffer yBuffer = null;
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;
    private RtcHelper yuvRenderer;
    /**
     * Y, U and V texture ids, made in drawYuv on first use and deleted in onStop.
     */
    private int[] textures = null;
    private final GlRendererUtils.DrawState frameRenderer = new GlRendererUtils.DrawState();
    /**
     * Serialises codec creation in onStart with teardown in onStop.
     */
    private Object codecLock = new Object();
    private VideoProcessor.FrameListener callback = new QueueFrameListener(this);

    public VideoSurfaceEncoder(VideoEncodeConfig videoEncodeConfig, SPSurfaceView surfaceView) {
        this.threadName = "VideoSurfaceEncoder";
        this.config = videoEncodeConfig;
        this.surfaceView = surfaceView;
        this.frameQueue = new ConcurrentLinkedQueue();
        new FrameAbandoner(this.config.frameRate);
    }

    /**
     * Waits up to timeoutUs for a finished output buffer. It returns the buffer's index or a
     * negative MediaCodec status. An IllegalStateException becomes -1, the INFO_TRY_AGAIN_LATER
     * value, so the drain loop simply ends.
     */
    private int dequeueOutput(long timeoutUs) {
        try {
            return this.codec.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
        } catch (IllegalStateException e) {
            ALog.e("VideoSurfaceEncoder", "dequeueOutputBuffer Exception ", e);
            ErrorReport report = ErrorReporter.create(3345);
            report.message = "Mic launch failed";
            report.withInterval(2000L).send();
            return -1;
        }
    }

    /**
     * Draws one I420 frame onto the encoder's input surface. The three textures are made on the
     * first call, the planes are uploaded with their strides and drawn over the full config size,
     * and the swap submits the frame to the codec. A RuntimeException is only logged, so that
     * frame is not encoded.
     */
    private void drawYuv(VideoRenderer.VideoFrameData frame) {
        try {
            this.glRenderer.makeCurrent();
            // Clears the colour buffer so no earlier frame shows through.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (this.textures == null) {
                this.textures = new int[3];
                for (int i = 0; i < 3; i++) {
                    this.textures[i] = PushUtils.generateTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            this.frameRenderer.uploadYuvData(this.textures, frame.width, frame.height, frame.stride, frame.planes);
            this.yuvRenderer.drawYuv(this.textures, frame.texMatrix, 0, 0, this.config.width, this.config.height);
            this.glRenderer.swapBuffers();
        } catch (RuntimeException e) {
            ALog.e("VideoSurfaceEncoder", "drawYuv failed", e);
        }
    }

    /**
     * Gathers every output buffer the codec has ready into one pooled packet of width*height
     * capacity. It waits up to 2000 µs for the first buffer, then polls with a zero timeout,
     * appending each buffer at the running size. For example, buffers of 30 and 1200 bytes leave
     * size 1230, with the second copied at offset 30.
     */
    private void drainEncoder() {
        Packet packet = Packet.obtainPacket(this.config.width * this.config.height);
        byte[] data = packet.array();
        int index = dequeueOutput(2000L);
        int size = 0;
        while (index >= 0) {
            ByteBuffer byteBuffer = this.outputBuffers[index];
            byteBuffer.position(this.bufferInfo.offset);
            byteBuffer.get(data, size, this.bufferInfo.size);
            size = this.bufferInfo.size + size;
            try {
                // A failed release is only logged, and the loop still asks for the next buffer.
                this.codec.releaseOutputBuffer(index, false);
            } catch (IllegalStateException e) {
                ALog.e("VideoSurfaceEncoder", "releaseOutputBuffer Exception ", e);
            }
            index = dequeueOutput(0L);
        }
        // The loop ends on a negative status. Only buffers-changed and format-changed need action
        // here; try-again simply ends the drain.
        if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            this.outputBuffers = this.codec.getOutputBuffers();
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            ALog.e("VideoSurfaceEncoder", this.codec.getOutputFormat().toString());
        }
        packet.setWritePos(size);
        // When nothing was drained, the packet goes back to the pool and no listener is called.
        if (size == 0) {
            packet.recycle();
            return;
        }
        // Read the NAL header behind a 4-byte or a 3-byte start code;
        // for HEVC the whole header byte is kept
        boolean found;
        int nalType;
        if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
            // Mode 0 is H.264 (see onStart), where the low five bits of the header byte give the
            // NAL type; for example, 0x65 & 0x1f = 5. For HEVC the whole byte is kept, so type 32
            // appears as 64.
            nalType = this.config.mode == 0 ? data[4] & 0x1f : data[4] & 0xff;
            found = true;
        } else {
            found = false;
            nalType = 0;
        }
        if (!found) {
            // With a 3-byte start code the header byte sits at data[3] instead of data[4].
            if (data[0] == 0 && data[1] == 0 && data[2] == 1) {
                nalType = this.config.mode == 0 ? data[3] & 0x1f : data[3] & 0xff;
                found = true;
            } else {
                found = false;
            }
        }
        if (!found) {
            ALog.e("VideoSurfaceEncoder", "NAL units are not preceeded by 0x00000001");
            ErrorReport report = ErrorReporter.create(3345);
            report.message = "Video encoding failed";
            report.send();
            return;
        }
        // In H.264, types 7 and 8 are SPS and PPS, and such packets are dropped; type 5 (IDR)
        // clears started.
        if (this.config.mode == 0) {
            if (nalType == 7 || nalType == 8) {
                ALog.d("VideoSurfaceEncoder", "SPS or PPS present in the stream.");
                packet.recycle();
                return;
            }
            if (nalType == 5) {
                this.started = false;
            }
        } else if (nalType == 64 || nalType == 66 || nalType == 68) {
            ALog.d("VideoSurfaceEncoder", "SPS or PPS present in the stream.");
            if (size < 75) {
                packet.recycle();
                return;
            }
            this.started = false;
        } else if (nalType == 38 || nalType == 40) {
            this.started = false;
        }
        // While started is true every packet is dropped, so output begins at a key frame or at a
        // kept parameter-set packet.
        if (this.started) {
            ALog.d("VideoSurfaceEncoder", "waiting key frame");
            packet.recycle();
            return;
        }
        // Type 1 marks a key-frame packet: IDR for H.264; for HEVC, IDR, CRA (42, type 21) and
        // 64-headed packets over 80 bytes. A 64-headed packet of 75 to 80 bytes is kept but typed
        // 0.
        if (this.config.mode == 0) {
            packet.type = nalType == 5 ? 1 : 0;
        } else {
            packet.type = (nalType == 38 || (nalType == 64 && size > 80) || nalType == 40 || nalType == 42) ? 1 : 0;
        }
        // The timestamp is taken when the output is drained, not from the input frame.
        packet.timestamp = getElapsedMillis();
        // The error listener gets the packet before the frame listener, and both receive the same
        // object.
        if (this.errorListener != null) {
            this.errorListener.onFrame(packet);
        }
        if (this.frameListener != null) {
            this.frameListener.onFrame(packet);
        }
    }

    @Override
    public final synchronized boolean processNext() {
        // Each call builds a new HardwareVideoEncoder from the config and returns its processNext;
        // this instance's codec takes no part.
        return new HardwareVideoEncoder(this.config).processNext();
    }

    @Override
    public final synchronized void start() {
        ALog.d("VideoSurfaceEncoder", "start ...");
        // Makes encodeLoop set up GL state, the filter and the frame listener on its next run.
        this.restartPending = true;
        super.start();
    }

    @Override
    public final synchronized void stop() {
        // The parent's stop runs first; only then is the input's primary listener cleared.
        super.stop();
        if (this.input != null) {
            this.input.setPrimaryListener(null);
        }
        // Camera frames still queued are returned through renderFrameDone; packets without a
        // payload are skipped.
        for (Packet packet : (ConcurrentLinkedQueue<Packet>) this.frameQueue) {
            VideoRenderer.VideoFrameData frame = (VideoRenderer.VideoFrameData) packet.payload;
            if (frame != null) {
                VideoRenderer.renderFrameDone(frame);
            }
        }
    }

    @Override
    protected final void onStart() {
        ALog.d("VideoSurfaceEncoder", "createCodec ...");
        MediaFormat format;
        if (this.config.mode == 0) {
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.config.width, this.config.height);
        } else {
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, this.config.width, this.config.height);
        }
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.config.frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Asks for a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        synchronized (this.codecLock) {
            // A codec that already exists is kept; only releaseCodec or a failed setup clears it.
            if (this.codec == null) {
                try {
                    if (this.config.mode == 0) {
                        this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    } else {
                        this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                    }
                    // MediaCodec requires configure before createInputSurface, and
                    // createInputSurface before start. The EGL window surface is bound to the
                    // input surface before the codec starts.
                    this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    // With cameraSource the EGL context is shared with the surface view's, so its
                    // textures can be drawn here.
                    this.glRenderer = EglHelper.create(this.config.cameraSource ? this.surfaceView.getEglContext() : null, EglHelper.CONFIG_ATTRIBUTES);
                    this.inputSurface = this.codec.createInputSurface();
                    this.glRenderer.createSurface(this.inputSurface);
                    this.yuvRenderer = new RtcHelper();
                    this.codec.start();
                    this.codec.getInputBuffers();
                    this.outputBuffers = this.codec.getOutputBuffers();
                } catch (Exception e) {
                    ALog.e("VideoSurfaceEncoder", "MediaCodec.createEncoderByType Exception ", e);
                    ErrorReport report = ErrorReporter.create(3343);
                    report.message = "create video encoder exception";
                    report.send();
                    if (this.codec != null) {
                        try {
                            this.codec.release();
                        } catch (Exception releaseError) {
                            ALog.e("VideoSurfaceEncoder", "release exception ", releaseError);
                        }
                        this.codec = null;
                    }
                    // The encoder thread then ends without encoding and its stop hook frees the rest.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    protected final void onStop() {
        ALog.d("VideoSurfaceEncoder", "releaseCodec ...");
        // The codec is stopped before it is released, and each resource is nulled. A second onStop
        // therefore does nothing, and the next onStart creates a fresh codec.
        synchronized (this.codecLock) {
            if (this.codec != null) {
                try {
                    this.codec.stop();
                    this.codec.release();
                } catch (Exception e) {
                    ALog.e("VideoSurfaceEncoder", "stop exception ", e);
                }
                this.codec = null;
            }
            if (this.filterRenderer != null) {
                this.filterRenderer.release();
                this.filterRenderer = null;
            }
            if (this.yuvRenderer != null) {
                this.yuvRenderer.release();
                this.yuvRenderer = null;
            }
            if (this.textures != null) {
                GLES20.glDeleteTextures(3, this.textures, 0);
                this.textures = null;
            }
            if (this.glRenderer != null) {
                this.glRenderer.release();
                this.glRenderer = null;
            }
            if (this.inputSurface != null) {
                this.inputSurface.release();
                this.inputSurface = null;
            }
        }
    }

    @Override
    protected final void encodeLoop() {
        // Set by start. The setup runs here because makeCurrent binds the EGL context to the
        // thread that calls it, which is the thread running encodeLoop.
        if (this.restartPending) {
            this.glRenderer.makeCurrent();
            // An alignment of 1 lets rows of any byte length upload. For example, width 350 gives
            // 175-byte chroma rows, which the default alignment of 4 would read as 176.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            if (this.filterRenderer == null) {
                this.filterRenderer = new VideoMagicFilter(this.config);
                this.filterRenderer.init();
                this.filterRenderer.setSize(this.config.width, this.config.height, this.config.width, this.config.height);
            }
            if (this.input != null) {
                // The listener's ready flag mirrors cameraSource, choosing which frame path it feeds.
                this.callback.ready = this.config.cameraSource;
                this.input.setPrimaryListener(this.callback);
            }
            this.restartPending = false;
        }
        // setParameters needs API 19. The flag is cleared on both branches, so older devices keep
        // the bitrate given at configure.
        if (this.bitrateChanged) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Bundle bundle = new Bundle();
                bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, this.config.bitrate);
                this.codec.setParameters(bundle);
            } else {
                ALog.i("VideoSurfaceEncoder", "Ignore adjust video bitrate,This functionality is only available on Android API 19+");
            }
            this.bitrateChanged = false;
        }
        // Output is drained on every pass, whether or not an input frame is waiting.
        drainEncoder();
        Packet packet = (Packet) this.frameQueue.poll();
        // With no frame queued, the loop sleeps 1 ms and returns; an interrupt also just returns.
        if (packet == null) {
            try {
                Thread.sleep(1);
                return;
            } catch (InterruptedException e) {
                return;
            }
        }
        VideoRenderer.VideoFrameData frame;
        // cameraSource selects the shared-texture path through the filter; otherwise the packet holds
        // I420 bytes.
        if (this.config.cameraSource) {
            frame = (VideoRenderer.VideoFrameData) packet.payload;
            try {
                this.filterRenderer.setMirrored(frame.mirrored);
                this.filterRenderer.setSize(this.config.width, this.config.height, this.config.width, this.config.height);
                // Mirroring and size are applied to each frame before drawing, and the swap sends
                // the drawn texture to the encoder.
                this.filterRenderer.drawFrame(frame.textureId);
                this.glRenderer.swapBuffers();
            } catch (RuntimeException e) {
                ALog.e("VideoSurfaceEncoder", "drawByFilter failed", e);
            }
            // The frame is handed back even when drawing failed.
            VideoRenderer.renderFrameDone(frame);
        } else {
            int width = this.config.width;
            int height = this.config.height;
            // For example, at 640×480 ySize is 307200 and chromaSize is 76800, so U is copied from
            // offset 307200 and V from 384000, reading 460800 bytes in all.
            int ySize = width * height;
            int chromaSize = ySize / 4;
            if (this.yBuffer == null) {
                this.yBuffer = ByteBuffer.allocateDirect(ySize);
            }
            if (this.uBuffer == null) {
                this.uBuffer = ByteBuffer.allocateDirect(chromaSize);
            }
            if (this.vBuffer == null) {
                this.vBuffer = ByteBuffer.allocateDirect(chromaSize);
            }
            // I420 layout: Y plane, then U, then V
            this.yBuffer.put(packet.array(), 0, ySize);
            this.uBuffer.put(packet.array(), 0 + ySize, chromaSize);
            this.vBuffer.put(packet.array(), ySize + 0 + chromaSize, chromaSize);
            // put leaves the position at the end; rewinding lets the upload read from the start
            // and lets the next put begin at 0.
            this.yBuffer.rewind();
            this.uBuffer.rewind();
            this.vBuffer.rewind();
            int[] strides = new int[]{width, width / 2, width / 2};
            ByteBuffer[] planes = new ByteBuffer[]{this.yBuffer, this.uBuffer, this.vBuffer};
            frame = new VideoRenderer.VideoFrameData();
            frame.set(width, height, 0, strides, planes, null);
            drawYuv(frame);
        }
        // The packet is recycled after drawing on both paths.
        packet.recycle();
    }

    @Override
    protected final void onBitrateChange(int bitrate) {
        super.onBitrateChange(bitrate);
        this.config.bitrate = bitrate;
        // The new bitrate reaches the codec on the next encodeLoop through bitrateChanged.
        requestBitrateUpdate();
    }
}
