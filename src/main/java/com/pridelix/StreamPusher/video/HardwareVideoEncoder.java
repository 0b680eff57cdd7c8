/*
 * Drives an Android MediaCodec video encoder that turns queued raw I420 frames into H.264 or H.265
 * packets and hands them to frame listeners. processNext runs a one-off probe: it builds the
 * codec, feeds a test pattern until the encoder emits SPS and PPS (and VPS for HEVC), stores them
 * in the shared VideoEncodeConfig and releases the codec again. start rebuilds the codec, plugs an
 * EncoderFrameListener into the input so frames land in frameQueue, and starts the base source;
 * encodeLoop handles one queued frame per call. createCodec and releaseCodec share codecLock and
 * the codec field, and the chosen color format decides whether encodeLoop converts I420 to NV12 or
 * NV21 before queuing input. Bitrate changes arrive through onBitrateChange and are applied to the
 * running codec at the top of the next encodeLoop call.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 硬编码器
 */
public final class HardwareVideoEncoder extends FrameSource
{
    private static final String TAG = "VideoHwEncoder";

    /**
     * Created and configured in createCodec and set back to null in releaseCodec; both touch it
     * only under codecLock.
     */
    private MediaCodec codec = null;
    /**
     * Filled by each dequeueOutputBuffer call, through dequeueOutput or directly in processNext,
     * and read immediately afterwards for the offset and size of that output.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private VideoEncodeConfig config = null;
    /**
     * At most one of these is true: createCodec sets useNv21 for a semi-planar color format when
     * an Ittiam AVC encoder exists, useNv12 for the other semi-planar cases, and releaseCodec
     * clears both.
     */
    private boolean useNv12 = false;
    private boolean useNv21 = false;

    /**
     * Cached from the codec right after start in createCodec; outputBuffers is refreshed when
     * encodeLoop sees INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private RandomAccessFile dumpFile = null;


    // 原始帧队列
    protected ConcurrentLinkedQueue frameQueue = null;

    /**
     * Serializes codec creation and release, so a second createCodec call sees the existing codec
     * and does nothing.
     */
    private Object codecLock = new Object();

    /**
     * 构造函数
     * @param config 视频编码配置
     */
    public HardwareVideoEncoder(VideoEncodeConfig config)
    {
        threadName = TAG;
        this.config = config;
        // The queue is created once per encoder and is not cleared by stop, so frames left in it
        // stay there for the next start.
        frameQueue = new ConcurrentLinkedQueue();
        new FrameAbandoner(config.frameRate);
    }

    /**
     * 编码器输入
     * @param inputBufferId 输入Buffer ID
     * @param offset 输入偏移量
     * @param count 输入size大小
     * @param timestamp 时间戳
     * @param flags 未使用，始终以0入队
     * @return 输入结果, 0表示成功， 其余表示失败
     */
    private int queueInput(int inputBufferId, int offset, int count,
                           long timestamp, int flags)
    {
        // Wraps queueInputBuffer so a codec in the wrong state yields -1 instead of an exception;
        // callers in this class ignore the result.
        int result = 0;

        try
        {
            codec.queueInputBuffer(inputBufferId, offset, count, timestamp, 0);
        }
        catch (IllegalStateException e)
        {
            ALog.e(TAG, "queueInputBuffer Exception ", e);
            result = -1;
        }

        return result;
    }

    /**
     * 获取硬编码器可输入的InputBuffer ID
     * @param timeoutUs 等待超时时间，微秒
     * @return 返回可输入的inputBufferId
     */
    private int dequeueInput(long timeoutUs)
    {
        // -1 is also the value of MediaCodec.INFO_TRY_AGAIN_LATER, so a thrown
        // IllegalStateException looks to callers like a timeout with no free buffer.
        int result = -1;

        try
        {
            //获取input buffer
            result = codec.dequeueInputBuffer(timeoutUs);
        }
        catch (IllegalStateException e)
        {
            ALog.e(TAG, "dequeueInputBuffer Exception ", e);
        }

        return result;
    }

    /**
     * 查询硬编码器支持的输入格式
     * @param mimeType h.264对应 video/avc, h.265 对应 video/hevc
     * @return 硬编码器支持的输入格式
     */
    private static int getSupportedFormat(String mimeType)
    {
        ALog.d(TAG, "getSupportedFormat ...");

        //支持的格式
        int[] supportedTypes = {
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
                MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
                MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
        };

        // Falls back to YUV420Planar when no encoder of this MIME type lists any of the accepted
        // formats.
        int selectedType = supportedTypes[0];

        // Returns on the first match in scan order: codecs in MediaCodecList order, then each
        // codec's own colorFormats order; supportedTypes only decides which formats are accepted,
        // not which one is preferred.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder())
            {
                //跳过非编码器
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++)
            {
                if (types[j].equalsIgnoreCase(mimeType))
                {
                    ALog.d(TAG, "codec name: " + codecInfo.getName());

                    //遍历支持的颜色格式
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo
                            .getCapabilitiesForType(mimeType);

                    for (int m = 0; m < capabilities.colorFormats.length; m++)
                    {
                        int format = capabilities.colorFormats[m];
                        ALog.d(TAG, "format " + format + ", 0x"
                                + Integer.toHexString(format));

                        for (int n = 0; n < supportedTypes.length; n++)
                        {
                            if (format == supportedTypes[n])
                            {
                                ALog.d(TAG, "supported format " + format + ", 0x"
                                        + Integer.toHexString(format));

                                selectedType = format;
                                return selectedType;
                            }
                        }
                    }
                }
            }
        }

        return selectedType;
    }

    /**
     * 获取硬编码器输出数据
     * @param timeoutUs 获取编码数据的超时时间 微秒
     * @return 表示获取输出列表的序号
     */
    private int dequeueOutput(long timeoutUs)
    {
        // -1 equals INFO_TRY_AGAIN_LATER, so an exception ends encodeLoop's drain loop the same
        // way as an empty output queue; other negative values are MediaCodec INFO_ codes handled
        // by the caller.
        int result = -1;

        try
        {
            //获取output buffer
            result = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        }
        catch (IllegalStateException e)
        {
            ALog.e(TAG, "dequeueOutputBuffer Exception ", e);
        }

        return result;
    }

    /**
     * 创建视频硬编码器
     */
    private void createCodec()
    {
        ALog.d(TAG, "createCodec ...");

        // 计算视频帧间隔
        frameInterval = 1000.0 / config.frameRate;
        // frameInterval is in milliseconds per frame: 15 fps gives 1000.0 / 15, about 66.67.
        ALog.d(TAG, "video interval: " + frameInterval);

        // Picks the encoder input color format; the same value also decides below whether raw
        // frames need converting before they are queued.
        int supportedColor = getSupportedFormat(MediaFormat.MIMETYPE_VIDEO_AVC);

        // 以下半平面格式需要把I420输入转换为NV12或NV21
        // COLOR_FormatYUV420SemiPlanar
        // COLOR_FormatYUV420PackedSemiPlanar
        // COLOR_TI_FormatYUV420PackedSemiPlanar
        // COLOR_QCOM_FormatYUV420SemiPlanar
        if (supportedColor == MediaCodecInfo.CodecCapabilities.
                COLOR_FormatYUV420SemiPlanar
                || supportedColor == MediaCodecInfo.CodecCapabilities.
                COLOR_FormatYUV420PackedSemiPlanar
                || supportedColor == MediaCodecInfo.CodecCapabilities.
                COLOR_TI_FormatYUV420PackedSemiPlanar
                || supportedColor == MediaCodecInfo.CodecCapabilities.
                COLOR_QCOM_FormatYUV420SemiPlanar)
        {
            // hasIttiamEncoder scans every AVC encoder on the device by name; a match selects NV21
            // input, otherwise NV12.
            if (hasIttiamEncoder())
            {
                // ittiam编码器使用NV21输入
                useNv21 = true;
            }
            else
            {
                useNv12 = true;
            }
        }

        MediaFormat mediaFormat;

        // Mode 0 builds an H.264 format and any other value H.265; the same test picks the encoder
        // type below, so format and codec always agree.
        if (config.mode == 0)
        {
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat
                            .MIMETYPE_VIDEO_AVC,
                    config.width, config.height);
        }
        else
        {
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat
                            .MIMETYPE_VIDEO_HEVC,
                    config.width, config.height);
        }

        // 设置视频参数
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                supportedColor);
        // KEY_I_FRAME_INTERVAL is in seconds, so the encoder is asked for one key frame per
        // second.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        synchronized (codecLock)
        {
            // Only builds when no codec exists, so calling createCodec twice without releaseCodec
            // keeps the first codec and its cached buffers.
            if (codec == null)
            {
                try
                {
                    if (config.mode == 0)
                    {
                        codec = MediaCodec.createEncoderByType(MediaFormat
                                .MIMETYPE_VIDEO_AVC);
                    }
                    else
                    {
                        codec = MediaCodec.createEncoderByType(MediaFormat
                                .MIMETYPE_VIDEO_HEVC);
                    }
                }
                catch (Exception e)
                {
                    ALog.e(TAG, "MediaCodec.createEncoderByType Exception ", e);
                    // On failure error 3343 is reported and codec stays null; the method returns
                    // before configure, so callers get no exception.
                    ErrorReport errorReport = ErrorReporter.create(3343);
                    errorReport.message = "create video encoder exception";

                    errorReport.send();
                    return;
                }

                // configure must come before start, and the buffer arrays are only fetched once
                // the codec has started.
                codec.configure(mediaFormat, null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);

                codec.start();

                // These feed the cached arrays used by encodeLoop.
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();
            }
        }
    }

    /**
     * 释放硬编码器
     */
    private void releaseCodec()
    {
        ALog.d(TAG, "releaseCodec ...");
        synchronized (codecLock)
        {
            if (codec != null)
            {
                try
                {
                    codec.stop();
                    codec.release();
                }
                catch (Exception e)
                {
                    ALog.e(TAG, "stop exception ", e);
                }
                // Set to null even if stop or release threw, so the next createCodec builds a
                // fresh codec.
                codec = null;
            }
        }

        // The NV flags are recomputed from the color format by the next createCodec.
        useNv12 = false;
        useNv21 = false;
        ALog.d(TAG, "releaseCodec done!");
    }

    /**
     * 查询系统中是否有 ittiam AVC 硬编码器
     * @return true表示是ittiam编码器，false表示不是
     */
    private static boolean hasIttiamEncoder()
    {
        boolean ittiamEncoder = false;

        // Returns true if any encoder advertising video/avc has that exact name, ignoring case;
        // the break only leaves the inner type loop, and the result stays true for the rest of the
        // scan.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder())
            {
                //跳过非编码器
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++)
            {
                if (types[j].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC))
                {
                    if (codecInfo.getName().equalsIgnoreCase("OMX.ittiam.video.encoder.avc"))
                    {
                        ittiamEncoder = true;
                        break;
                    }
                }
            }
        }

        return ittiamEncoder;
    }

    /**
     * 编码器探测是否支持，以及编码出SPS和PPS等信息
     * @return true表示支持，false表示不支持
     */
    @Override
    public final synchronized boolean processNext()
    {
        // Starts as false and becomes true only after both SPS and PPS were found.
        boolean supportEncode = false;

        // 判断硬编码是否支持
        try
        {
            // A failure here means the MediaCodec class is absent, and the probe reports no
            // support without building a codec.
            Class.forName("android.media.MediaCodec");
        }
        catch (ClassNotFoundException e)
        {
            ALog.i(TAG, "Phone does not support the MediaCodec API");
            return supportEncode;
        }

        // I420 needs width*height luma bytes plus a quarter of that for each chroma plane; for
        // 960x540 that is 518400 * 3 / 2 = 777600 bytes.
        int frameSize = config.width * config.height;
        byte[] inputFrameBytes = new byte[frameSize * 3 / 2];

        byte[] rawBytes = YuvConvertor.createTestPattern(frameSize);

        YuvConvertor.swapUVPlanes(rawBytes, inputFrameBytes, config.width, config.height);

        try
        {
            // The probe builds its own codec and releases it again on both the success and the
            // not-found paths below, so start can create a fresh one.
            createCodec();

            int length = rawBytes.length;
            int offset = 0;
            ALog.d(TAG, "searchSPSandPPS offset: " + offset
                    + ", length: " + length);

            // The probe works on local buffer arrays and refreshes only these when the output
            // buffers change.
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            byte[] sps = null;
            byte[] pps = null;
            byte[] vps = null;

            byte[] outPutBytes = new byte[128];

            // Times are in microseconds: the whole probe is limited to 3 s, and each dequeue waits
            // one frame period, e.g. 1000000 / 15 = 66666 µs at 15 fps.
            long start = System.nanoTime() / 1000;
            long current = 0;
            long totalTimeoutUs = 3 * 1000000;
            long loopTimeoutUs = 1 * 1000000 / config.frameRate;

            // 当前NAL单元的起止位置，在多次输出之间保留
            int naluStart = 4;
            int naluEnd = 4;

            // find sps/pps until they are found or timeout
            while ((current < totalTimeoutUs) && (sps == null || pps == null))
            {
                int inputBufferIndex = dequeueInput(loopTimeoutUs);

                if (inputBufferIndex >= 0)
                {
                    inputBuffers[inputBufferIndex].clear();
                    inputBuffers[inputBufferIndex].put(rawBytes, offset, length);
                    // The same test pattern is queued on every pass that gets an input buffer, so
                    // the encoder keeps producing output until the parameter sets appear.
                    queueInput(inputBufferIndex, 0, length, System.nanoTime() / 1000, 0);
                }

                // The parameter sets are taken either from the csd buffers of the new output
                // format or from small output buffers that carry them inline.
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, loopTimeoutUs);
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    MediaFormat mediaFormat = codec.getOutputFormat();
                    ByteBuffer csd0;
                    ByteBuffer csd1;

                    if (config.mode != 0)
                    {
                        // HEVC的csd-0中依次包含VPS、SPS、PPS，以起始码分隔
                        ByteBuffer vpsps = mediaFormat.getByteBuffer("csd-0");
                        // The first 4 bytes are the leading start code and are skipped, so
                        // vps_sps_pps_buf begins with the VPS payload.
                        byte[] vps_sps_pps_buf = new byte[vpsps.capacity() - 4];
                        vpsps.position(4);
                        vpsps.get(vps_sps_pps_buf, 0, vps_sps_pps_buf.length);

                        int vps_size;
                        // Each scan stops at the next 00 00 00 01. Example: VPS of 24 bytes, start
                        // code, SPS of 40, start code, PPS of 7 gives vps_size 24 and sps_size 68,
                        // so the SPS is 68 - 28 = 40 bytes and the PPS runs from 72 to the end, 7
                        // bytes.
                        for (vps_size = 0; ; vps_size++)
                        {
                            if (vps_sps_pps_buf[vps_size] == 0
                                    && vps_sps_pps_buf[vps_size + 1] == 0
                                    && vps_sps_pps_buf[vps_size + 2] == 0
                                    && vps_sps_pps_buf[vps_size + 3] == 1)
                            {
                                break;
                            }
                        }
                        vps = new byte[vps_size];
                        System.arraycopy(vps_sps_pps_buf, 0, vps, 0, vps_size);

                        int sps_size;

                        // skip over 0 00 00 00 01
                        for (sps_size = vps_size + 4; ; sps_size++)
                        {
                            if (vps_sps_pps_buf[sps_size] == 0
                                    && vps_sps_pps_buf[sps_size + 1] == 0
                                    && vps_sps_pps_buf[sps_size + 2] == 0
                                    && vps_sps_pps_buf[sps_size + 3] == 1)
                            {
                                break;
                            }
                        }

                        sps = new byte[sps_size - (vps_size + 4)];
                        System.arraycopy(vps_sps_pps_buf, vps_size + 4, sps, 0, sps_size - (vps_size + 4));

                        // skip over 0 00 00 00 01
                        pps = new byte[vps_sps_pps_buf.length - (sps_size + 4)];
                        System.arraycopy(vps_sps_pps_buf, sps_size + 4, pps, 0, vps_sps_pps_buf.length - (sps_size + 4));

                        // The break leaves the probe loop with VPS, SPS and PPS all filled.
                        break;
                    }
                    else
                    {
                        csd0 = mediaFormat.getByteBuffer("csd-0");
                        csd1 = mediaFormat.getByteBuffer("csd-1");

                        // csd-0 holds the SPS and csd-1 the PPS, each behind a 4-byte start code
                        // that position(4) skips; the buffer capacity is taken as the data length.
                        sps = new byte[csd0.capacity() - 4];
                        csd0.position(4);
                        csd0.get(sps, 0, sps.length);

                        pps = new byte[csd1.capacity() - 4];
                        csd1.position(4);
                        csd1.get(pps, 0, pps.length);
                        break;
                    }
                }
                else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    outputBuffers = codec.getOutputBuffers();
                }
                else if (outputBufferIndex >= 0)
                {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    int size = bufferInfo.size;

                    // Only outputs shorter than 128 bytes are parsed, which fits parameter-set
                    // packets; larger outputs such as coded frames are released unread.
                    if (size < outPutBytes.length)
                    {
                        outputBuffer.get(outPutBytes, 0, size);

                        if (size > 0 && outPutBytes[0] == 0
                                && outPutBytes[1] == 0 && outPutBytes[2] == 0
                                && outPutBytes[3] == 1)
                        {
                            // 按起始码 00 00 00 01 切分NAL单元
                            while (naluEnd < size)
                            {
                                // Advances naluEnd to the next start code while a full 4-byte code
                                // still fits; when none is left, naluEnd is set to size so the
                                // last NAL unit runs to the end of the output.
                                while ((outPutBytes[naluEnd] != 0
                                        || outPutBytes[naluEnd + 1] != 0
                                        || outPutBytes[naluEnd + 2] != 0
                                        || outPutBytes[naluEnd + 3] != 1)
                                        && naluEnd + 3 < size)
                                {
                                    naluEnd++;
                                }

                                if (naluEnd + 3 >= size)
                                {
                                    naluEnd = size;
                                }

                                // The H.264 tests use the low 5 bits (0x67 & 0x1F = 7 is an SPS,
                                // 0x68 & 0x1F = 8 a PPS); the HEVC headers 0x40, 0x42 and 0x44
                                // give 0, 2 and 4 there, so they fall through to the full-byte
                                // tests.
                                int naluSize = naluEnd - naluStart;

                                // H.264: NAL类型 7 为SPS，8 为PPS
                                // H.265: NAL头 0x40 为VPS，0x42 为SPS，0x44 为PPS
                                if ((outPutBytes[naluStart] & 0x1F) == 7)
                                {
                                    sps = new byte[naluSize];
                                    System.arraycopy(outPutBytes, naluStart, sps, 0, naluSize);
                                }
                                else if ((outPutBytes[naluStart] & 0x1F) == 8)
                                {
                                    pps = new byte[naluSize];
                                    System.arraycopy(outPutBytes, naluStart, pps, 0, naluSize);
                                }
                                else if ((outPutBytes[naluStart] & 0xFF) == 64)
                                {
                                    vps = new byte[naluSize];
                                    System.arraycopy(outPutBytes, naluStart, vps, 0, naluSize);
                                }
                                else if ((outPutBytes[naluStart] & 0xFF) == 66)
                                {
                                    sps = new byte[naluSize];
                                    System.arraycopy(outPutBytes, naluStart, sps, 0, naluSize);
                                }
                                else if ((outPutBytes[naluStart] & 0xFF) == 68)
                                {
                                    pps = new byte[naluSize];
                                    System.arraycopy(outPutBytes, naluStart, pps, 0, naluSize);
                                }

                                // skip over 0 00 00 00 01
                                naluStart = naluEnd + 4;
                                naluEnd = naluStart;
                            }
                        }
                    }

                    // Every dequeued output buffer is returned, parsed or not, so the encoder does
                    // not run out of output buffers.
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                }

                // Elapsed time is measured from before the first pass, and the loop condition
                // compares it against the 3 s limit.
                current = System.nanoTime() / 1000 - start;
            }

            // Without both SPS and PPS the encoder counts as unsupported; VPS is optional here, so
            // for H.264 it stays null.
            if (sps == null || pps == null)
            {
                releaseCodec();
                return supportEncode;
            }

            supportEncode = true;
            // These parameter sets are the probe's result, kept in the config for later users of
            // it.
            config.sps = sps;
            config.pps = pps;

            if (vps != null)
            {
                config.vps = vps;
                ALog.d(TAG, "search vps " + Base64.encodeToString(vps, 0,
                        vps.length, Base64
                        .NO_WRAP));
            }

            ALog.d(TAG, "search sps " + Base64.encodeToString(sps, 0, sps.length, Base64
                    .NO_WRAP)
                    + ", pps " + Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP));

            releaseCodec();
        }
        catch (Exception e)
        {
            // Any exception from the probe, such as from configure or start inside createCodec, is
            // logged and the result stays false.
            ALog.e(TAG, "Exception ", e);
        }

        return supportEncode;
    }

    /**
     * 启动编码
     */
    @Override
    public final synchronized void start()
    {
        ALog.d(TAG, "start ...");

        try
        {
            // A failure to open the file on external storage is only logged, and start continues
            // without it.
            File dump = new File(Environment.getExternalStorageDirectory(),
                    "test.h264");
            ALog.d(TAG, "to open file " + dump.getPath());
            dumpFile = new RandomAccessFile(dump, "rw");
        }
        catch (FileNotFoundException e)
        {
            ALog.e(TAG, "open file exception ", e);
        }

        // The codec is created before the listener is attached, so any frame queued from then on
        // has a codec to go to.
        createCodec();

        // 图像帧监听器
        VideoProcessor.FrameListener encoderFrameListener =
                new EncoderFrameListener(this);

        // Frames from the provider reach encodeLoop through frameQueue via this listener.
        if (input != null)
        {
            // With no input set, nothing fills frameQueue and encodeLoop only sleeps and returns.
            input.setPrimaryListener(encoderFrameListener);
        }

        // The base class start runs last, after the codec and listener are ready.
        super.start();
    }

    /**
     * 停止硬编码
     */
    @Override
    public final synchronized void stop()
    {
        // The base source is stopped first, then the listener is removed so no more frames are
        // queued, and only then is the codec released.
        super.stop();

        if (input != null)
        {
            //去掉编码器帧监听器
            input.setPrimaryListener(null);
        }

        releaseCodec();

        try
        {
            if (dumpFile != null)
            {
                dumpFile.close();
            }
            // Errors while closing are ignored, and the reference is dropped either way.
            dumpFile = null;
        }
        catch (Exception ignored)
        {

        }
    }


    /**
     * 编码一帧画面
     */
    @Override
    protected final void encodeLoop()
    {
        // A pending bitrate change is applied to the running codec with setParameters on API 19+
        // using config.bitrate; the flag is cleared on both branches, so each request is handled
        // once.
        if (bitrateChanged)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE,
                        config.bitrate);

                // setParameters available since API 19
                codec.setParameters(params);
            }
            else
            {
                ALog.i(TAG, "Ignore adjust video bitrate,This functionality is" +
                        " only " +
                        "available on Android API 19+");
            }
            bitrateChanged = false;
        }

        Packet encodeFrame = (Packet) frameQueue.poll();

        // 判断视频源是否无数据
        if (encodeFrame == null)
        {
            // With no frame waiting the call sleeps 1 ms and returns, so repeated calls do not
            // spin the CPU.
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException ignored)
            {

            }
            return;
        }

        Packet picPacket = encodeFrame;

        // Semi-planar codecs get a converted copy of the same byte count in a new packet, and the
        // I420 packet is recycled right after; from here on picPacket is the one to queue and
        // recycle.
        if (useNv21 || useNv12)
        {
            picPacket = Packet.obtainPacket(encodeFrame.remaining());

            if (useNv21)
            {
                YuvConvertor.convertI420ToNV21(encodeFrame.array(),
                        picPacket.array(), config.width, config.height);
            }
            else
            {
                YuvConvertor.convertI420ToNV12(encodeFrame.array(),
                        picPacket.array(), config.width, config.height);
            }

            picPacket.setWritePos(encodeFrame.remaining());
            encodeFrame.recycle();
        }

        // -1 blocks until an input buffer is free; a negative result skips queuing, and the frame
        // is still recycled below.
        int inputBufferId = dequeueInput(-1);
        //获取可输入的input buffer id
        if (inputBufferId >= 0)
        {
            inputBuffers[inputBufferId].clear();
            inputBuffers[inputBufferId].put(picPacket.array(), picPacket.getReadPos(),
                    picPacket.remaining());
            queueInput(inputBufferId, picPacket.getReadPos(), picPacket.remaining(),
                    System.nanoTime() / 1000, 0);
        }

        picPacket.recycle();

        // The output packet holds width * height bytes, e.g. 518400 for 960x540, and collects
        // every output buffer drained for this input.
        Packet outputFrame = Packet.obtainPacket(config.width * config.height);
        byte[] outPutBytes = outputFrame.array();

        // Blocks with -1 until the first output or an INFO_ code; the loop below then drains
        // further outputs with a zero timeout and appends each one at offset.
        int outputBufferId = dequeueOutput(-1);

        int offset = 0;
        {
            //阻塞获取第一个输出packet
            while (outputBufferId >= 0)
            {
                ByteBuffer outputBuffer = outputBuffers[outputBufferId];
                // Reading starts at bufferInfo.offset, and offset in outPutBytes grows by each
                // size, so two outputs of 3000 and 200 bytes end with offset 3200.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.get(outPutBytes, offset, bufferInfo.size);
                offset += bufferInfo.size;

                try
                {
                    // free `returnedIndex` buffer
                    // and enable the codec to reuse this buffer
                    codec.releaseOutputBuffer(outputBufferId, false);
                }
                catch (IllegalStateException e)
                {
                    ALog.e(TAG, "releaseOutputBuffer Exception ", e);
                }

                //获取后续输出的packet，0时长，非阻塞，到头返回错误信息
                outputBufferId = dequeueOutput(0);
            }
        }

        // The drain ends on a negative id: a buffer change refreshes the cached array for the next
        // call, a format change is only logged, and INFO_TRY_AGAIN_LATER needs nothing.
        if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        {
            outputBuffers = codec.getOutputBuffers();
        }
        else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
        {
            ALog.e(TAG, codec.getOutputFormat().toString());
        }

        outputFrame.setWritePos(offset);

        // 判断输出帧是否为空
        if (offset == 0)
        {
            // When nothing was drained, no packet is delivered for this call.
            ALog.e(TAG, "drop frame");
            return;
        }

        // 输出数据应以起始码 00 00 00 01 开头
        int frameType = 0;

        if (outPutBytes[0] == 0 && outPutBytes[1] == 0
                && outPutBytes[2] == 0 && outPutBytes[3] == 1)
        {

            // h264 : from H.264 document
            // clause 7.3.1 NAL unit syntax
            // clause 7.4.1 NAL unit semantics
            int type = outPutBytes[4] & 0x1F;

            // Types 7 and 8 are SPS and PPS, which are not forwarded; type 5 is an IDR slice,
            // which marks the packet as a key frame (type 1) and clears started.
            if (type == 7 || type == 8)
            {
                ALog.d(TAG, "SPS or PPS present in the stream.");
                return;
            }
            else if (type == 5)
            {
                Log.d(TAG, "key frame");
                frameType = 1;
                started = false;
            }

            // While started is still set, packets before the first IDR frame are dropped; once an
            // IDR has cleared it, later packets pass.
            if (started)
            {
                ALog.d(TAG, "waiting key frame");
                return;
            }
        }
        else
        {
            // Output without a leading 4-byte start code is reported as error 3345 and not
            // forwarded.
            ALog.e(TAG, "NAL units are not preceeded by 0x00000001");
            ErrorReport errorReport = ErrorReporter.create(3345);
            errorReport.message = "Video encoding failed";

            errorReport.send();
            return;
        }

        // Type 1 marks key frames and 0 everything else; the timestamp is the base source's
        // elapsed milliseconds, not the codec's presentation time.
        outputFrame.type = frameType;
        outputFrame.timestamp = getElapsedMillis();

        // The same packet object goes to both listeners when both are set.
        if (errorListener != null)
        {
            errorListener.onFrame(outputFrame);
        }
        if (frameListener != null)
        {
            frameListener.onFrame(outputFrame);
        }
    }

    /**
     * 比特率变化回调
     * @param bitrate 新比特率
     */
    @Override
    protected final void onBitrateChange(int bitrate)
    {
        super.onBitrateChange(bitrate);
        // The new bitrate is stored before the update is requested, because encodeLoop reads
        // config.bitrate.
        config.bitrate = bitrate;

        requestBitrateUpdate();
    }

}
