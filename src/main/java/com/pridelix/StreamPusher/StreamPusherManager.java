/*
 * Singleton that runs one live-streaming session. It holds the push configuration, the video and
 * audio inputs, their encoders, the RTMP pusher and an optional recording muxer. Most public
 * methods pack their arguments into a numbered event and send it through dispatchEvent to the
 * EventBus, where init registers a PusherEventHandler built with this manager; the package-private
 * *Indeed and init* methods do the matching work on the shared fields. init must run first: it
 * builds pushConfig and the encode settings and registers the listeners, and dispatchEvent returns
 * false until it has. Frames go from videoInput/audioInput into the encoders, which rtmpPusher and
 * the muxer are attached to under recordLock.
 */
package com.pridelix.StreamPusher;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

import com.pridelix.StreamPusher.audio.AudioBuffer;
import com.pridelix.StreamPusher.audio.AudioHwEncoder;
import com.pridelix.StreamPusher.audio.AudioSource;
import com.pridelix.StreamPusher.audio.AudioSwEncoder;
import com.pridelix.StreamPusher.audio.CustomAudioSource;
import com.pridelix.StreamPusher.audio.OpenSLRecorder;
import com.pridelix.StreamPusher.audio.filter.AudioFilterManager;
import com.pridelix.StreamPusher.audio.filter.AudioFormat;
import com.pridelix.StreamPusher.camera.CameraOrientation;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.event.AuthErrorFactory;
import com.pridelix.StreamPusher.event.DispatchErrorFactory;
import com.pridelix.StreamPusher.event.ErrorFactory;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.event.EventBus;
import com.pridelix.StreamPusher.event.EventHandler;
import com.pridelix.StreamPusher.muxer.FFmpegMuxer;
import com.pridelix.StreamPusher.muxer.GIFMuxer;
import com.pridelix.StreamPusher.muxer.MuxerParameters;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.rtc.AudioFocusController;
import com.pridelix.StreamPusher.rtc.RtcController;
import com.pridelix.StreamPusher.rtmp.RtmpPusher;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.sdk.SPVideoFilter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.video.CustomVideoSource;
import com.pridelix.StreamPusher.video.HardwareVideoEncoder;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;
import com.pridelix.StreamPusher.video.VideoSource;
import com.pridelix.StreamPusher.video.VideoSurfaceEncoder;
import com.pridelix.StreamPusher.video.VideoSwEncoder;
import com.pridelix.StreamPusher.video.YuvConvertor;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Holds every piece of session state as a field of the single instance, so each init*, start and
 * stop method works by reading and replacing these fields rather than by passing objects along.
 */
public class StreamPusherManager {

    static {
        // Loaded in the class initializer, so both native libraries are in place before
        // getInstance can return an instance; if either is missing, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("rtmp");
        System.loadLibrary("adapter");
    }

    /**
     * Created lazily by getInstance and never cleared by this class.
     */
    private static StreamPusherManager instance = null;

    /**
     * Live session flags. isPushing blocks configuration changes, and hasVideo/hasAudio decide
     * which encoders get attached to rtmpPusher and to the muxer. getPushState hands out copies
     * only.
     */
    SPManager.PushState pushState = new SPManager.PushState();

    /**
     * Static, and set once from the first init call as the application context. Creating
     * mainHandler, computing the camera orientation and authenticating all depend on it, so each
     * of them needs init to have run.
     */
    public static Context appContext = null;


    /**
     * Held while encoders and their settings are attached to rtmpPusher or to the muxer, so each
     * sink gets a matching encoder/settings pair.
     */
    final Object recordLock = new Object();
    /**
     * Current recorder. startRecord stops it and replaces it; stopRecordIndeed stops it but keeps
     * the reference.
     */
    private BaseMuxer muxer;

    /**
     * Guards modelListener, which init creates and dispatchEvent reads.
     */
    private final Object listenerLock = new Object();

    //推流参数
    PushUtils pushConfig = null;
    /**
     * Video encode settings (size, bitrate, frame rate, rotation, low-latency flag). init sets it
     * to null when the config has no video, and most video paths test for that null.
     */
    VideoEncodeConfig videoSource = null;
    /**
     * Audio settings (sample rate, channels, echo cancellation flag). init sets it to null when
     * the config has no audio.
     */
    AudioBuffer audioSource = null;
    /**
     * Recording settings. init builds them, startRecord builds them if they are still missing, and
     * setConfigIndeed updates them for the next recording.
     */
    MuxerParameters recordConfig = null;

    /**
     * Held while videoEncoder is replaced and while pushVideoData passes a frame to videoInput, so
     * those two steps do not interleave.
     */
    final Object encoderLock = new Object();
    FrameSource videoEncoder = null;
    FrameSource audioEncoder = null;
    /**
     * Both inputs share the VideoProcessor type; audioInput holds AudioSource, CustomAudioSource
     * or OpenSLRecorder instances.
     */
    VideoProcessor videoInput = null;
    VideoProcessor audioInput = null;

    /**
     * Exists only while an audio input exists. Both audio init methods create it and
     * stopAudioCapture releases it, so the audio handlers below do nothing while it is null.
     */
    AudioFilterManager audioFilter = null;
    AudioFocusController rtcClient = null;

    /**
     * Main-thread handler, created on first use by the audio init paths. The RTC start tasks and
     * the release task are posted to it.
     */
    Handler mainHandler = null;

    /**
     * NV21 conversion scratch buffers, sized from videoSource on the first NV21 frame.
     * resetBuffers drops all five so the next frame allocates them again for the current size.
     */
    ByteBuffer rawYBuffer = null;
    private ByteBuffer rawUvBuffer = null;
    private ByteBuffer yPlaneBuffer = null;
    private ByteBuffer uPlaneBuffer = null;
    private ByteBuffer vPlaneBuffer = null;

    RtmpPusher rtmpPusher = new RtmpPusher();
    //鉴权信息
    private ValidParam validParam = null;

    /**
     * Each listener is registered once on the EventBus. setTarget receives the simple name of one
     * report factory class.
     */
    private EventHandler modelListener = null;
    private EventHandler errorListener = null;
    private EventHandler authListener = null;
    private EventHandler videoSizeListener = null;
    private EventHandler pushStateListener = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private StreamPusherManager() {
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two first-time callers
     * racing in from each building their own manager.
     */
    public static StreamPusherManager getInstance() {
        if (instance == null) {
            synchronized (StreamPusherManager.class) {
                if (instance == null) {
                    instance = new StreamPusherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a report for the event id through DispatchErrorFactory, attaches data and returns the
     * result of send. checkAuth is passed through unchanged. Before init has created
     * modelListener, nothing is sent and the result is false. The lock stops a send from
     * overlapping init's listener setup.
     */
    private boolean dispatchEvent(int streamerEventId, boolean checkAuth, Object data) {
        synchronized (listenerLock) {
            if (modelListener != null) {
                ErrorReport report = DispatchErrorFactory.create(streamerEventId, checkAuth);
                report.data = data;
                return report.send();
            }
            return false;
        }
    }

    ///////////////////////HANDLERS///////////////////////

    final void setMicGainIndeed(float gain) {
        // Does nothing while audio capture is not set up or has been stopped.
        if (audioFilter != null) {
            audioFilter.setMicVolume(gain);
        }
    }

    final void showWaterMarkTimeIndeed(float xOffset, float yOffset, float fontSize, int fontColor, float alpha) {
        ALog.d("Manager", "showWaterMarkTimeIndeed 1");
        // Unlike the logo and hide-watermark handlers, this one does not require the input to be a
        // camera VideoSource, so a custom input receives it too.
        if (videoInput != null) {
            videoInput.showWaterMarkTime(xOffset, yOffset, fontSize, fontColor, alpha);
        }
        ALog.d("Manager", "showWaterMarkTimeIndeed 2");
    }

    final void switchFilterIndeed(SPManager.FilterType filterType) {
        ALog.d("Manager", "switchFilterIndeed 1");
        if (videoInput != null) {
            videoInput.setFilterType(filterType);
            // The filter is recorded in pushState only when there is an input to apply it to, so
            // getPushState reports only filters that were actually set.
            pushState.filter = filterType;
        }
        ALog.d("Manager", "switchFilterIndeed 2");
    }

    final void setPreProcessHandlerIndeed(SPManager.PreProcessHandler preProcessHandler) {
        ALog.d("Manager", "setPreProcessHandlerIndeed 1");
        if (videoInput != null) {
            ALog.d("Manager", "setPreProcessHandlerIndeed 2");
            videoInput.setPreProcessHandler(preProcessHandler);
        }
        ALog.d("Manager", "setPreProcessHandlerIndeed 3");
    }

    final void setVideoFilterIndeed(SPVideoFilter videoFilter) {
        ALog.d("Manager", "setFilterIndeed 1");
        if (videoInput != null) {
            videoInput.setFilter(videoFilter);
        }
        ALog.d("Manager", "setFilterIndeed 2");
    }

    final void setBackgroundMusicIndeed(String path) {
        if (audioFilter != null) {
            audioFilter.startBgm(path);
        }
    }

    final void showWaterMarkLogoIndeed(String path, float xOffset, float yOffset, float displayWidth, float displayHeight, float alpha) {
        ALog.d("Manager", "showWaterMarkLogoIndeed 1");
        // Only a camera VideoSource gets a logo; custom inputs are skipped.
        if (videoInput != null && VideoSource.class.isInstance(videoInput)) {
            videoInput.setWatermarkParameters(path, xOffset, yOffset, displayWidth, displayHeight, alpha);
        }
        ALog.d("Manager", "showWaterMarkLogoIndeed 2");
    }

    final void setStyleFilterModelIndeed(String modelPath, int level) {
        ALog.d("Manager", "setStyleFilterModelIndeed 1, modelPath :" + modelPath);
        if (videoInput != null) {
            videoInput.setStyleFilterModel(modelPath, level);
        }
        ALog.d("Manager", "setStyleFilterModelIndeed 2");
    }

    final void setFiltersIndeed(List filterIds) {
        ALog.d("Manager", "setFilterIndeed 1");
        if (videoInput != null) {
            videoInput.setFilterList(filterIds);
        }
        ALog.d("Manager", "setFilterIndeed 2");
    }

    /**
     * Applies a new SPConfig only while not pushing. During a push it returns false and changes
     * nothing. Otherwise it copies the URL, bitrate, frame rate and recording limits into
     * pushConfig, videoSource and recordConfig, and returns true.
     */
    final boolean setConfigIndeed(SPConfig spConfig) {
        if (pushState.isPushing) {
            return false;
        }
        String rtmpUrl = spConfig.getRtmpUrl();
        ALog.d("Manager", "setUrlIndeed 1");
        if (!pushState.isPushing) {
            // The URL goes to three places at once: pushConfig, the pusher itself and PushUtils.
            // Keeping them in step matters because initRtmpPusher reads pushConfig.rtmpUrl again
            // later.
            pushConfig.rtmpUrl = rtmpUrl;
            rtmpPusher.setUrl(rtmpUrl);
            PushUtils.updateUrl(rtmpUrl);
        }
        ALog.d("Manager", "setUrlIndeed 2");
        PushUtils.updateUrl(spConfig.getRtmpUrl());

        int videoBitrate = spConfig.getVideoBitrate();
        ALog.d("Manager", "setVideoBitrateIndeed 1");
        if (!pushState.isPushing && videoSource != null) {
            // The clamp tests pushConfig.autoBitrate as it was before this call; the new
            // autoBitrate is stored only further down.
            if (pushConfig.autoBitrate) {
                // clamp the bitrate to the range of the preset resolution
                SPManager.VideoResolution limits = null;
                // Only the four listed presets supply limits; any other resolution leaves the
                // requested bitrate as it is. A request below getMinBitrate() is raised to that
                // minimum, and one above getMaxBitrate() is lowered to that maximum.
                switch (pushConfig.videoResolution) {
                    case VIDEO_RESOLUTION_360P:
                    case VIDEO_RESOLUTION_480P:
                    case VIDEO_RESOLUTION_540P:
                    case VIDEO_RESOLUTION_720P:
                        limits = pushConfig.videoResolution;
                        break;
                    default:
                        break;
                }
                if (limits != null) {
                    if (videoBitrate < limits.getMinBitrate()) {
                        videoBitrate = limits.getMinBitrate();
                    } else if (videoBitrate > limits.getMaxBitrate()) {
                        videoBitrate = limits.getMaxBitrate();
                    }
                }
            }
            // Bitrate and frame rate are applied only when video settings exist. The final
            // bitrate, after any clamp, is reported as event 5308 with the number as text.
            pushConfig.videoBitrate = videoBitrate;
            videoSource.bitrate = videoBitrate;
            ErrorReport errorReport = ErrorReporter.create(5308);
            errorReport.message = String.valueOf(videoBitrate);
            errorReport.send();
        }
        ALog.d("Manager", "setVideoBitrateIndeed 2");

        int fps = spConfig.getFps();
        boolean varFramerate = spConfig.isVarFramerate();
        ALog.d("Manager", "setFpsIndeed 1");
        if (!pushState.isPushing && videoSource != null) {
            // Clamped to the range 5 to 30: a request of 2 becomes 5, 60 becomes 30, and 25 passes
            // unchanged.
            if (fps < 5) {
                fps = 5;
            } else if (fps > 30) {
                fps = 30;
            }
            pushConfig.fps = fps;
            videoSource.frameRate = fps;
            pushConfig.varFramerate = varFramerate;
            // The variable-frame-rate choice is stored in videoSource as lowLatency.
            videoSource.lowLatency = varFramerate;
        }
        ALog.d("Manager", "setFpsIndeed 2");

        // Unlike bitrate and fps, autoBitrate and the recording limits are stored even when the
        // config has no video.
        pushConfig.autoBitrate = spConfig.isAutoBitrate();
        if (videoSource != null) {
            videoSource.autoBitrate = spConfig.isAutoBitrate();
        }
        pushConfig.maxRecordFileSize = spConfig.getMaxRecordFileSize();
        pushConfig.maxRecordDuration = spConfig.getMaxRecordDuration();
        pushConfig.gifMaxRecordDuration = spConfig.getGIFMaxRecordDuration();
        pushConfig.recordVideoType = spConfig.getRecordVideoType();
        if (recordConfig != null) {
            recordConfig.setMaxFileSize(spConfig.getMaxRecordFileSize());
            recordConfig.setMaxRecordDuration(spConfig.getMaxRecordDuration());
            recordConfig.setMaxGifDuration(spConfig.getGIFMaxRecordDuration());
            recordConfig.setVideoType(spConfig.getRecordVideoType());
        }
        // A running camera source gets the new frame rate at once; a custom source gets nothing
        // here.
        if (videoInput != null && VideoSource.class.isInstance(videoInput)) {
            ((VideoSource) videoInput).setFrameRate(videoSource.frameRate, videoSource.lowLatency);
        }
        // Proxy settings are updated only when pushConfig already holds a proxy object. When it
        // does not, the new proxy settings are not applied.
        if (pushConfig.socks5Proxy != null) {
            pushConfig.socks5Proxy.clone(spConfig.getSocks5Proxy());
        }
        return true;
    }

    final void checkDisk() {
        ALog.i("Manager", "checkDisk ...");
        // Runs the cleaner on a new thread so disk work does not block the caller. Nothing waits
        // for it or reads a result.
        new Thread(new TempFileCleaner(this)).start();
    }

    final void setAudioVolumeIndeed(float volume) {
        if (audioFilter != null) {
            audioFilter.setBgmVolume(volume);
        }
    }

    final void flashCameraIndeed(int flash) {
        ALog.d("Manager", "flashCameraIndeed 1");
        if (videoInput != null) {
            videoInput.setFlash(flash);
        }
        ALog.d("Manager", "flashCameraIndeed 2");
    }

    /**
     * Closes the old input before replacing it. When cameraSource is false, a CustomVideoSource is
     * created and fed by pushVideoData, and any NV21 buffers are dropped so they are sized again.
     * When it is true, a camera VideoSource is created and bound to the preview surface. Without
     * video settings the input is null.
     */
    final void initVideoSource() {
        ALog.i("Manager", "initVideoSource " + pushConfig.cameraSource);
        if (videoInput != null) {
            videoInput.close();
        }
        if (!pushConfig.cameraSource) {
            if (videoSource != null) {
                videoInput = new CustomVideoSource(videoSource);
            } else {
                videoInput = null;
            }
            if (rawYBuffer != null) {
                resetBuffers();
            }
        } else if (videoSource != null) {
            ALog.i("Manager", "initVideoSource 2 ...");
            videoInput = new VideoSource(videoSource);
            videoInput.setPreviewView(pushConfig.surfaceView);
        } else {
            videoInput = null;
        }
    }

    final void muteMicIndeed(int state) {
        // Only 1 means mute; any other value means unmute.
        boolean mute = state == 1;
        ALog.d("Manager", "muteMic : " + mute);
        // Toggles only when the request differs from the stored state and a filter exists. Without
        // a filter the stored state stays unchanged, so a later call can still apply the change.
        if (pushState.isMute != mute) {
            if (audioFilter != null) {
                pushState.isMute = !pushState.isMute;
                audioFilter.setMuteOutput(pushState.isMute);
            }
            ALog.d("Manager", "set muteMic " + pushState.isMute);
        }
    }

    final void initVideoEncoder() {
        // The old encoder is stopped before the lock is taken. The replacement is then chosen
        // under encoderLock.
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
        synchronized (encoderLock) {
            // A config without video leaves the encoder null and reports no error.
            if (!pushConfig.hasVideo) {
                videoEncoder = null;
                return;
            }
            // The hard modes select a hardware encoder: surface input on API 18+, buffer input on
            // API 16–17. The soft mode selects the software encoder. Any other mode, or a hard mode
            // below API 16, leave the encoder null, and error 1101 is reported.
            if (pushConfig.encoderMode != SPConfig.ENCODER_MODE_HARD && pushConfig.encoderMode != SPConfig.ENCODER_MODE_HARD_HEVC) {
                if (pushConfig.encoderMode == SPConfig.ENCODER_MODE_SOFT) {
                    videoEncoder = new VideoSwEncoder(videoSource);
                } else {
                    videoEncoder = null;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                videoEncoder = new VideoSurfaceEncoder(videoSource, pushConfig.surfaceView);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videoEncoder = new HardwareVideoEncoder(videoSource);
            }
        }
        if (videoEncoder != null) {
            // setInput wires the encoder to the current videoInput, so initVideoSource must run
            // before this, or the encoder gets an old or null input.
            videoEncoder.setInput(videoInput).processNext();
        } else {
            ALog.e("Manager", "encoderMode =" + pushConfig.encoderMode + " error mode!");
            ErrorReport errorReport = ErrorFactory.create(1101);
            errorReport.message = "encoderMode =" + pushConfig.encoderMode + " error mode!";
            errorReport.send();
        }
    }

    final void setFocusModeIndeed(int mode) {
        // Stored in pushConfig even with no input. fillConfig later copies videoSource.manualFocus
        // over it.
        pushConfig.manualFocus = mode == 1;
        if (videoInput != null) {
            videoInput.setCameraOption(RtcController.OPTION_MANUAL_FOCUS, mode == 1);
        }
    }

    /**
     * Chooses the audio encoder the same way initVideoEncoder chooses the video one, but without
     * taking encoderLock. Both hard modes, HEVC included, choose AudioHwEncoder on API 16 and
     * above. Soft mode chooses AudioSwEncoder. Any other case leaves the encoder null and reports
     * 1101.
     */
    final void initAudioEncoder() {
        if (audioEncoder != null) {
            audioEncoder.stop();
        }
        if (!pushConfig.hasAudio) {
            audioEncoder = null;
        } else {
            if (pushConfig.encoderMode != SPConfig.ENCODER_MODE_HARD && pushConfig.encoderMode != SPConfig.ENCODER_MODE_HARD_HEVC) {
                if (pushConfig.encoderMode == SPConfig.ENCODER_MODE_SOFT) {
                    audioEncoder = new AudioSwEncoder(audioSource);
                } else {
                    ALog.e("Manager", "encoderMode =" + pushConfig.encoderMode + " error mode!");
                    audioEncoder = null;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                audioEncoder = new AudioHwEncoder(audioSource);
            }
            if (audioEncoder == null) {
                ALog.e("Manager", "encoderMode =" + pushConfig.encoderMode + " error mode!");
                ErrorReport errorReport = ErrorFactory.create(1101);
                errorReport.message = "encoderMode =" + pushConfig.encoderMode + " error mode!";
                errorReport.send();
            }
        }
    }

    final void switchAudioLoopIndeed(int state) {
        if (audioFilter != null) {
            ALog.d("Manager", "switchAudioLoopIndeed 1 , state : " + state);
            audioFilter.setLoopActive(state == 1);
            ALog.d("Manager", "switchAudioLoopIndeed 2");
        }
    }

    /**
     * Stops the pusher, applies the URL again, then attaches encoders according to
     * pushState.hasVideo/hasAudio rather than pushConfig. initVideoEncoder and initAudioEncoder
     * must therefore run first, or the old or null encoders are attached.
     */
    final void initRtmpPusher() {
        if (rtmpPusher != null) {
            rtmpPusher.stop();
        }
        PushUtils.updateUrl(pushConfig.rtmpUrl);
        rtmpPusher.setUrl(pushConfig.rtmpUrl);
        synchronized (recordLock) {
            if (pushState.hasVideo) {
                rtmpPusher.setVideoSource(videoEncoder, videoSource);
            } else {
                rtmpPusher.setVideoSource(null, null);
            }
            if (pushState.hasAudio) {
                rtmpPusher.setAudioSource(audioEncoder, audioSource);
            } else {
                rtmpPusher.setAudioSource(null, null);
            }
        }
    }

    final void switchAudioReverbIndeed(int level) {
        if (audioFilter != null) {
            ALog.d("Manager", "switchAudioReverbIndeed 1 , level : " + level);
            audioFilter.setReverbLevel(level);
            ALog.d("Manager", "switchAudioLoopIndeed 2");
        }
    }

    /**
     * 开始录制，异步执行
     */
    final synchronized boolean startRecord(int format) {
        ALog.d("Manager", "startRecordIndeed 1");
        // Any running recording is stopped before the new muxer replaces it, so two muxers never
        // share the encoders.
        if (muxer != null) {
            muxer.stop();
        }
        //如果是第一次创建录制参数
        if (recordConfig == null) {
            recordConfig = new MuxerParameters(pushConfig);
        }

        // The file path is the recorder directory plus a timestamp formatted with recordConfig's
        // date format, for example dir/<stamp>.mp4. GIFMuxer receives the path without an
        // extension.
        String timestamp = recordConfig.getDateFormat().format(new Date());
        String filetitle = recordConfig.getRecorderDir() + File.separator + timestamp;

        // format is an OutputFormat ordinal, as sent by setOutputFormat. A value outside the
        // enum's range throws ArrayIndexOutOfBoundsException here.
        switch (SPManager.OutputFormat.values()[format]) {
            case MUXER_OUTPUT_FLV:
                muxer = new FFmpegMuxer(filetitle + ".flv");
                recordConfig.setFileName("flv");
                break;
            case MUXER_OUTPUT_MPEG_4:
                muxer = new FFmpegMuxer(filetitle + ".mp4");
                recordConfig.setFileName("mp4");
                break;
            case MUXER_OUTPUT_GIF:
                muxer = new GIFMuxer(filetitle);
                recordConfig.setFileName(".gif");
                break;
            default:
                break;
        }

        // Under recordLock the muxer gets the same encoder/settings pairs as rtmpPusher, plus
        // videoInput as its frame listener when there is video.
        synchronized (recordLock) {
            if (pushState.hasVideo) {
                muxer.setFrameListener(videoInput);
                muxer.setVideoSource(videoEncoder, videoSource);
            } else {
                muxer.setFrameListener(null);
                muxer.setVideoSource(null, null);
            }
            if (pushState.hasAudio) {
                muxer.setAudioSource(audioEncoder, audioSource);
            } else {
                muxer.setAudioSource(null, null);
            }
        }

        muxer.setMuxer(recordConfig);

        if (muxer != null) {
            muxer.start();
            return true;
        } else {
            ALog.d("Manager", "startRecordIndeed 2");
        }
        return false;
    }

    final void initAudioSource() {
        // The previous input and filter are released first, so they are never left running beside
        // the new ones.
        stopAudioCapture();
        // Needs audio enabled, audio settings and a surface view; without all three, audioInput is
        // null and no filter is made.
        if (pushConfig.hasAudio && audioSource != null && pushConfig.surfaceView != null) {
            if (!pushConfig.micAudioSource) {
                ALog.e("Manager", "init CustomAudioSource()..");
                // CustomAudioSource receives its data from pushAudioData. The microphone
                // AudioSource is set to mode 1 and is given the echo cancellation flag through
                // setMirrored.
                audioInput = new CustomAudioSource();
            } else {
                ALog.e("Manager", "init AudioSource()..");
                audioInput = new AudioSource(audioSource);
                audioInput.setMode(1);
                audioInput.setMirrored(audioSource.echoCancellation);
            }
            // The filter uses the same sample rate and channel count as the encoder settings, so
            // filtered output matches what the encoder expects.
            audioFilter = new AudioFilterManager(new AudioFormat(audioSource.sampleRate, audioSource.channels, 2));
            audioFilter.initFilter();
            if (mainHandler == null) {
                // Needs appContext, which only init sets.
                mainHandler = new Handler(appContext.getMainLooper());
            }
            mainHandler.post(new RtcStartTask(this));
            audioInput.setPrimaryListener(new AudioFrameForwarder(this));
            if (pushConfig.micAudioSource) {
                // Only the microphone source is reset here; the custom source waits for pushed
                // data.
                audioInput.reset();
            }
        } else {
            audioInput = null;
        }
    }

    /**
     * OpenSL variant of initAudioSource. It skips the surface view check and reads audioSource
     * directly, so it relies on init having built audioSource whenever hasAudio is set. It posts
     * RtcStartRetryTask, uses FilterFrameForwarder as the listener, and always resets the new
     * recorder.
     */
    final void initOpenSLAudioSource() {
        stopAudioCapture();
        if (!pushConfig.hasAudio) {
            audioInput = null;
        } else {
            audioInput = new OpenSLRecorder();
            audioFilter = new AudioFilterManager(new AudioFormat(audioSource.sampleRate, audioSource.channels, 2));
            audioFilter.initFilter();
            if (mainHandler == null) {
                mainHandler = new Handler(appContext.getMainLooper());
            }
            mainHandler.post(new RtcStartRetryTask(this));
            audioInput.setPrimaryListener(new FilterFrameForwarder(this));
            audioInput.reset();
        }
    }

    final boolean startPushStreamIndeed() {
        // An empty or null URL fails at once with event 3302, before anything is started.
        if (TextUtils.isEmpty(pushConfig.rtmpUrl)) {
            ErrorReport errorReport = ErrorReporter.create(3302);
            errorReport.message = "start push failed, rtmp url is empty";
            errorReport.send();
            return false;
        }
        ALog.i("Manager", "startPushStreamIndeed 1");
        // Event 5000 carries true here and false in stopPushStreamIndeed.
        ErrorReport errorReport = ErrorReportFactory.create(5000);
        errorReport.data = true;
        errorReport.send();
        rtmpPusher.attachFrameListener();
        SPConfig.Socks5Proxy proxy = pushConfig.socks5Proxy;
        if (proxy != null && proxy.enabled) {
            RtmpPusher.enableSocks5(proxy.ip, proxy.port, proxy.username, proxy.pwd);
        }
        if (videoEncoder != null) {
            videoEncoder.processNext();
        }
        if (rtmpPusher != null) {
            rtmpPusher.start();
        }
        ALog.i("Manager", "startPushStreamIndeed 2");
        // The time base is reset after the pusher starts and before either encoder starts.
        FrameSource.resetTimeBase();
        if (videoEncoder != null) {
            videoEncoder.start();
        }
        ALog.i("Manager", "startPushStreamIndeed 3");
        if (audioEncoder != null) {
            audioEncoder.start();
            if (audioFilter != null) {
                // Filtered audio goes to the encoder only while pushing; stopPushStreamIndeed
                // clears this callback. The cast throws ClassCastException if the audio encoder
                // does not implement DataCallback.
                audioFilter.setCallback((AudioFilterManager.DataCallback) audioEncoder);
            }
        }
        ALog.i("Manager", "startPush: hasVideo: " + pushState.hasVideo + " hasAudio: " + pushState.hasAudio);
        ALog.i("Manager", "startPushStreamIndeed 4");
        return true;
    }

    /**
     * Splits each /proc/cpuinfo line at ": " and maps the trimmed first part to the trimmed second
     * part. For example "Hardware\t: X" gives Hardware → X. Lines without ": " are skipped, a
     * later duplicate key overwrites an earlier one, and in "a: b: c" the value is "b". A read
     * failure is logged, and whatever was read so far is returned, possibly nothing.
     */
    private static Map readCpuInfo() {

        Map map = new HashMap();

        try {
            Scanner reader = new Scanner(new File("/proc/cpuinfo"));

            while (reader.hasNextLine()) {
                String[] keyValue = reader.nextLine().split(": ");
                if (keyValue.length > 1) {
                    map.put(keyValue[0].trim(), keyValue[1].trim());
                }
            }
        } catch (Exception localException) {
            ALog.e("Manager", "getCpuInfoMap error");
        }

        return map;
    }

    ///////////////////////生命周期///////////////////////
    final void stopAudioCapture() {

        // Pausing and detaching the listener first means no frame reaches the filter while it is
        // released. Both audio init methods create mainHandler and audioFilter whenever they set
        // audioInput, which these calls rely on.
        if (audioInput != null) {
            audioInput.pause();
            audioInput.setPrimaryListener(null);
            mainHandler.post(new ReleaseTask(this));
            audioFilter.releaseFilter();
            audioFilter = null;
            audioInput = null;
        }
    }

    /**
     * Stops the push in roughly the reverse order of startPushStreamIndeed. Encoders stop first,
     * then the filter callback is cleared before the pusher stops, and finally event 5000 is sent
     * with false.
     */
    final void stopPushStreamIndeed() {
        ALog.d("Manager", "stopPushStreamIndeed 1");
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
        ALog.d("Manager", "stopPushStreamIndeed 2");
        if (audioEncoder != null) {
            audioEncoder.stop();
        }
        ALog.d("Manager", "stopPushStreamIndeed 3");
        if (rtmpPusher != null) {
            if (audioFilter != null) {
                audioFilter.setCallback(null);
            }
            rtmpPusher.stop();
        }
        ErrorReport errorReport = ErrorReportFactory.create(5000);
        errorReport.data = false;
        errorReport.send();
        ALog.d("Manager", "stopPushStreamIndeed 4");
    }

    /**
     * Returns true whenever a muxer exists, even one already stopped, because the reference is
     * kept.
     */
    final synchronized boolean stopRecordIndeed() {
        ALog.d("Manager", "stopRecordIndeed 1");
        if (muxer != null) {
            muxer.stop();
            return true;
        } else {
            ALog.d("Manager", "stopRecordIndeed 2");
        }
        return false;
    }

    final void switchCameraIndeed() {
        ALog.d("Manager", "switchCameraIndeed 1");
        if (videoInput != null) {
            videoInput.switchCamera();
        }
        ALog.d("Manager", "switchCameraIndeed 2");
    }

    /**
     * Blocks the calling thread while it polls. validParam is built once from the first non-empty
     * appId/authKey and reused after that, even if the config changes. When either value is empty
     * it stays null, so the next call tries again.
     */
    final synchronized boolean authenticate() {
        // 同一个appId和authKey只需要验证一次。
        // appId 由带"STREAMER_SDK" 标识
        if (validParam == null) {
            ValidParam param = null;
            PushUtils streamerConfig = pushConfig;
            if (!TextUtils.isEmpty(streamerConfig.appId)
                    && !TextUtils.isEmpty(streamerConfig.authKey)) {
                PushUtils.setClientId(streamerConfig.appId);
                param = new ValidParam("STREAMER_SDK",
                        1,
                        streamerConfig.appId,
                        streamerConfig.authKey);
            } else {
                ALog.e("Manager", "authenticate appId or authKey is empty, you must provider all of them.");
            }
            validParam = param;
        }

        if (validParam != null) {
            ValidSdk.valid(validParam, appContext, null, 1, false);
            //轮询等SDK验证结果
            int i = 0;
            int code;
            while (true) {
                code = ValidSdk.checkValid(validParam, appContext, null);
                if (code != 0 || i >= 10) {
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }

            // 1 is success; -1 reports 2105 and fails; a code still 0 after polling reports 2001
            // and fails; any other code is treated as success.
            switch (code) {
                case 1:
                    ALog.i("Manager", "authenticate has successed!!!!");
                    break;
                case -1:
                    ALog.e("Manager", "authenticate error, you don't have push stream permission!!!!");
                    ErrorReport errorReport = AuthErrorFactory.create(2105);
                    errorReport.message = "authenticate error";
                    errorReport.send();
                    return false;
                case 0:
                    ALog.e("Manager", "authenticating now, you can do nothing !!!!");
                    ErrorReport errorReport1 = AuthErrorFactory.create(2001);
                    errorReport1.message = "authenticating";
                    errorReport1.send();
                    return false;
                default:
                    break;
            }
            return true;
        } else {
            ALog.e("Manager", "authenticate appId or authKey is empty, you must provider all of them.");
            // Reached only when appId or authKey was empty.
            ErrorReport errorReport1 = ErrorFactory.create(1101);
            errorReport1.message = "appId or authKey is empty";
            errorReport1.send();
        }

        return false;
    }

    public final synchronized boolean checkChatPermission() {
        if (pushConfig != null) {
            PushUtils streamerConfig = pushConfig;
        }

        ALog.e("Manager", "authenticate error, you don't have chat permission!!!!");
        ErrorReport errorReport = AuthErrorFactory.create(2105);
        errorReport.message = "authenticate error";
        errorReport.send();
        return false;
    }

    /**
     * pushVideoData tests only rawYBuffer before using all five buffers, so they must be cleared
     * together.
     */
    final void resetBuffers() {
        rawYBuffer = null;
        rawUvBuffer = null;
        yPlaneBuffer = null;
        uPlaneBuffer = null;
        vPlaneBuffer = null;
    }

    final void flipCameraIndeed() {
        ALog.d("Manager", "flipCameraIndeed 1");
        if (videoInput != null) {
            videoInput.flipCamera();
        }
        ALog.d("Manager", "flipCameraIndeed 2");
    }

    /**
     * Runs only while not pushing and only with video settings. For a camera source, the stored
     * size is swapped so its orientation matches the camera rotation, then any size change is
     * reported. pushState always receives the final size.
     */
    final void updateVideoSize() {
        if (pushState.isPushing || videoSource == null) {
            return;
        }
        if (pushConfig.cameraSource) {
            videoSource.rotation = CameraOrientation.computeOrientation(appContext, pushConfig.cameraId);
            int origWidth = videoSource.width;
            int origHeight = videoSource.height;
            // Landscape sizes are swapped at 90 or 270 degrees, portrait sizes at 0 or 180. For
            // example, 1280x720 at 90 becomes 720x1280, and 720x1280 at 0 becomes 1280x720. A
            // square size takes the portrait branch, where a swap changes nothing.
            if (videoSource.width > videoSource.height) {
                if (videoSource.rotation == 90 || videoSource.rotation == 270) {
                    int tmp = videoSource.width;
                    videoSource.width = videoSource.height;
                    videoSource.height = tmp;
                }
            } else { // 竖屏
                if (videoSource.rotation == 0 || videoSource.rotation == 180) {
                    int tmp = videoSource.width;
                    videoSource.width = videoSource.height;
                    videoSource.height = tmp;
                }
            }

            if (pushConfig.encoderMode == SPConfig.ENCODER_MODE_HARD_HEVC) {
                Map cpuInfo = readCpuInfo();
                String hardware = (String) cpuInfo.get("Hardware");
                // these MediaTek chips need sizes aligned to 32
                if ((hardware != null) && (hardware.contains("MT6797") || hardware.contains("MT6795"))) {
                    // Rounds up to a multiple of 32: width 720 becomes 736, height 360 becomes 384
                    // and 540 becomes 544. Other heights are left as they are.
                    videoSource.width = ((videoSource.width + 31) & (~31));
                    if (videoSource.height == 360 || videoSource.height == 540) {
                        videoSource.height = ((videoSource.height + 31) & (~31));
                    }
                }
            }
            // Only an actual change is reported, as event 5310 with a JSON size such as
            // {"w":720,"h":1280}.
            if ((origWidth != videoSource.width) || (origHeight != videoSource.height)) {
                String out = "{\"w\":" + videoSource.width + ",\"h\":" + videoSource.height + "}";
                ErrorReport errorReport = ErrorReporter.create(5310);
                errorReport.message = out;
                errorReport.send();
            }
        }
        if (pushState != null) {
            pushState.videoHeight = videoSource.height;
            pushState.videoWidth = videoSource.width;
        }
    }

    final void onResumeIndeed() {
        ALog.d("Manager", "onResumeIndeed 1");
        if (videoInput != null) {
            // The size is recomputed before the input resets, so a camera that restarts after an
            // orientation change uses the new size.
            updateVideoSize();
            videoInput.reset();
        }
        ALog.d("Manager", "onResumeIndeed 2");
    }

    final void onPauseIndeed() {
        ALog.d("Manager", "onPauseIndeed 1");
        if (videoInput != null) {
            videoInput.pause();
        }
        ALog.d("Manager", "onPauseIndeed 2");
    }

    final void hideWaterMarkTimeIndeed() {
        ALog.d("Manager", "hideWaterMarkTimeIndeed 1");
        if (videoInput != null && VideoSource.class.isInstance(videoInput)) {
            videoInput.hideWaterMarkTime();
        }
        ALog.d("Manager", "hideWaterMarkTimeIndeed 2");
    }

    final void hideWaterMarkLogoIndeed() {
        ALog.d("Manager", "hideWaterMarkLogoIndeed 1");
        if (videoInput != null && VideoSource.class.isInstance(videoInput)) {
            videoInput.hideWaterMarkLogo();
        }
        ALog.d("Manager", "hideWaterMarkLogoIndeed 2");
    }

    final void resetAudioFilterIndeed() {
        if (audioFilter != null) {
            audioFilter.stop();
        }
    }

    /**
     * Copies the current settings into the given SPConfig and returns it. Before init it returns
     * the object unchanged. For cameraId, manualFocus and autoBitrate, videoSource's values win
     * and are written back into pushConfig first.
     */
    public final SPConfig fillConfig(SPConfig spConfig) {
        if (pushConfig != null) {
            spConfig.setAudioSampleRate(pushConfig.audioSampleRate);

            if (videoSource != null) {
                pushConfig.cameraId = videoSource.cameraId;
                pushConfig.manualFocus = videoSource.manualFocus;
                pushConfig.autoBitrate = videoSource.autoBitrate;
            }
            spConfig.setCameraId(pushConfig.cameraId);
            spConfig.setAudioSourceMode(pushConfig.audioSourceMode);
            spConfig.setEncoderMode(pushConfig.encoderMode);
            spConfig.setDecoderMode(pushConfig.decoderMode);
            spConfig.setAudioPlayMode(pushConfig.audioPlayMode);
            spConfig.setFps(pushConfig.fps);
            spConfig.setVarFramerate(pushConfig.varFramerate);
            spConfig.setRtmpUrl(pushConfig.rtmpUrl);
            spConfig.setSurfaceView(pushConfig.surfaceView);
            spConfig.setVideoBitrate(pushConfig.videoBitrate);
            // The third argument is true for a custom video source.
            spConfig.setVideoResolution(pushConfig.videoResolution, pushConfig.videoRatio, !pushConfig.cameraSource);
            spConfig.setHasAudio(pushConfig.hasAudio);
            spConfig.setHasVideo(pushConfig.hasVideo);
            ALog.e("Manager", "spConfig.setHasVideo:" + pushConfig.hasVideo);
            spConfig.setCameraManualFocusMode(pushConfig.manualFocus);
            spConfig.setAutoBitrate(pushConfig.autoBitrate);
            spConfig.setMaxRecordDuration(pushConfig.maxRecordDuration);
            spConfig.setGIFMaxRecordDuration(pushConfig.gifMaxRecordDuration);
            spConfig.setMaxRecordFileSize(pushConfig.maxRecordFileSize);
            spConfig.setRecordVideoType(pushConfig.recordVideoType);
            spConfig.setSocks5Proxy(pushConfig.socks5Proxy);
        }
        return spConfig;
    }

    /**
     * Synchronized, so overlapping init calls run one at a time. pushConfig and the encode
     * settings are rebuilt on every call, while appContext and the listeners are set up only once,
     * so calling init again does not register listeners twice.
     */
    public final synchronized void init(Context context, SPConfig spConfig) {
        ALog.i("Manager", "init ... ");
        pushConfig = new PushUtils(spConfig);

        if (appContext == null) {
            appContext = context.getApplicationContext();
            ALog.init(context);
        }

        // Same lock as dispatchEvent, so a send never sees a half-set-up listener.
        if (modelListener == null) {
            synchronized (listenerLock) {
                if (modelListener == null) {
                    modelListener = new PusherEventHandler(this);
                    modelListener
                            .setTarget(DispatchErrorFactory.class.getSimpleName())
                            .setThreadMode(EventHandler.ThreadMode.SINGLE);
                    EventBus.getInstance().register(modelListener);
                }
            }
        }
        if (errorListener == null) {
            errorListener = new ErrorNotifier(this);
            errorListener.setTarget(ErrorFactory.class.getSimpleName());
            EventBus.getInstance().register(errorListener);
        }

        if (authListener == null) {
            authListener = new FilteredErrorNotifier(this);
            authListener.setTarget(AuthErrorFactory.class.getSimpleName());
            EventBus.getInstance().register(authListener);
        }

        if (videoSizeListener == null) {
            videoSizeListener = new StateEventHandler(this);
            videoSizeListener.setTarget(ErrorReporter.class.getSimpleName());
            EventBus.getInstance().register(videoSizeListener);
        }
        if (pushStateListener == null) {
            pushStateListener = new PushStateUpdater(this);
            pushStateListener.setTarget(ErrorReportFactory.class.getSimpleName())
                    .setThreadMode(EventHandler.ThreadMode.POSTING);
            EventBus.getInstance().register(pushStateListener);
        }


        //视频数据来源，音频数据来源
        pushState.reset();
        if (pushConfig.hasVideo) {
            videoSource = new VideoEncodeConfig(appContext, pushConfig);
            // The starting size is reported in the same event 5310 format that updateVideoSize
            // uses.
            String out = "{\"w\":" + videoSource.width + ",\"h\":" + videoSource.height + "}";
            ErrorReport errorReport = ErrorReporter.create(5310);
            errorReport.message = out;
            errorReport.send();
        } else {
            pushState.hasVideo = false;
            videoSource = null;
        }

        if (pushConfig.hasAudio) {
            audioSource = new AudioBuffer(pushConfig);
        } else {
            pushState.hasAudio = false;
            audioSource = null;
        }

        // The pusher's enable flags copy pushState after the missing tracks have been cleared.
        rtmpPusher.audioEnabled = pushState.hasAudio;
        rtmpPusher.videoEnabled = pushState.hasVideo;

        recordConfig = new MuxerParameters(pushConfig);

        // Sent last, after every field above has been set.
        dispatchEvent(0, true, null);
    }

    public final void setPreProcessHandler(SPManager.PreProcessHandler preProcessHandler) {
        dispatchEvent(27, true, preProcessHandler);
    }

    public final boolean setMicGain(float gain) {
        return dispatchEvent(22, false, gain);
    }

    public final boolean showWaterMarkTime(float xOffset, float yOffset, float fontSize, int fontColor, float alpha) {
        // Values travel in a Bundle under string keys; a changed key must also be changed wherever
        // this event's Bundle is read.
        Bundle data = new Bundle(5);

        data.putFloat("xoffset", xOffset);
        data.putFloat("yoffset", yOffset);
        data.putFloat("size", fontSize);
        data.putInt("color", fontColor);
        data.putFloat("alpha", alpha);
        return dispatchEvent(15, false, data);
    }

    public final boolean flashCamera(int flash) {
        // 1 stays 1; any other value is sent as 0.
        return dispatchEvent(4, false, flash == 1 ? flash : 0);
    }

    public final boolean pushVideoData(int format, byte[] data, int offset, int count, long timestamp) {

        // Without video settings there is no size to interpret the frame, so the call fails.
        if (videoSource == null) {
            return false;
        }

        // NV21 frames are converted to I420; other formats are passed on unchanged. The scratch
        // buffers are sized once from width and height; at 640x480 they are Y 307200, UV 153600, U
        // 76800 and V 76800 bytes.
        if (format == ImageFormat.NV21) {
            if (rawYBuffer == null) {
                rawYBuffer = ByteBuffer.allocateDirect(videoSource.width * videoSource.height);
                rawUvBuffer = ByteBuffer.allocateDirect(videoSource.width * videoSource.height / 2);
                yPlaneBuffer = ByteBuffer.allocateDirect(videoSource.width * videoSource.height);
                uPlaneBuffer = ByteBuffer.allocateDirect((videoSource.width * videoSource.height) / 4);
                vPlaneBuffer = ByteBuffer.allocateDirect((videoSource.width * videoSource.height) / 4);
            }


            ((Buffer) rawYBuffer).rewind();
            ((Buffer) rawYBuffer).limit(rawYBuffer.capacity());
            // The Y plane is read from the caller's offset in data, and the VU plane straight after
            // it, width*height bytes further on.
            rawYBuffer.put(data, offset, rawYBuffer.capacity());
            ((Buffer) rawUvBuffer).rewind();
            ((Buffer) rawUvBuffer).limit(rawUvBuffer.capacity());
            // data must hold at least offset + 1.5 × width × height bytes; a shorter array makes
            // put throw IndexOutOfBoundsException.
            rawUvBuffer.put(data, offset + rawYBuffer.capacity(), rawUvBuffer.capacity());

            //nv21->i420
            YuvConvertor.convertNV21ToI420(
                    rawYBuffer, rawUvBuffer,
                    yPlaneBuffer, uPlaneBuffer, vPlaneBuffer,
                    videoSource.width, videoSource.height,
                    videoSource.width, videoSource.height,
                    0
            );

            //save for wirte to buffer
            data = new byte[data.length];
            // The I420 planes are written into a fresh array as large as the input: Y at 0, U
            // after Y, and V after U. The caller's count is still used for the copy below.
            offset = 0;

            ((Buffer) yPlaneBuffer).rewind();
            ((Buffer) yPlaneBuffer).limit(yPlaneBuffer.capacity());
            yPlaneBuffer.get(data, 0, yPlaneBuffer.capacity());
            ((Buffer) uPlaneBuffer).rewind();
            ((Buffer) uPlaneBuffer).limit(uPlaneBuffer.capacity());
            uPlaneBuffer.get(data, yPlaneBuffer.capacity(), uPlaneBuffer.capacity());
            ((Buffer) vPlaneBuffer).rewind();
            ((Buffer) vPlaneBuffer).limit(vPlaneBuffer.capacity());
            vPlaneBuffer.get(data, yPlaneBuffer.capacity() + uPlaneBuffer.capacity(), vPlaneBuffer.capacity());
        }
        // Held so the frame is not handed over while initVideoEncoder is switching encoders.
        synchronized (encoderLock) {
            if (videoInput != null) {
                // A pooled Packet sized to count receives the bytes from its read position. The
                // write position marks the end, and acceptFrame's result is returned.
                Packet pck = Packet.obtainPacket(count);
                System.arraycopy(data, offset, pck.array(), pck.getReadPos(), count);
                pck.setWritePos(count);
                pck.timestamp = timestamp;
                return videoInput.acceptFrame(pck);
            }
        }
        return false;
    }

    public final boolean switchFilter(SPManager.FilterType filterType) {
        return dispatchEvent(7, true, filterType);
    }

    public final boolean setOutputFormat(SPManager.OutputFormat outputFormat) {
        return dispatchEvent(13, false, outputFormat.ordinal());
    }

    public final boolean setVideoFilter(SPVideoFilter videoFilter) {
        return dispatchEvent(24, false, videoFilter);
    }

    public final boolean setBackgroundMusic(String path) {
        return dispatchEvent(20, false, path);
    }

    public final boolean showWaterMarkLogo(String path, float xOffset, float yOffset, float displayWidth, float displayHeight, float alpha) {
        Bundle data = new Bundle(6);
        data.putString("path", path);
        data.putFloat("xoffset", xOffset);
        data.putFloat("yoffset", yOffset);
        data.putFloat("diaplaywidth", displayWidth);
        data.putFloat("displayheight", displayHeight);
        data.putFloat("alpha", alpha);
        return dispatchEvent(17, false, data);
    }

    public final boolean setStyleFilterModel(String filterId, int level) {
        Bundle data = new Bundle(2);
        data.putString("path", filterId);
        data.putInt("level", level);
        return dispatchEvent(28, true, data);
    }

    public final boolean setFilters(List filterIds) {
        return dispatchEvent(25, false, filterIds);
    }

    public final boolean setMirror(boolean isMirror, boolean isMirrorLastFrame) {
        boolean ret = false;
        // Called directly rather than dispatched, and only an SPSurfaceView supports mirroring;
        // any other view returns false.
        if (pushConfig.surfaceView != null && pushConfig.surfaceView instanceof SPSurfaceView) {
            ((SPSurfaceView) pushConfig.surfaceView).setMirror(isMirror, isMirrorLastFrame);
            ret = true;
        }
        return ret;
    }

    public final boolean pushAudioData(byte[] data, int offset, int count, long timestamp) {
        boolean ret = false;
        // Needs both audio settings and an input; unlike pushVideoData, it takes no lock.
        if (audioSource != null && audioInput != null) {
            Packet pck = Packet.obtainPacket(count);
            System.arraycopy(data, offset, pck.array(), pck.getReadPos(), count);
            pck.setWritePos(count);
            pck.timestamp = timestamp;
            ret = audioInput.acceptFrame(pck);
        }
        return ret;
    }

    public final boolean release() {
        return dispatchEvent(23, true, null);
    }

    public final boolean setAudioVolume(float vol) {
        return dispatchEvent(26, false, vol);
    }

    public final boolean muteMic(int mute) {
        int state = mute == 1 ? mute : 0;
        return dispatchEvent(5, false, state);
    }

    public final boolean setConfig(SPConfig spConfig) {
        boolean ret = false;
        // Checked here and checked again in setConfigIndeed, because a push can start between
        // sending the event and handling it.
        if (pushState.isPushing) {
            ALog.e("Manager", "正在推流，无法改变配置参数");
        } else {
            ret = dispatchEvent(8, false, spConfig);
        }
        return ret;
    }

    /**
     * Sends already-encoded data straight to the pusher, bypassing the encoders, and returns true
     * even when nothing is sent.
     */
    public final boolean pushRtmpData(byte[] data, int offset, int count, long pts) {
        if (rtmpPusher != null) {
            Packet pck = Packet.obtainPacket(count);
            System.arraycopy(data, offset, pck.array(), pck.getReadPos(), count);
            pck.setWritePos(count);
            pck.timestamp = pts;
            rtmpPusher.submitFrame(pck);
        }
        return true;
    }

    public final boolean startPushStream() {
        return dispatchEvent(1, false, null);
    }

    public final boolean cameraManualFocusMode(int mode) {
        return dispatchEvent(11, false, mode);
    }

    public final boolean stopPushStream() {
        return dispatchEvent(2, false, null);
    }

    public final boolean switchAudioLoop(int loop) {
        return dispatchEvent(12, false, loop);
    }

    public final boolean stopRecord() {
        return dispatchEvent(14, false, null);
    }

    public final boolean setAudioReverbLevel(int level) {
        return dispatchEvent(19, false, level);
    }

    public final boolean switchCamera() {
        return dispatchEvent(3, false, null);
    }

    public final boolean flipCamera() {
        return dispatchEvent(6, false, null);
    }

    public final boolean onResume() {
        // onResume and onPause, like init, release, switchFilter, setPreProcessHandler and
        // setStyleFilterModel, send checkAuth as true; the other wrappers send false.
        return dispatchEvent(9, true, null);
    }

    public final boolean onPause() {
        return dispatchEvent(10, true, null);
    }

    public final SPManager.PushState getPushState() {
        SPManager.PushState pushState = null;
        try {
            // Returns a copy so callers cannot change the live state; it is null if cloning fails.
            pushState = this.pushState.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return pushState;
    }

    public final boolean stopBgm() {
        return dispatchEvent(21, false, null);
    }

    public final boolean hideWaterMarkTime() {
        return dispatchEvent(16, false, null);
    }

    public final boolean hideWaterMarkLogo() {
        return dispatchEvent(18, false, null);
    }
}
