/*
 * Holds the SDK's player configuration as one lazily created shared instance whose fields all
 * start from resetToDefaults. Callers read and change options through plain getters and setters.
 * Only a few setters do more than store a value: setConnectionTimeoutInSecond also turns the
 * timeout on, and setPrivSettings maps a string key onto one flag. clear() puts the same instance
 * back to defaults, so code that kept a reference sees the reset.
 */
package com.renvavan.mediaplayer.sdk.lib.settings;

/**
 * The class collecting SDK settings. CNCSDKSettings.getInstance() could get CNCSDKSettings
 * instance.  You need "import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;"
 * first
 *
 **/
@SuppressWarnings("unused")
public class CNCSDKSettings {
    private final String tag = CNCSDKSettings.class.getSimpleName();

    /**
     * Bounds for bufferingTimeInMs: the default is the minimum, 0 ms, and the upper bound is 5000
     * ms, five seconds.
     */
    public static final int MIN_BUFFERING_TIME_IN_MS = 0;
    public static final int DEFAULT_BUFFERING_TIME_IN_MS = MIN_BUFFERING_TIME_IN_MS;
    public static final int MAX_BUFFERING_TIME_IN_MS = 5000;

    /**
     * Connection timeout bounds are 5 s to 300 s, five minutes, with 30 as the named default;
     * resetToDefaults stores 0 with the timeout disabled instead.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT_IN_SECOND = 30;
    public static final int MIN_CONNECTION_TIMEOUT_IN_SECOND = 5;
    public static final int MAX_CONNECTION_TIMEOUT_IN_SECOND = 5 * 60;

    /**
     * Pixel-format strings for overlayFormat; RGB_888 is the one resetToDefaults selects.
     */
    public static final String OpenGL_ES2 = "fcc-_es2";
    public static final String RGB_565 = "fcc-rv16";
    public static final String RGBX_8888 = "fcc-rv32";
    public static final String RGB_888 = "fcc-rv24"; //default
    public static final String YV12 = "fcc-yv12"; //android.graphics.ImageFormat.YV12

    /**
     * Catch-up delay bounds of 1 to 10 seconds, default 6 seconds, for catchLiveDelayTimeInMs.
     */
    public static final int MIN_CATCH_LIVE_DELAY_TIME_IN_MS = 1 * 1000;
    public static final int DEFAULT_CATCH_LIVE_DELAY_TIME_IN_MS = 6 * 1000;
    public static final int MAX_CATCH_LIVE_DELAY_TIME_IN_MS = 10 * 1000;

    /**
     * Frame-drop range from -1 to 120, with 3 as the value resetToDefaults stores in framedrop.
     */
    public static final int MIN_FRAMEDROP = -1;
    public static final int DEFAULT_FRAMEDROP = 3;
    public static final int MAX_FRAMEDROP = 120;

    /**
     * Recording length limits in milliseconds, MP4 from 3 to 60 seconds and GIF from 0.1 to 30
     * seconds; resetToDefaults copies them into the per-instance min and max fields.
     */
    public static final int MIN_MP4_RECODING_TIME_IN_MS = 3 * 1000;
    public static final int MAX_MP4_RECODING_TIME_IN_MS = 60 * 1000;

    public static final int MIN_GIF_RECODING_TIME_IN_MS = 100;
    public static final int MAX_GIF_RECODING_TIME_IN_MS = 30 * 1000;

    /**
     * Values for gestureBrightnessVolume, choosing which screen side drives brightness and which
     * drives volume; the first is the default.
     */
    public static final int GESTURE_LEFT_BRIGHTNESS_RIGHT_VOLUME = 1;
    public static final int GESTURE_LEFT_VOLUME_RIGHT_BRIGHTNESS = 2;

    /**
     * Values for logLevel; resetToDefaults picks LOG_LEVEL_ALL.
     */
    public static final int LOG_LEVEL_ALL = 0;
    public static final int LOG_LEVEL_WARN = 1;
    public static final int LOG_LEVEL_NONE = 2;

    /**
     * Shared instance, null until the first getInstance call.
     */
    private static CNCSDKSettings instance;

    /**
     * View choice flags; defaults enable only the surface view, and only the surface and texture
     * flags have setters, so the other two keep their reset value of false.
     */
    private boolean enableSurfaceView;
    private boolean enableTextureView;
    private boolean enableDetachedSurfaceTextureView;
    private boolean enableNoView;
    private boolean autoRotate;
    private boolean live;

    private boolean usingGestureController;
    private int gestureBrightnessVolume;

    private boolean usingSelectVideoQuality;
    private boolean usingNextEpisodeBtn;

    /**
     * catchLiveDelayTimeInMs keeps its value even while usingCatchLiveDelay is false; the two are
     * set independently.
     */
    private boolean usingCatchLiveDelay;
    private int catchLiveDelayTimeInMs;

    private boolean enableBackgroundPlay;
    private boolean disableDecodeVideoInBackground;
    private boolean usingMediaCodec;
    private boolean usingMediaCodecAutoRotate;
    private boolean usingOpenSLES;
    /**
     * Holds one of the fcc- strings above after a reset; setOverlayFormat stores whatever string
     * it is given.
     */
    private String overlayFormat;
    private int bufferingTimeInMs;
    private boolean enhanceVideoDecodeQuality;
    /**
     * enableConnectionTimeout decides whether getConnectionTimeoutInSecond reports
     * connectionTimeoutInSecond or -1.
     */
    private boolean enableConnectionTimeout;
    private int connectionTimeoutInSecond;
    private int framedrop;

    private boolean enableFirstScreenAcceleration; //首帧加速
    // QOS
    private boolean enableQos;
    /**
     * Report address for QOS; resetToDefaults sets a fixed default and setQosURL replaces it.
     */
    private String qosUrl;

    //DRM for mp4
    private int mp4DrmHeadKey;
    private int mp4DrmBodyKey;

    /**
     * Both null after a reset until the caller sets them.
     */
    private String authAppId;
    private String authKey;

    private int logLevel;

    //for private
    private boolean enableBackgroundRecoding;
    /**
     * Per-instance recording limits seeded from the MIN and MAX constants; the GIF minimum has no
     * setter, so it stays at 100 ms.
     */
    private int minMp4RecodingTimeInMs;
    private int maxMp4RecodingTimeInMs;
    private int minGifRecodingTimeInMs;
    private int maxGifRecodingTimeInMs;
    /**
     * Empty string after a reset until setFileRecodingPath is called.
     */
    private String fileRecodingPath;

    // add for h.265 hardware decode
    private boolean usingHWHevcAvc;

    // add for socks5 proxy setting
    private boolean usingSocks5;
    /**
     * Proxy details are empty strings and port 0 after a reset; usingSocks5 is stored separately,
     * and none of these setters switches it on.
     */
    private String socksHostname;
    private int socksPort;
    private String socksUsername;
    private String socksPassword;

    /**
     * Private so instances come only from getInstance; every field is filled through
     * resetToDefaults.
     */
    private CNCSDKSettings() {
        resetToDefaults();
    }

    /**
     * Assigns every instance field except the final tag, so calling it again, as clear() does,
     * returns the object to its first state.
     */
    private void resetToDefaults() {
        enableSurfaceView = true;
        enableTextureView = false;
        enableDetachedSurfaceTextureView = false;
        enableNoView = false;
        autoRotate = false;
        live = false;

        // for touch behavior
        usingGestureController = false;
        gestureBrightnessVolume = GESTURE_LEFT_BRIGHTNESS_RIGHT_VOLUME;

        // for selecting video quality
        usingSelectVideoQuality = false;

        // for click the next episode button
        usingNextEpisodeBtn = false;

        //for catching live delay or catching play start time
        usingCatchLiveDelay = false;
        catchLiveDelayTimeInMs = DEFAULT_CATCH_LIVE_DELAY_TIME_IN_MS;

        enableBackgroundPlay = true;
        disableDecodeVideoInBackground = true; //for background play
        usingMediaCodec = false;
        usingMediaCodecAutoRotate = true;
        usingOpenSLES = false;
        overlayFormat = RGB_888;
        bufferingTimeInMs = DEFAULT_BUFFERING_TIME_IN_MS;
        enhanceVideoDecodeQuality = false;
        enableConnectionTimeout = false;
        // Stored as 0, but getConnectionTimeoutInSecond reports -1 until
        // setConnectionTimeoutInSecond enables the timeout.
        connectionTimeoutInSecond = 0;
        framedrop = DEFAULT_FRAMEDROP;
        enableFirstScreenAcceleration = true;
        qosUrl = "http://qos.example/report.php";
        enableQos = true;
        mp4DrmHeadKey = 0;
        mp4DrmBodyKey = 0;
        authAppId = null;
        authKey = null;
        logLevel = LOG_LEVEL_ALL;

        //for private
        enableBackgroundRecoding = false;
        minMp4RecodingTimeInMs = MIN_MP4_RECODING_TIME_IN_MS;
        maxMp4RecodingTimeInMs = MAX_MP4_RECODING_TIME_IN_MS;
        minGifRecodingTimeInMs = MIN_GIF_RECODING_TIME_IN_MS;
        maxGifRecodingTimeInMs = MAX_GIF_RECODING_TIME_IN_MS;
        fileRecodingPath = "";

        // for hardware h.265 decode
        usingHWHevcAvc = false;

        //for socks proxy
        usingSocks5 = false;
        socksHostname = "";
        socksPort = 0;
        socksUsername = "";
        socksPassword = "";
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CNCSDKSettings getInstance() {
        if (instance == null) {
            instance = new CNCSDKSettings();
        }

        return instance;
    }

    /**
     * Resets the existing instance in place rather than dropping it; before any getInstance call
     * it does nothing, and a later getInstance still builds fresh defaults.
     */
    public static void clear() {
        if (instance != null) {
            instance.resetToDefaults();
        }
    }

    public boolean isEnableNoView() {
        return enableNoView;
    }

    public boolean isEnableSurfaceView() {
        return enableSurfaceView;
    }

    public void setEnableSurfaceView(boolean enableSurfaceView) {
        this.enableSurfaceView = enableSurfaceView;
    }

    public boolean isEnableTextureView() {
        return enableTextureView;
    }

    public void setEnableTextureView(boolean enableTextureView) {
        this.enableTextureView = enableTextureView;
    }

    public boolean isEnableDetachedSurfaceTextureView() {
        return enableDetachedSurfaceTextureView;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getGestureBrightnessVolume() {
        return gestureBrightnessVolume;
    }

    public void setGestureBrightnessVolume(int gestureBrightnessVolume) {
        this.gestureBrightnessVolume = gestureBrightnessVolume;
    }

    public boolean isUsingGestureController() {
        return usingGestureController;
    }

    public void setUsingGestureController(boolean useGestureController) {
        this.usingGestureController = useGestureController;
    }

    public boolean isUsingSelectVideoQuality() {
        return usingSelectVideoQuality;
    }

    public void setUsingSelectVideoQuality(boolean usingSelectVideoQuality) {
        this.usingSelectVideoQuality = usingSelectVideoQuality;
    }

    public boolean isUsingNextEpisodeBtn() {
        return usingNextEpisodeBtn;
    }

    public void setUsingNextEpisodeBtn(boolean usingNextEpisodeBtn) {
        this.usingNextEpisodeBtn = usingNextEpisodeBtn;
    }

    public boolean isUsingCatchLiveDelay() {
        return usingCatchLiveDelay;
    }

    public void setUsingCatchLiveDelay(boolean usingCatchLiveDelay) {
        this.usingCatchLiveDelay = usingCatchLiveDelay;
    }

    public int getCatchLiveDelayTimeInMs() {
        return catchLiveDelayTimeInMs;
    }

    /**
     * Stores timeInMs as passed and returns true for every input.
     */
    public boolean setCatchLiveDelayTimeInMs(int timeInMs) {
        this.catchLiveDelayTimeInMs = timeInMs;

        return true;
    }

    public boolean isEnableBackgroundPlay() {
        return enableBackgroundPlay;
    }

    public void setEnableBackgroundPlay(boolean enableBackgroundPlay) {
        this.enableBackgroundPlay = enableBackgroundPlay;
    }

    public boolean isDisableDecodeVideoInBackground() {
        return disableDecodeVideoInBackground;
    }

    public void setDisableDecodeVideoInBackground(boolean disableDecodeVideoInBackground) {
        this.disableDecodeVideoInBackground = disableDecodeVideoInBackground;
    }

    public boolean isUsingMediaCodec() {
        return usingMediaCodec;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        this.usingMediaCodec = usingMediaCodec;
    }

    /**
     * Has no setter, so it always reports the value from resetToDefaults, true.
     */
    public boolean isUsingMediaCodecAutoRotate() {
        return usingMediaCodecAutoRotate;
    }

    public boolean isUsingOpenSLES() {
        return usingOpenSLES;
    }

    public void setUsingOpenSLES(boolean usingOpenSLES) {
        this.usingOpenSLES = usingOpenSLES;
    }

    public String getOverlayFormat() {
        return overlayFormat;
    }

    public void setOverlayFormat(String overlayFormat) {
        this.overlayFormat = overlayFormat;
    }

    public int getBufferingTimeInMs() {
        return bufferingTimeInMs;
    }

    /**
     * Stores timeInMs as passed and returns true for every input.
     */
    public boolean setBufferingTimeInMs(int timeInMs) {
        this.bufferingTimeInMs = timeInMs;
        return true;
    }

    public boolean isEnhanceVideoDecodeQuality() {
        return enhanceVideoDecodeQuality;
    }

    public void setEnhanceVideoDecodeQuality(boolean enableVideoDecodeQuality) {
        this.enhanceVideoDecodeQuality = enableVideoDecodeQuality;
    }

    public boolean isEnableConnectionTimeout() {
        return enableConnectionTimeout;
    }

    /**
     * Reports -1 while the timeout is disabled, which is the state after a reset. Example: after
     * setConnectionTimeoutInSecond(30) it returns 30, and after clear() it returns -1 again.
     */
    public int getConnectionTimeoutInSecond() {
        return (enableConnectionTimeout) ? connectionTimeoutInSecond : -1;
    }

    /**
     * Also turns the timeout on; no setter clears enableConnectionTimeout, so only clear() turns
     * it off again.
     */
    public void setConnectionTimeoutInSecond(int connectionTimeoutInSeconds) {
        enableConnectionTimeout = true;
        this.connectionTimeoutInSecond = connectionTimeoutInSeconds;
    }

    public int getFramedrop() {
        return framedrop;
    }

    public void setFramedrop(int framedrop) {
        this.framedrop = framedrop;
    }

    public boolean isEnableFirstScreenAcceleration() {
        return enableFirstScreenAcceleration;
    }

    public void setEnableFirstScreenAcceleration(boolean enableFirstScreenAcceleration) {
        this.enableFirstScreenAcceleration = enableFirstScreenAcceleration;
    }

    public boolean isEnableQos() {
        return enableQos;
    }

    public void setEnableQos(boolean enableQos) {
        this.enableQos = enableQos;
    }

    public String getQosURL() {
        return qosUrl;
    }

    public void setQosURL(String qosURL) {
        this.qosUrl = qosURL;
    }

    public int getMp4DrmHeadKey() {
        return mp4DrmHeadKey;
    }

    public void setMp4DrmHeadKey(int mp4DrmHeadKey) {
        this.mp4DrmHeadKey = mp4DrmHeadKey;
    }

    public int getMp4DrmBodyKey() {
        return mp4DrmBodyKey;
    }

    public void setMp4DrmBodyKey(int mp4DrmBodyKey) {
        this.mp4DrmBodyKey = mp4DrmBodyKey;
    }

    public String getAuthAppId() {
        return authAppId;
    }

    public void setAuthAppId(String authAppId) {
        this.authAppId = authAppId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Changed only through setPrivSettings with the matching key.
     */
    public boolean isEnableBackgroundRecoding() {
        return enableBackgroundRecoding;
    }

    public int getMinMp4RecodingTimeInMs() {
        return minMp4RecodingTimeInMs;
    }

    public void setMinMp4RecodingTimeInMs(int minRecodingTimeInMs) {
        this.minMp4RecodingTimeInMs = minRecodingTimeInMs;
    }

    public int getMaxMp4RecodingTimeInMs() {
        return maxMp4RecodingTimeInMs;
    }

    public void setMaxMp4RecodingTimeInMs(int maxRecodingTimeInMs) {
        this.maxMp4RecodingTimeInMs = maxRecodingTimeInMs;
    }

    public int getMinGifRecodingTimeInMs() {
        return minGifRecodingTimeInMs;
    }

    public int getMaxGifRecodingTimeInMs() {
        return maxGifRecodingTimeInMs;
    }

    public void setMaxGifRecodingTimeInMs(int maxRecodingTimeInMs) {
        this.maxGifRecodingTimeInMs = maxRecodingTimeInMs;
    }

    public String getFileRecodingPath() {
        return fileRecodingPath;
    }

    public void setFileRecodingPath(String path) {
        this.fileRecodingPath = path;
    }

    public boolean isUsingHWHevcAvc() {
        return usingHWHevcAvc;
    }

    public void setUsingHWHevcAvc(boolean usingHWH265Codec) {
        this.usingHWHevcAvc = usingHWH265Codec;
    }

    public boolean isUsingSocks5() {
        return usingSocks5;
    }

    public void setUsingSocks5(boolean usingSocks5) {
        this.usingSocks5 = usingSocks5;
    }

    public String getSocksHostname() {
        return socksHostname;
    }

    public void setSocksHostname(String socksHostName) {
        this.socksHostname = socksHostName;
    }

    public int getSocksPort() {
        return socksPort;
    }

    public void setSocksPort(int socksPort) {
        this.socksPort = socksPort;
    }

    public String getSocksUsername() {
        return socksUsername;
    }

    public void setSocksUsername(String socksUsername) {
        this.socksUsername = socksUsername;
    }

    public String getSocksPassword() {
        return socksPassword;
    }

    public void setSocksPassword(String socksPassword) {
        this.socksPassword = socksPassword;
    }

    /**
     * Matches the key by exact, case-sensitive equals; a null key or any other key is ignored
     * without error. Example: ("enable_background_recoding", true) turns background recording on.
     */
    public void setPrivSettings(String key, boolean value) {
        if (key != null) {
            if (key.equals("enable_background_recoding")) {
                enableBackgroundRecoding = value;
            }
        }
    }
}
