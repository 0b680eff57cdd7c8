/*
 * Static front end for the streaming SDK: the control methods forward to one manager singleton
 * taken at class load, so every caller in the process drives the same pusher, and the two
 * listeners set here are static as well. init checks that Context and SPConfig are non-null before
 * handing them on, and release frees what the manager holds. The nested enums describe resolution
 * presets with adjustable bitrate bands, built-in filters with clamped strength levels, audio
 * sources and output formats, while PushState is a copyable record of live settings. The int
 * constants are the error and state codes named in the listener documentation.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.graphics.ImageFormat;

import com.pridelix.StreamPusher.StreamPusherManager;

import java.nio.ByteBuffer;
import java.util.List;

public class SPManager {

    /**
     * Held statically, so one listener serves the whole process; a new call replaces the previous
     * listener and passing null clears it.
     */
    private static OnErrorListener sOnErrorListener;
    private static OnStateListener sOnStateListener;

    /**
     * Obtained once when this class is initialised; every forwarding method below calls this same
     * instance, so there is no per-caller state.
     */
    private static StreamPusherManager sManager = StreamPusherManager.getInstance();


    /**
     * 状态回调, state 为状态码, message 为对应信息
     */
    public interface OnStateListener {
        void onState(int state, String message);
    }

    /**
     * YUV数据预处理回调
     */
    public interface PreProcessHandler {
        /**
         * Each plane arrives in its own buffer with its own stride, and a stride may be wider than
         * the pixel width, so rows must be stepped by the stride values rather than by width.
         */
        void handleYuvData(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height,
                           int yStride, int uStride, int vStride);
    }

    /**
     * 设置错误回调, error 为错误码, message 为对应异常信息
     */
    public static void setOnErrorListener(OnErrorListener listener) {
        sOnErrorListener = listener;
    }


    /**
     * 返回 {@link #setOnErrorListener} 设置的错误回调
     */
    public static OnErrorListener getOnErrorListener() {
        return sOnErrorListener;
    }

    /**
     * 设置状态回调
     */
    public static void setOnStateListener(OnStateListener listener) {
        sOnStateListener = listener;
    }

    /**
     * 返回 {@link #setOnStateListener} 设置的状态回调
     */
    public static OnStateListener getOnStateListener() {
        return sOnStateListener;
    }

    /**
     * 分辨率等级
     */
    public enum VideoResolution {
        /**
         * The first constructor argument fills width, so the presets keep their line count in
         * width and -1 in height; 400 * 1024 evaluates to 409600 and 700 * 1024 to 716800, which
         * is the default band for 360P.
         */
        VIDEO_RESOLUTION_360P(360, -1, "360P", 400 * 1024, 700 * 1024),
        VIDEO_RESOLUTION_480P(480, -1, "480P", 500 * 1024, 800 * 1024),
        VIDEO_RESOLUTION_540P(540, -1, "540P", 600 * 1024, 1000 * 1024),
        VIDEO_RESOLUTION_720P(720, -1, "720P", 800 * 1024, 1500 * 1024),
        /**
         * Both dimensions stay -1 until setWidth and setHeight are called on this constant.
         */
        VIDEO_RESOLUTION_CUSTOM(-1, -1, "custom", 400 * 1024, 1500 * 1024), //用户自己设置
        ;
        /**
         * The default pair is fixed at construction and the custom pair is what the setters
         * change; because enum constants are process-wide singletons, a custom value stays in
         * effect for every user of the constant until resetCustomBitrate runs.
         */
        private int defaultMinBitrate;
        private int defaultMaxBitrate;

        private int customMinBitrate;
        private int customMaxBitrate;

        private int width, height;
        private String name;

        /**
         * Both custom fields start equal to the defaults, so the getters return the defaults until
         * setCustomBitrate is called.
         */
        VideoResolution(int width, int height, String name, int minBitrate, int maxBitrate) {
            this.width = width;
            this.height = height;
            this.name = name;
            this.defaultMinBitrate = minBitrate;
            this.customMinBitrate = minBitrate;
            this.defaultMaxBitrate = maxBitrate;
            this.customMaxBitrate = maxBitrate;
        }

        /**
         * 设置分辨率等级对应的码率, maxBitrate 必须大于或等于 minBitrate
         */
        public final void setCustomBitrate(int minBitrate, int maxBitrate) {
            // Only the ordering is checked here; values outside the default band are stored but
            // later ignored by the getters.
            if (minBitrate > maxBitrate) {
                throw new IllegalArgumentException("customMaxBitrate must greater than or equal to customMinBitrate");
            }
            this.customMinBitrate = minBitrate;
            this.customMaxBitrate = maxBitrate;
        }

        /**
         * 恢复最开始的码率设置
         */
        public final void resetCustomBitrate() {
            // Restores both custom values from the defaults fixed at construction, undoing any
            // setCustomBitrate call.
            customMinBitrate = defaultMinBitrate;
            customMaxBitrate = defaultMaxBitrate;
        }

        /**
         * 获取对应分辨率视频的最小码率, 自定义码率超出默认范围时返回默认值
         */
        public final int getMinBitrate() {
            // The custom minimum is used only when it lies inside the whole default band: for
            // 720P, band 819200 to 1536000, setCustomBitrate(1024000, 2048000) makes this return
            // 1024000 while getMaxBitrate falls back to 1536000.
            return (customMinBitrate >= defaultMinBitrate && customMinBitrate <= defaultMaxBitrate) ? customMinBitrate :
                    defaultMinBitrate;
        }

        /**
         * 获取对应分辨率视频的最大码率, 自定义码率超出默认范围时返回默认值
         */
        public final int getMaxBitrate() {
            // The custom maximum must also lie inside the default band, not just above the
            // minimum: on 360P a custom maximum of 300 * 1024 = 307200 is below 409600, so this
            // returns the default 716800.
            return (customMaxBitrate >= defaultMinBitrate && customMaxBitrate <= defaultMaxBitrate) ? customMaxBitrate :
                    defaultMaxBitrate;
        }

        /**
         * 获取对应分辨率视频的宽度
         */
        public final int getWidth() {
            return width;
        }

        public final void setWidth(int width) {
            // Presets keep fixed dimensions; only the custom constant accepts a new width, and any
            // other constant throws UnsupportedOperationException.
            if (this != VIDEO_RESOLUTION_CUSTOM) {
                throw new UnsupportedOperationException("only VIDEO_RESOLUTION_CUSTOM can set width");
            }
            this.width = width;
        }

        /**
         * 获取对应分辨率视频的高度
         */
        public final int getHeight() {
            return height;
        }

        public final void setHeight(int height) {
            // Same guard as setWidth, so a preset's height can never be changed from -1.
            if (this != VIDEO_RESOLUTION_CUSTOM) {
                throw new UnsupportedOperationException("only VIDEO_RESOLUTION_CUSTOM can set height");
            }
            this.height = height;
        }

        @Override
        public final String toString() {
            return name;
        }
    }

    /**
     * All fields are public and mutable; clone is the shallow copy from Object.clone, which gives
     * an independent copy here because every field is a primitive or an enum reference.
     */
    public static class PushState implements Cloneable {

        @Override
        public PushState clone() throws CloneNotSupportedException {
            return (PushState) super.clone();
        }

        // 推流状态
        public boolean isPushing;

        // 是否静音
        public boolean isMute;

        // 是否闪光灯打开
        public boolean isFlashing;

        public boolean audioLoopActive = false;

        // 混响等级
        public int audioReverbLevel = 0;

        // 当前使用的滤镜
        public FilterType filter = FilterType.NONE;

        // 是否支援闪光灯
        public boolean isSupportFlash;

        // 是否包含视频流
        public boolean hasVideo = true;

        // 是否包含音频流
        public boolean hasAudio = true;

        // 视频宽
        public int videoWidth = 0;

        // 视频高
        public int videoHeight = 0;

        // 相机预览宽
        public int previewWidth = 0;

        // 相机预览高
        public int previewHeight = 0;

        /**
         * Returns the flags, filter, reverb level and stream presence to their declared defaults;
         * videoWidth, videoHeight, previewWidth and previewHeight keep their current values.
         */
        public void reset() {
            isPushing = false;
            isMute = false;
            isFlashing = false;
            filter = FilterType.NONE;
            audioLoopActive = false;
            audioReverbLevel = 0;
            isSupportFlash = false;
            hasVideo = true;
            hasAudio = true;
        }
    }


    /**
     * 视频比例
     */
    public enum VideoRatio {
        RATIO_4_3,
        RATIO_16_9
    }

    /**
     * 视频类型
     */
    public enum VideoType {
        TYPE_LONG_VIDEO,
        TYPE_SHORT_VIDEO,
        TYPE_GIF
    }

    /**
     * A level of -1 marks filters with no adjustable strength, while the built-in beauty filters
     * start at 6; like VideoResolution, alias and level are shared mutable state on each constant.
     */
    public static enum FilterType {
        NONE("原图", -1, "NONE"),
        BEAUTYG("美颜普通1", 6, "BEAUTYG"),
        BEAUTYG1("美颜普通2", 6, "BEAUTYG1"),
        BEAUTYB("美颜平滑", 6, "BEAUTYB"),
        SKINWHITEN("美白", 6, "SKINWHITEN"),
        BEAUTYWHITEN("磨皮美白", 6, "BEAUTYWHITEN"),
        CUSTOMIZE("自定义滤镜", -1, "CUSTOMIZE"),
        CUSTOMIZEGROUP("自定义滤镜组", -1, "CUSTOMIZEGROUP");

        private String name;
        private int level = -1;
        private String alias;

        FilterType(String name, int level, String alias) {
            this.name = name;
            this.level = level;
            this.alias = alias;
        }

        @Override
        public final String toString() {
            return name;
        }

        public final String getAlias() {
            return alias;
        }

        public final void setAlias(String alias) {
            this.alias = alias;
        }

        public final int getLevel() {
            return level;
        }

        public final void setLevel(int level) {
            // Out-of-range values are clamped rather than rejected, so 15 becomes 10 and -3
            // becomes 0, leaving level within 0 to 10 after any call.
            if (level > 10) {
                level = 10;
            }
            if (level < 0) {
                level = 0;
            }
            this.level = level;
        }
    }

    public static enum AudioSourceMode {

        AUDIORECORD_MODE,
        OPENSLES_MODE
    }

    public enum OutputFormat {
        MUXER_OUTPUT_MPEG_4,
        MUXER_OUTPUT_FLV,
        MUXER_OUTPUT_GIF
    }

    /**
     * Holds the four fixed presets in ascending order; VIDEO_RESOLUTION_CUSTOM is not included.
     */
    public static final VideoResolution[] VIDEO_RESOLUTION_ALL = new VideoResolution[]{
            VideoResolution.VIDEO_RESOLUTION_360P,
            VideoResolution.VIDEO_RESOLUTION_480P,
            VideoResolution.VIDEO_RESOLUTION_540P,
            VideoResolution.VIDEO_RESOLUTION_720P,
    };

    /**
     * Contains all eight FilterType constants in declaration order.
     */
    public static final FilterType[] FILTER_TYPE_ALL = new FilterType[]{
            FilterType.NONE,
            FilterType.BEAUTYG,
            FilterType.BEAUTYG1,
            FilterType.BEAUTYB,
            FilterType.SKINWHITEN,
            FilterType.BEAUTYWHITEN,
            FilterType.CUSTOMIZE,
            FilterType.CUSTOMIZEGROUP,
    };

    public static final String CONSTANT_PREF_NAME = "ws_config";
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;

    public static final int ERROR_PARAM = 1101;//参数错误
    public static final int ERROR_AUTHORIZING = 2001;// 鉴权中，请稍候
    public static final int ERROR_AUTH_FAILED = 2105;  //鉴权失败
    public static final int ERROR_PUSH_INIT_FAILED = 3302;//初始化失败
    public static final int ERROR_PUSH_DISCONN = 3305;//连接失败

    public static final int ERROR_CAMERA_OPEN_FAILED = 3342;//打开摄像头错误
    public static final int ERROR_VIDEO_FILTER_FAILED = 3346;//视频处理错误
    public static final int ERROR_CAMERA_SWITCH_PENDING = 3347;//摄像头处于切换中
    public static final int ERROR_MIC_OPEN_FAILED = 3372;//打开麦克风失败
    public static final int ERROR_BGM_PLAY = 3375;//播放音频错误
    public static final int ERROR_NO_BLUETOOTH_PERMISSION = 5311;//没有配置蓝牙权限


    public static final int STATE_RECORD_RECORD_SUCCEED=1002;//录制写数据成功
    public static final int STATE_RECORD_RECORD_FAILED=1110;//录制开启失败
    public static final int STATE_RECORD_PERIOD_NOT_ENOUGH=1111;//录制时间不足
    public static final int STATE_RECORD_PERIOD_EXCEEDS_LIMIT=1112;//录制文件超过设置最大时效
    public static final int STATE_RECORD_EARLY_TERMINATION_RISK=1502;//磁盘空间不足，有提前终止录制的风险
    public static final int STATE_RECORD_NO_ENOUGH_SPACE=1114;//录制过程中没有足够的磁盘空间


    public static final int STATE_PUSH_SUCCESS = 5301;//推流成功
    public static final int STATE_PUSH_SPEED = 5302;//推流速度
    public static final int STATE_FRAME_RATE = 5304;//视频抓取帧率
    public static final int STATE_ENCODE_FRAME_RATE = 5305; //编码帧率
    public static final int STATE_CAMERA_OPEN_SUCCESS = 5306;//打开摄像头成功
    public static final int STATE_VIDEO_BITRATE = 5308;//视频码率
    public static final int STATE_BGM_PLAY_COMPLETION = 5309;//背景音乐播放结束
    public static final int STATE_VIDEO_RESOLUTION_CHANGED = 5310;//视频分辨率变更

    /**
     * A new SPConfig is allocated and filled by the manager on every call, so each caller gets its
     * own object; SPSurfaceView calls this on each qualifying finger lift.
     */
    public static SPConfig getConfig() {
        return sManager.fillConfig(new SPConfig());
    }

    /**
     * Returns the object the manager supplies; PushState.clone gives a separate copy when one is
     * needed.
     */
    public static PushState getPushState() {
        return sManager.getPushState();
    }

    /**
     * 停止或者开启麦克风采集
     */
    public static boolean muteMic(int which) {
        return sManager.muteMic(which);
    }

    /**
     * 开启或者关闭闪光灯
     */
    public static boolean flashCamera(int which) {
        return sManager.flashCamera(which);
    }

    /**
     * 设置摄像头手动对焦模式
     */
    public static boolean cameraManualFocusMode(int which) {
        return sManager.cameraManualFocusMode(which);
    }

    public static boolean startPushStream() {
        return sManager.startPushStream();
    }

    /**
     * 停止推流
     */
    public static boolean stopPushStream() {
        return sManager.stopPushStream();
    }

    /**
     * 开始本地录制
     */
    public static boolean startRecord(OutputFormat format) {
        // Recording is started by passing the format to the manager's output-format setter, whose
        // boolean result is returned as is.
        return sManager.setOutputFormat(format);
    }

    /**
     * 停止本地录制
     */
    public static boolean stopRecord() {
        return sManager.stopRecord();
    }

    public static boolean flipCamera() {
        return sManager.flipCamera();
    }

    /**
     * 切换摄像头
     */
    public static boolean switchCamera() {
        return sManager.switchCamera();
    }

    /**
     * 音频文件播放开始
     */
    public static boolean startBgm(String filePath) {
        return sManager.setBackgroundMusic(filePath);
    }

    /**
     * 音频文件播放结束
     */
    public static boolean stopBgm() {
        return sManager.stopBgm();
    }

    /**
     * 调节麦克风音量
     */
    public static boolean setMicVolume(float micVolume) {
        return sManager.setMicGain(micVolume);
    }

    /**
     * 调节BGM音量
     */
    public static boolean setBgmVolume(float bgmVolume) {
        return sManager.setAudioVolume(bgmVolume);
    }

    /**
     * 调节混响等级
     */
    public static boolean setAudioReverbLevel(int level) {
        return sManager.setAudioReverbLevel(level);
    }

    /**
     * 开启或者关闭音频回环
     *
     * @see #setAudioReverbLevel(int)
     */
    public static boolean switchAudioLoop(int which) {
        return sManager.switchAudioLoop(which);
    }

    /**
     * 切换到其他界面时调用
     *
     * @see #onResume()
     */
    public static boolean onPause() {
        return sManager.onPause();
    }

    /**
     * 切换到本界面.
     *
     * @see #onPause()
     */
    public static boolean onResume() {
        return sManager.onResume();
    }

    /**
     * 设置镜像
     *
     * @param isMirrorHorizontal 水平镜像
     * @param isMirrorVertical   垂直镜像
     */
    public static boolean setMirror(boolean isMirrorHorizontal, boolean isMirrorVertical) {
        return sManager.setMirror(isMirrorHorizontal, isMirrorVertical);
    }

    /**
     * 设置新的配置
     *
     * @param config 配置对象
     */
    public static boolean setConfig(SPConfig config) {
        return sManager.setConfig(config);
    }


    /**
     * 初始化推流器
     */
    public static void init(Context context, SPConfig config) {
        // Checking both arguments here makes a missing one fail fast with IllegalArgumentException
        // before the manager is touched.
        if (context == null || config == null) {
            throw new IllegalArgumentException("Context and SPConfig must not null");
        }
        sManager.init(context, config);
    }

    /**
     * 释放推流器所占的硬件资源及其他资源
     */
    public static void release() {
        sManager.release();
    }

    /**
     * 设置YUV数据预处理回调
     */
    public static void setPreProcessHandler(PreProcessHandler handler) {
        sManager.setPreProcessHandler(handler);
    }

    /**
     * 设置视频滤镜
     */
    public static boolean setFilter(SPVideoFilter filter) {
        return sManager.setVideoFilter(filter);
    }

    /**
     * 滤镜设置，参数为 SPVideoFilter的list
     */
    public static boolean setFilter(List<SPVideoFilter> filters) {
        return sManager.setFilters(filters);
    }

    /**
     * 切换内置滤镜
     */
    public static boolean switchFilter(FilterType type) {
        return sManager.switchFilter(type);
    }

    public static boolean setStyleFilterModel(String name, int intensity) {
        // Intensity is clamped to 0 to 10 before forwarding, so 12 is sent as 10 and -1 as 0.
        if (intensity > 10) {
            intensity = 10;
        }
        if (intensity < 0) {
            intensity = 0;
        }

        return sManager.setStyleFilterModel(name, intensity);
    }

    /**
     * 推入h264视频帧
     */
    public static boolean pushH264Frame(byte[] buffer, int offset, int length, long timestamp) {
        return sManager.pushRtmpData(buffer, offset, length, timestamp);
    }

    /**
     * 推入YUV数据
     *
     * @param format    YUV数据类型 只支持android.graphics.ImageFormat.NV21和android.graphics
     *                  .ImageFormat.YUV_420_888两种
     * @param buffer    YUV数据
     * @param offset    偏移
     * @param length    长度
     * @param timestamp 时间戳
     */
    public static boolean pushYuvFrame(int format, byte[] buffer, int offset, int length, long timestamp) {
        // Any other ImageFormat constant, such as ImageFormat.YV12, throws
        // IllegalArgumentException instead of returning false, so the boolean result never signals
        // a format problem.
        if (format != ImageFormat.NV21 && format != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("only support format NV21 and YUV_420_888");
        }
        return sManager.pushVideoData(format, buffer, offset, length, timestamp);
    }

    /**
     * 推入音频数据
     */
    public static boolean pushAudioFrame(byte[] buffer, int offset, int lenth, long pts) {
        return sManager.pushAudioData(buffer, offset, lenth, pts);
    }

    /**
     * 显示动态时间
     */
    public static boolean showWaterMarkTime(float xOffset, float yOffset, float textSize, int textColor, float alpha) {
        return sManager.showWaterMarkTime(xOffset, yOffset, textSize, textColor, alpha);
    }

    /**
     * 隐藏动态时间
     */
    public static boolean hideWaterMarkTime() {
        return sManager.hideWaterMarkTime();
    }

    /**
     * 显示图片水印
     */
    public static boolean showWaterMarkLogo(String absLocation, float xOffset, float yOffset, float widthRatio,
                                            float heightRatio, float alpha) {
        return sManager.showWaterMarkLogo(absLocation, xOffset, yOffset, widthRatio, heightRatio, alpha);
    }

    /**
     * 隐藏图片水印
     */
    public static boolean hideWaterMarkLogo() {
        return sManager.hideWaterMarkLogo();
    }

}
