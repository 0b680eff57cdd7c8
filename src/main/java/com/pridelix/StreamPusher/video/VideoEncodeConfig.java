/*
 * Holds the settings shared by capture and encoding: size, frame rate, bitrate, codec mode and
 * camera options, plus the SPS, PPS and VPS that the encoder probe stores. Fields are public and
 * mutable, and HardwareVideoEncoder writes bitrate and the parameter sets at run time.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;

import com.pridelix.StreamPusher.camera.CameraUtils;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.sdk.SPManager.VideoRatio;
import com.pridelix.StreamPusher.sdk.SPManager.VideoResolution;

/**
 * 视频编码配置
 */
public final class VideoEncodeConfig
{
    // --------- 通用编码配置 ------------
    // 编码宽
    public int width = 0;

    // 编码高
    public int height = 0;

    // 帧率
    public int frameRate = 15;

    // 编码码率
    public int bitrate = 1024 * 1024;

    /**
     * Raw parameter sets without start codes, filled by HardwareVideoEncoder.processNext; vps is
     * set only when the encoder produced one.
     */
    public byte[] sps;

    public byte[] pps;

    public byte[] vps;

    // 编码时画面方向，0是无旋转，90表示旋转90度
    public int rotation = 90;

    public int cameraId = 0;

    // True when the SDK's camera feeds the push, false for a custom video source
    public boolean cameraSource = true;

    // 自动码率
    public boolean autoBitrate = false;

    // 手动对焦
    public boolean manualFocus = false;

    // --------- 硬编码低时延配置  ------------
    public boolean lowLatency = false;

    // 编码器类型
    // 0 表示H264编码器
    // 其他 表示H265编码器
    public int mode = 0;

    public Context context;

    // 视频分辨率配置
    public VideoResolution resolution = VideoResolution.VIDEO_RESOLUTION_540P;

    // 视频比例配置
    public VideoRatio ratio = VideoRatio.RATIO_16_9;

    public int defaultWidth = 0;

    public int defaultHeight = 0;

    /**
     * 默认构造函数
     * */
    public VideoEncodeConfig()
    {
    }

    /**
     * 视频编码配置
     * @param context 构建的上下文
     * @param pushUtils 推流参数
     */
    public VideoEncodeConfig(Context context, PushUtils pushUtils)
    {
        this.resolution = pushUtils.videoResolution;
        this.ratio = pushUtils.videoRatio;

        // Preset resolutions take height from the preset's getWidth() and let CameraUtils compute
        // width from resolution and ratio; VIDEO_RESOLUTION_CUSTOM copies both sides as given.
        if (pushUtils.videoResolution != VideoResolution.VIDEO_RESOLUTION_CUSTOM)
        {
            this.height = pushUtils.videoResolution.getWidth();
            this.width = CameraUtils.getCorrectWidth(context,
                    pushUtils.videoResolution, pushUtils.videoRatio);
        }
        else
        {
            this.width = pushUtils.videoResolution.getWidth();
            this.height = pushUtils.videoResolution.getHeight();
        }

        this.context = context;
        this.frameRate = pushUtils.fps;
        // lowLatency takes the variable frame-rate flag.
        this.lowLatency = pushUtils.varFramerate;
        this.bitrate = pushUtils.videoBitrate;
        // Rotation is forced to 0 here, unlike the field default of 90.
        this.rotation = 0;
        this.cameraId = pushUtils.cameraId;
        this.manualFocus = pushUtils.manualFocus;
        this.mode = pushUtils.encoderMode;
        this.autoBitrate = pushUtils.autoBitrate;
        this.cameraSource = pushUtils.cameraSource;
    }
}
