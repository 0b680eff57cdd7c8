/*
 * Turns a rendered RGBA texture into I420 YUV planes, hands them to an optional pre-process
 * handler and can draw those planes back through a preview filter. onRenderFrame calls
 * convertAndDeliver, which reads the texture into rgbaBuffer using the surface view's EGL context,
 * converts it into a pooled Packet and copies the packet into separate Y, U and V buffers.
 * renderYuvPlanes later reuses those same three buffers, so it draws whatever frame was last
 * copied into them. GL helpers, textures and plane buffers are created lazily on first use.
 */
package com.pridelix.StreamPusher.video;

import android.media.ImageReader;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

import com.pridelix.StreamPusher.filter.core.GlPreviewFilter;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.rtc.GlRendererUtils;
import com.pridelix.StreamPusher.rtc.RtcHelper;
import com.pridelix.StreamPusher.rtc.Texture2dRgbConverter;
import com.pridelix.StreamPusher.rtc.VideoRenderer;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.pool.Packet;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 将纹理转换为YUV数据并交给预处理回调
 *
 */
public final class YuvPreProcessor {
    /**
     * For 640x480, yuvSize is 307200 Y bytes plus two 76800-byte chroma planes, or 460800, and
     * rgbaSize is 640*480*4 = 1228800.
     */
    private int yuvSize = 0;
    private int rgbaSize = 0;
    // 反映在缓冲器中的RGB数据
    private ByteBuffer rgbaBuffer = null;
    private ImageReader imageReader = null;
    private Surface surface = null;

    private SPSurfaceView surfaceView;
    private Texture2dRgbConverter glRenderer;
    private GlPreviewFilter previewFilter;
    private VideoMagicFilter frameSink = null;
    private SPManager.PreProcessHandler preProcessHandler;

    private ByteBuffer yBuffer = null;
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;

    private int[] textureIds = null;
    private final GlRendererUtils.DrawState drawState = new GlRendererUtils.DrawState();

    private VideoEncodeConfig config;

    // 将RGBA Texture转换为YUV
    private YuvConvertor yuvConvertor;


    public YuvPreProcessor(final VideoEncodeConfig config) {
        this.config = config;
        this.yuvSize = config.width * config.height * 3 / 2;
        this.rgbaSize = config.width * config.height << 2;

        this.rgbaBuffer = ByteBuffer.allocateDirect(this.rgbaSize);


        try {
            File yuvpre = new File(Environment.getExternalStorageDirectory(), "yuvpre.yuv");
            RandomAccessFile f = new RandomAccessFile(yuvpre, "r");
            f.close();
        } catch (IOException e) {
        }

        try {
            File yuvpre = new File(Environment.getExternalStorageDirectory(), "ypre.yuv");
            RandomAccessFile f = new RandomAccessFile(yuvpre, "r");
            f.close();
        } catch (IOException e) {
        }
        new RtcHelper();
    }


    /**
     * Both rewinds of rgbaBuffer make the GL read and then the YUV read start at byte 0. The
     * timestamp is stored on the packet, and onRenderFrame passes 0.
     */
    private void convertAndDeliver(final int textureId, float[] transformMatrix, long timestamp) {
        ((Buffer) this.rgbaBuffer).rewind();

        // The converter is built on the first frame, so setSurfaceView must have been called
        // before then.
        if (glRenderer == null) {
            glRenderer = new Texture2dRgbConverter(surfaceView.getEglContext(), false);
        }
        glRenderer.convert(rgbaBuffer, this.config.width, this.config.height, this.config.width, textureId, transformMatrix);
        surfaceView.switchCurrent();
        if (yuvConvertor == null) {
            yuvConvertor = new YuvConvertor();
        }
        ((Buffer) this.rgbaBuffer).rewind();
        // The packet comes from the pool and is marked full at yuvSize bytes before the converter
        // writes into its array.
        Packet frame = Packet.obtainPacket(yuvSize);
        frame.setWritePos(this.yuvSize);
        // Source rows are width*4 bytes apart, four bytes for each RGBA pixel.
        this.yuvConvertor.convertABGRToYUVI420(
                this.rgbaBuffer, frame.array(),
                this.config.width << 2, this.config.width, this.config.height);
        frame.timestamp = timestamp ;
        int frameWidth = this.config.width;
        int frameHeight = this.config.height;

        // In I420 order for 640x480, Y fills bytes 0 to 307199, U the next 76800 from 307200 and V
        // the next 76800 from 384000.
        int ySize = frameWidth * frameHeight;
        int uSize = ySize / 4;

        // The plane buffers are allocated once from the config size and reused for every frame and
        // by renderYuvPlanes.
        if (yBuffer == null) {
            yBuffer = ByteBuffer.allocate(ySize);
        }
        if (uBuffer == null) {
            uBuffer = ByteBuffer.allocate(uSize);
        }
        if (vBuffer == null) {
            vBuffer = ByteBuffer.allocate(uSize);
        }

        yBuffer.put(frame.array(), 0, ySize);
        uBuffer.put(frame.array(), ySize, uSize);
        vBuffer.put(frame.array(), ySize + uSize, uSize);

        ((Buffer) yBuffer).rewind();
        ((Buffer) uBuffer).rewind();
        ((Buffer) vBuffer).rewind();
        // Rewinding after the copy puts each plane at position 0 for the handler. The strides
        // passed are width for Y and width/2 for U and V, and conversion still runs when no
        // handler is set.
        if (preProcessHandler != null) {
            preProcessHandler.handleYuvData(yBuffer, uBuffer, vBuffer, frameWidth, frameWidth / 2, frameWidth / 2, frameWidth, frameHeight);
        }

    }

    /**
     * Returns the preview filter's result, or logs the error and returns 0 on any
     * RuntimeException. The three texture ids are generated on the first call and then reused. The
     * preview filter is sized once, to the first frame's dimensions.
     */
    private int drawYuv(final VideoRenderer.VideoFrameData frame) {
        try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Generate 3 texture ids for Y/U/V and place them into |textureIds|.
            if (textureIds == null) {
                textureIds = new int[3];
                for (int i = 0; i < 3; i++) {
                    textureIds[i] = PushUtils.generateTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            // Upload new textures to the GPU.
            this.drawState.uploadYuvData(textureIds, frame.width, frame.height, frame.stride, frame.planes);
            if (previewFilter == null) {
                previewFilter = new GlPreviewFilter();
                previewFilter.init();
                previewFilter.onOutputSizeChanged(frame.width, frame.height);
                previewFilter.onDisplaySizeChanged(frame.width, frame.height);
            }
            return previewFilter.drawFrame(textureIds);

        } catch (RuntimeException e) {
            ALog.e("YuvPreProcessor", "drawYuv failed", e);
            return 0;
        }
    }

    public final void onRenderFrame(final VideoRenderer.VideoFrameData frame) {
        int textureId = frame.textureId;
        float[] transformMatrix = frame.texMatrix;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.enabled) {
        }
        // The frame's own timestamp is not read, and 0 is delivered instead.
        convertAndDeliver(textureId, transformMatrix, 0);
    }

    public final void setPreProcessHandler(SPManager.PreProcessHandler preProcessHandler) {
        this.preProcessHandler = preProcessHandler;
    }

    private boolean enabled = true;

    public final void setSurfaceView(SPSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public final boolean hasPreProcessHandler() {
        return this.preProcessHandler != null;
    }

    /**
     * Wraps the three retained plane buffers with strides width, width/2 and width/2, then draws
     * them; each call allocates a new frame descriptor.
     */
    public final int renderYuvPlanes() {
        int[] strides = new int[]{this.config.width, this.config.width / 2, this.config.width / 2};
        ByteBuffer[] planes = new ByteBuffer[]{yBuffer, uBuffer, vBuffer};
        VideoRenderer.VideoFrameData frame = new VideoRenderer.VideoFrameData();
        frame.set(config.width, config.height, 0, strides, planes, null);
        return drawYuv(frame);
    }

    /**
     * Destroys the preview filter. The byte buffers are only cleared, which resets their positions
     * and keeps their memory. The yBuffer check covers all three planes because they are allocated
     * together.
     */
    public final synchronized void release() {
        if (previewFilter != null) {
            previewFilter.destroy();
            previewFilter = null;
        }

        if (this.rgbaBuffer != null) {
            ((Buffer) this.rgbaBuffer).clear();
        }

        if (yBuffer != null) {
            ((Buffer) yBuffer).clear();
            ((Buffer) uBuffer).clear();
            ((Buffer) vBuffer).clear();
        }
    }
}
