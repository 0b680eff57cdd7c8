package com.pridelix.StreamPusher.qos;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The push settings one SPConfig holds (the manager keeps its own copy), plus the helpers the
 * pipeline shares: the QoS context (client id, push url, bytes sent), PCM volume, and small GL
 * helpers.
 */
public final class PushUtils {
    public String appId;
    public String authKey;
    public String rtmpUrl;
    public int audioPlayMode;
    public int audioSampleRate = 44100;
    public int channelCount = 1;
    public int audioBitrate = 88200;
    public SPManager.AudioSourceMode audioSourceMode;
    public boolean echoCancellation;
    public boolean autoBitrate;
    public int cameraId;
    /**
     * True when the SDK's camera feeds the push, false when the app pushes its own frames.
     */
    public boolean cameraSource = true;
    /**
     * True when the SDK's microphone feeds the push, false when the app pushes its own PCM.
     */
    public boolean micAudioSource = true;
    public int decoderMode;
    public int encoderMode;
    public int fps;
    public boolean varFramerate;
    public long gifMaxRecordDuration = 5000;
    public long maxRecordDuration = 10000;
    public long maxRecordFileSize = 5 * 1024 * 1024;
    public SPManager.VideoType recordVideoType = SPManager.VideoType.TYPE_LONG_VIDEO;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean muteAudio;
    public boolean manualFocus;
    public SPConfig.Socks5Proxy socks5Proxy;
    public SPSurfaceView surfaceView;
    public int videoBitrate;
    public SPManager.VideoRatio videoRatio;
    public SPManager.VideoResolution videoResolution;

    private static String clientId = "";
    private static String url = "";
    private static long dataAmount = 0;

    public PushUtils() {
    }

    public PushUtils(SPConfig config) {
        appId = config.getAppId();
        authKey = config.getAuthKey();
        rtmpUrl = config.getRtmpUrl();
        audioPlayMode = config.getAudioPlayMode();
        audioSampleRate = config.getAudioSampleRate();
        audioSourceMode = config.getAudioSourceMode();
        echoCancellation = config.isEchoCancellation();
        autoBitrate = config.isAutoBitrate();
        cameraId = config.getCameraId();
        cameraSource = !config.isCustumVideoSource();
        micAudioSource = config.hasAudioSource();
        decoderMode = config.getDecoderMode();
        encoderMode = config.getEncoderMode();
        fps = config.getFps();
        varFramerate = config.isVarFramerate();
        gifMaxRecordDuration = config.getGIFMaxRecordDuration();
        maxRecordDuration = config.getMaxRecordDuration();
        maxRecordFileSize = config.getMaxRecordFileSize();
        recordVideoType = config.getRecordVideoType();
        hasAudio = config.isHasAudio();
        hasVideo = config.isHasVideo();
        manualFocus = config.isCameraManualFocusMode();
        socks5Proxy = config.getSocks5Proxy();
        surfaceView = config.getSurfaceView();
        videoBitrate = config.getVideoBitrate();
        videoRatio = config.getVideoRatio();
        videoResolution = config.getVideoResolution();
    }

    public static synchronized void setClientId(String id) {
        clientId = id == null ? "" : id;
    }

    public static synchronized String getClientId() {
        return clientId;
    }

    public static synchronized void updateUrl(String pushUrl) {
        url = pushUrl == null ? "" : pushUrl;
    }

    public static synchronized String getUrl() {
        return url;
    }

    public static synchronized void addDataAmount(int bytes) {
        dataAmount += bytes;
    }

    /**
     * Bytes handed to the network since the last call, which starts the count again.
     */
    public static synchronized long takeDataAmount() {
        long amount = dataAmount;
        dataAmount = 0;
        return amount;
    }

    /**
     * Scales len bytes of 16-bit little-endian PCM in place, clamping to the sample range; a
     * volume of 1 leaves them as they are.
     */
    public static void adjustVolume(byte[] data, int offset, float volume, int len) {
        if (volume == 1.0f) {
            return;
        }
        for (int i = offset; i + 1 < offset + len; i += 2) {
            int sample = (short) ((data[i] & 0xFF) | ((data[i + 1] & 0xFF) << 8));
            int scaled = (int) (sample * volume);
            if (scaled > Short.MAX_VALUE) {
                scaled = Short.MAX_VALUE;
            } else if (scaled < Short.MIN_VALUE) {
                scaled = Short.MIN_VALUE;
            }
            data[i] = (byte) scaled;
            data[i + 1] = (byte) (scaled >> 8);
        }
    }

    /**
     * RGBA pixels as glReadPixels leaves them, width * height * 4 bytes from the buffer's start.
     */
    public static Bitmap bufferToBitmap(ByteBuffer rgba, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ((Buffer) rgba).rewind();
        bitmap.copyPixelsFromBuffer(rgba);
        ((Buffer) rgba).rewind();
        return bitmap;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": GLES20 error: " + error);
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * A new texture of the given target with linear filtering and edges clamped.
     */
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("generateTexture");
        return textures[0];
    }
}
