package com.pridelix.StreamPusher.sdk;

import android.hardware.Camera;
import android.os.Build;

import com.pridelix.StreamPusher.qos.PushUtils;

/**
 * Holds push settings in a PushUtils instance. Every setter returns this so calls can be chained.
 */
public class SPConfig {
  /**
   * SDK 软编码，硬编码的设置
   */
  public static final int ENCODER_MODE_HARD = 0;
  public static final int ENCODER_MODE_SOFT = 1;
  public static final int ENCODER_MODE_HARD_HEVC = 2;

  /**
   * SDK 软解码，硬解码的设置
   */
  public static final int DECODER_MODE_HARD = 0;
  public static final int DECODER_MODE_SOFT = 1;

  public static final int AUDIO_PLAY_AUDIOTRACK = 0;
  public static final int AUDIO_PLAY_OPENSL = 1;

  private static final String TAG = "SPConfig";
  private PushUtils config = null;

  /**
   * Defaults: 360p at 16:9, 30 fps fixed rate, bitrate 1024 * 1024 = 1,048,576, front camera,
   * AudioRecord capture, audio and video both on.
   */
  SPConfig() {
    config = new PushUtils();
    config.videoResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_360P;
    config.videoRatio = SPManager.VideoRatio.RATIO_16_9;
    config.fps = 30;
    config.varFramerate = false;
    config.videoBitrate = 1024 * 1024;
    // MediaCodec, which hard encoding relies on, exists only from API 16 onward, so older devices
    // default to soft encoding.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      config.encoderMode = ENCODER_MODE_HARD;
    } else {
      config.encoderMode = ENCODER_MODE_SOFT;
    }
    config.decoderMode = DECODER_MODE_SOFT;
    config.audioPlayMode = AUDIO_PLAY_AUDIOTRACK;
    config.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    config.audioSourceMode = SPManager.AudioSourceMode.AUDIORECORD_MODE;
    config.hasAudio = true;
    config.hasVideo = true;
    config.muteAudio = false;
    config.socks5Proxy = new Socks5Proxy();
  }

  /**
   * 获取 appid
   *
   * @return 返回appid
   */
  public String getAppId() {
    return config.appId;
  }

  /**
   * 获取播放音频模式
   *
   * @return 返回播放音频模式
   */
  public int getAudioPlayMode() {
    return config.audioPlayMode;
  }

  /**
   * 获取音频采样率
   *
   * @return 返回音频采样率
   */
  public int getAudioSampleRate() {
    return config.audioSampleRate;
  }

  /**
   * 获取音频采集模式
   *
   * @return 返回音频采集模式
   */
  public SPManager.AudioSourceMode getAudioSourceMode() {
    return config.audioSourceMode;
  }

  /**
   * 获取 authKey
   *
   * @return 返回 authKey
   */
  public String getAuthKey() {
    return config.authKey;
  }

  /**
   * 获取前后相机 ID
   * {@code Camera.CameraInfo.CAMERA_FACING_FRONT,Camera.CameraInfo.CAMERA_FACING_BACK}
   *
   * @return 返回前后相机ID
   */
  public int getCameraId() {
    return config.cameraId;
  }

  /**
   * 获取视频的解码方式
   *
   * @return 返回视频的解码方式
   */
  public int getDecoderMode() {
    return config.decoderMode;
  }

  /**
   * 获取视频的编码方式
   *
   * @return 返回视频的编码方式
   */
  public int getEncoderMode() {
    return config.encoderMode;
  }

  /**
   * 获取视频帧率
   *
   * @return 返回视频帧率
   */
  public int getFps() {
    return config.fps;
  }

  /**
   * 返回可以录制的GIF的最长时间
   *
   * @return 返回可以录制的GIF的最长时间
   */
  public long getGIFMaxRecordDuration() {
    return config.gifMaxRecordDuration;
  }

  /**
   * 获取最长录制时间
   *
   * @return 返回最长录制时间
   */
  public long getMaxRecordDuration() {
    return config.maxRecordDuration;
  }

  /**
   * 获取最大录制文件大小
   *
   * @return 返回最大录制文件大小
   */
  public long getMaxRecordFileSize() {
    return config.maxRecordFileSize;
  }

  /**
   * 获取视频录制类型
   *
   * @return 返回视频录制类型
   */
  public SPManager.VideoType getRecordVideoType() {
    return config.recordVideoType;
  }

  /**
   * 读取推流的url
   *
   * @return 返回推流的url
   */
  public String getRtmpUrl() {
    return config.rtmpUrl;
  }

  /**
   * Returns a copy, so changing the returned object does not change the stored proxy. Use
   * setSocks5Proxy to apply changes.
   */
  public Socks5Proxy getSocks5Proxy() {
    Socks5Proxy ret = new Socks5Proxy();
    ret = ret.clone(config.socks5Proxy);
    return ret;
  }

  /**
   * 获取直播的SurfaceView
   *
   * @return 返回直播的SurfaceView
   */
  public SPSurfaceView getSurfaceView() {
    return config.surfaceView;
  }

  /**
   * 获取视频码率
   *
   * @return 返回视频码率
   */
  public int getVideoBitrate() {
    return config.videoBitrate;
  }

  /**
   * 获取视频宽高比
   *
   * @return 返回视频宽高比
   */
  public SPManager.VideoRatio getVideoRatio() {
    return config.videoRatio;
  }

  /**
   * 获取视频分辨率
   *
   * @return 返回视频分辨率
   */
  public SPManager.VideoResolution getVideoResolution() {
    return config.videoResolution;
  }

  /**
   * 判断是否设置了音频源的buffer,使用setHasAudioSource(true)接口后，才表示设置了音频源的buffer
   *
   * @return true表示设置了音频源的buffer, false表示没有
   */
  public boolean hasAudioSource() {
    return config.micAudioSource;
  }

  /**
   * 是否自动适配网络带宽 true:打开自动码率适配，false:关闭自动码率适配
   *
   * @return 返回自动适配网络带宽
   */
  public boolean isAutoBitrate() {
    return config.autoBitrate;
  }

  /**
   * 判断相机的聚焦方式,true表示手动聚焦，false表示自动聚焦
   *
   * @return true表示手动聚焦，false表示自动聚焦
   */
  public boolean isCameraManualFocusMode() {
    return config.manualFocus;
  }

  public boolean isCustumVideoSource() {
    return !config.cameraSource;
  }

  /**
   * 是否打开回声消除
   *
   * @return true表示打开回声消除，false表示关闭
   */
  public boolean isEchoCancellation() {
    return config.echoCancellation;
  }

  /**
   * 判断是否有音频直播,true音频直播，false没有
   *
   * @return 音频直播返回true 否则返回false
   */
  public boolean isHasAudio() {
    return config.hasAudio;
  }

  /**
   * 判断是否有视频直播,true视频直播，false没有
   *
   * @return 有视频直播返回true 否则 返回false
   */
  public boolean isHasVideo() {
    return config.hasVideo;
  }

  /**
   * 判断是否是变帧率. true变帧率，false固定帧率
   *
   * @return true变帧率 , false不变
   */
  public boolean isVarFramerate() {
    return config.varFramerate;
  }

  public SPConfig setAppIdAndAuthKey(String appId, String authKey) {
    config.appId = appId;
    config.authKey = authKey;
    return this;
  }

  /**
   * 播放音频模式设置
   *
   * @param mode 播放音频模式 {@code SPConfig.AUDIO_PLAY_AUDIOTRACK,SPConfig.AUDIO_PLAY_OPENSL}
   */
  public SPConfig setAudioPlayMode(int mode) {
    config.audioPlayMode = mode;
    return this;
  }

  /**
   * 音频采样率设置
   *
   * @param rate 采样率
   */
  public SPConfig setAudioSampleRate(int rate) {
    config.audioSampleRate = rate;
    return this;
  }

  /**
   * 音频采集方式设置
   * <p>
   * see SPManager.AudioSourceMode
   *
   * @param source 采集方式
   */
  public SPConfig setAudioSourceMode(SPManager.AudioSourceMode source) {
    config.audioSourceMode = source;
    return this;
  }

  /**
   * 是否设置自动适配当前网络带宽
   *
   * @param open true自动适配 , false不适配
   */
  public SPConfig setAutoBitrate(boolean open) {
    config.autoBitrate = open;
    return this;
  }

  /**
   * 设置摄像头ID
   * {@code Camera.CameraInfo.CAMERA_FACING_FRONT,Camera.CameraInfo.CAMERA_FACING_BACK}
   *
   * @param id 摄像头ID
   */
  public SPConfig setCameraId(int id) {
    config.cameraId = id;
    return this;
  }

  /**
   * 设置相机是否手动聚焦
   *
   * @param focus true手动聚焦, false自动聚焦
   */
  public SPConfig setCameraManualFocusMode(boolean focus) {
    config.manualFocus = focus;
    return this;
  }

  /**
   * 设置视频解码方式
   * {@code SPConfig.DECODER_MODE_HARD SPConfig.DECODER_MODE_SOFT}
   *
   * @param mode 视频解码方式
   */
  public SPConfig setDecoderMode(int mode) {
    config.decoderMode = mode;
    return this;
  }

  /**
   * 是否开启回声消除
   *
   * @param enabled true开启回声消除,false不开启
   */
  public SPConfig setEchoCancellation(boolean enabled) {
    config.echoCancellation = enabled;
    return this;
  }

  /**
   * 视频编码方式
   * {@code SPConfig.ENCODER_MODE_HARD ,SPConfig.ENCODER_MODE_SOFT}
   *
   * @param mode 视频编码方式
   */
  public SPConfig setEncoderMode(int mode) {
    config.encoderMode = mode;
    return this;
  }

  /**
   * 设置视频帧率
   *
   * @param fps 视频帧率
   */
  public SPConfig setFps(int fps) {
    // fps is clamped to the range 5..30. For example, 60 is stored as 30 and 0 is stored as 5.
    if (fps < 5) {
      fps = 5;
    } else if (fps > 30) {
      fps = 30;
    }
    config.fps = fps;
    return this;
  }

  /**
   * 设置最长的GIF录制时长
   *
   * @param duration 设置最长的GIF录制时长
   */
  public SPConfig setGIFMaxRecordDuration(long duration) {
    config.gifMaxRecordDuration = duration;
    return this;
  }

  /**
   * 是否拥有直播的音频
   *
   * @param enabled true 有音频
   */
  public SPConfig setHasAudio(boolean enabled) {
    config.hasAudio = enabled;
    return this;
  }

  /**
   * 设置是否使用自己的音频来源
   *
   * @param enabled 是否开始从自己的音频buffer获取数据推流
   */
  public SPConfig setHasAudioSource(boolean enabled) {
    config.micAudioSource = enabled;
    return this;
  }

  /**
   * 是否拥有直播的视频
   *
   * @param enabled true 有视频
   */
  public SPConfig setHasVideo(boolean enabled) {
    config.hasVideo = enabled;
    return this;
  }

  /**
   * 设置最长录制时间
   *
   * @param time 设置最长录制的时间
   */
  public SPConfig setMaxRecordDuration(long time) {
    config.maxRecordDuration = time;
    return this;
  }

  /**
   * 设置最大录制文件大小
   *
   * @param size 设置最大录制文件大小
   */
  public SPConfig setMaxRecordFileSize(long size) {
    config.maxRecordFileSize = size;
    return this;
  }

  /**
   * 视频录制类型
   *
   * @param type 视频录制类型
   */
  public SPConfig setRecordVideoType(SPManager.VideoType type) {
    config.recordVideoType = type;
    return this;
  }

  /**
   * 设置推流的url全称
   *
   * @param url 推流的url全称
   */
  public SPConfig setRtmpUrl(String url) {
    config.rtmpUrl = url;
    return this;
  }

  /**
   * 设置socks5的代理
   *
   * @param socks5Proxy 代理设置, 为null时不修改
   */
  public SPConfig setSocks5Proxy(Socks5Proxy socks5Proxy) {
    // The fields are copied into the existing proxy object, so later changes to the argument have
    // no effect. Passing null leaves the current settings unchanged.
    if (socks5Proxy != null) {
      config.socks5Proxy.clone(socks5Proxy);
    }
    return this;
  }

  /**
   * 设置播放的 SPSurfaceView
   *
   * @param surfaceView 播放的 SPSurfaceView
   */
  public SPConfig setSurfaceView(SPSurfaceView surfaceView) {
    config.surfaceView = surfaceView;
    return this;
  }

  /**
   * 设置变帧率
   *
   * @param var 变帧率
   */
  public SPConfig setVarFramerate(boolean var) {
    config.varFramerate = var;
    return this;
  }

  /**
   * 设置视频码率
   *
   * @param bitrate 视频码率
   */
  public SPConfig setVideoBitrate(int bitrate) {
    config.videoBitrate = bitrate;
    return this;
  }

  /**
   * 设置视频分辨率和宽高比
   *
   * @param resolution sdk接口传入的视频源分辨率
   * @param ratio 视频宽高比
   */
  public SPConfig setVideoResolution(SPManager.VideoResolution resolution, SPManager.VideoRatio ratio) {
    return setVideoResolution(resolution, ratio, false);
  }

  /**
   * 设置视频分辨率和宽高比
   *
   * @param resolution 视频分辨率
   * @param ratio 视频宽高比
   * @param custom 视频源是否外部接口传入
   */
  public SPConfig setVideoResolution(SPManager.VideoResolution resolution, SPManager.VideoRatio ratio, boolean custom) {
    // CUSTOM is allowed only together with custom == true, and only when its width and height are
    // both positive. Passing custom == true with any other resolution is rejected. All checks run
    // before any field is written, so a rejected call leaves the config unchanged.
    if (resolution == SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM) {
      if (SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM.getWidth() <= 0 || SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM.getHeight() <= 0) {
        throw new IllegalArgumentException("custom resolution must specific available width and height");
      } else if (!custom) {
        throw new IllegalArgumentException("use sdk video source the VideoResolution must not be VIDEO_RESOLUTION_CUSTOM");
      }
    } else if (custom) {
      throw new IllegalArgumentException("use custom video source the VideoResolution must be VIDEO_RESOLUTION_CUSTOM");
    }
    config.cameraSource = !custom;
    config.videoResolution = resolution;
    config.videoRatio = ratio;
    return this;
  }

  public class Socks5Proxy {
    public String ip = "";
    public int port = 0;
    public String username = "";
    public String pwd = "";
    public boolean enabled = false;

    /**
     * Copies every field from socks5Proxy into this object and returns this, not a new instance.
     * The argument must not be null.
     */
    public Socks5Proxy clone(Socks5Proxy socks5Proxy) {
      ip = socks5Proxy.ip;
      port = socks5Proxy.port;
      username = socks5Proxy.username;
      pwd = socks5Proxy.pwd;
      enabled = socks5Proxy.enabled;
      return this;
    }
  }
}
