/*
 * Embeds an ijkplayer-based video player in a FrameLayout. It picks a render view, opens a URI
 * once both a URI and a render surface exist, and runs a small integer play-state machine. Player
 * callbacks are passed on to app listeners, to a status-code listener and to a QoS reporter.
 * Control runs from setVideoPath or setVideoURI through openUri, openVideo and createPlayer; the
 * prepared, info, error and completion listeners then advance playState, while targetState keeps
 * the state the caller asked for. A static currentInstance makes each new view destroy the
 * previous one. Live-delay catch-up on a 500 ms handler, file recording, H.265-to-H.264 source
 * switching and an auth check before each open hang off this same path.
 */
package com.renvavan.mediaplayer.sdk.lib.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cnc.cad.validsdk.ValidListener;

import com.renvavan.mediaplayer.sdk.lib.bitrate.LiveQosProcedure;
import com.renvavan.mediaplayer.sdk.lib.bitrate.QosProcedure;
import com.renvavan.mediaplayer.sdk.lib.bitrate.BitRateThread;
import com.renvavan.mediaplayer.sdk.lib.bitrate.VodQosProcedure;
import com.renvavan.mediaplayer.sdk.lib.auth.CNCMediaPlayerAuthentication;
import com.renvavan.mediaplayer.sdk.lib.event.OnStatusCodeEventListener;
import com.renvavan.mediaplayer.sdk.lib.event.PlayEvent;
import com.renvavan.mediaplayer.sdk.lib.mediainfo.MediaInfoReader;
import com.renvavan.mediaplayer.sdk.lib.mediainfo.MediaMetaEntry;
import com.renvavan.mediaplayer.sdk.lib.renderview.IRenderView;
import com.renvavan.mediaplayer.sdk.lib.renderview.SurfaceRenderView;
import com.renvavan.mediaplayer.sdk.lib.renderview.TextureRenderView;
import com.renvavan.mediaplayer.sdk.lib.services.MediaPlayerService;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.settings.SettingsCallback;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.HttpReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.hwdecode.HevcDeviceChecker;
import com.renvavan.mediaplayer.sdk.lib.utils.hwdecode.HevcSupportStore;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.renvavan.mediaplayer.sdk.lib.utils.log.CrashHandler;
import com.renvavan.mediaplayer.sdk.lib.utils.log.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.player.hevc.OnHevcDecoderListener;

/**
 * The public onPause, onResume, onStart, onStop and onDestroy methods are plain methods, not View
 * overrides, so the hosting screen has to call them itself for background handling, player
 * hand-off to the service and teardown.
 */
public class CNCVideoView extends FrameLayout implements ICNCPlayerControl {
    /**
     * Values accepted by setRender and stored in renderTypes; any other value is logged by
     * setRender and leaves the current view in place.
     */
    public final static int RENDER_NONE = 0;
    public final static int RENDER_SURFACE_VIEW = 1;
    public final static int RENDER_TEXTURE_VIEW = 2;
    /**
     * Static and overwritten with the application context by every constructor; audio focus,
     * HevcSupportStore and file storage lookups all read it from here.
     */
    public static Context mAppContext;

    private String tag = getClass().getSimpleName();

    // play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    private int playState = 0;
    /**
     * The state the caller wants, using the play-state codes above. Callbacks compare it with 3 to
     * decide whether to call start() once the player is prepared and the surface has the right
     * size.
     */
    private int targetState = 0;

    /**
     * Set by onSurfaceCreated and cleared by onSurfaceDestroyed. openVideo does nothing while it
     * is null, so a path set before the surface exists is opened when the surface arrives.
     */
    private IRenderView.RenderHolder renderHolder = null;
    private IMediaPlayer mediaPlayer = null;
    private Uri videoUri;
    private Map<String, String> headers;
    private CNCSDKSettings settings;
    private IMediaEventsListener mediaEventsListener;
    private SettingsCallback advanceOptionsSetting;

    /**
     * Set only in onPrepared and cleared by openUri; startFileRecodingInternal refuses to record
     * while it is false.
     */
    private boolean prepared;
    private boolean buffering;
    private boolean keepPause;
    /**
     * Changed only through setBackground, which ignores the call when there is no player, so the
     * flag can lag behind the real foreground state.
     */
    private boolean inBackground;

    /**
     * True from a non-negative native start result until stopFileRecoding or
     * stopFileRecodingInstant clears it; fileRecodingStoping is true only while the native stop
     * call is running.
     */
    private boolean fileRecoding;
    private boolean fileRecodingStoping;
    private IFileRecodingEventsListener fileRecodingEventsListener;
    private OnStatusCodeEventListener statusCodeEventListener;

    /**
     * Wall-clock times in ms. loadCost = prepareEndTime - prepareStartTime, e.g. an open at 1000
     * and onPrepared at 1850 give 850 ms, and firstScreenCost is measured from the same open time.
     */
    private long prepareStartTime = 0;
    private long prepareEndTime = 0;
    private long loadCost = 0;                 // 播放准备的耗时
    private long firstScreenCost = 0;          // 首屏耗时
    private long seekStartTime = 0;
    private long seekEndTime = 0;
    private long seekCost = 0;                 // seek耗时

    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;

    private int surfaceWidth;
    private int surfaceHeight;
    private int bufferPercentage;
    /**
     * Position in ms held back by seekTo while the player is not in a playback state; onPrepared
     * and onSurfaceChanged replay it, and a seek made in a playback state resets it to 0.
     */
    private int seekWhenPrepared;
    /**
     * Play state saved by onPause or setKeepPause. 0 means nothing is saved, which is why
     * setKeepPause records only when it is 0 and restoreLastStateIfNeed resets it to 0.
     */
    private int lastPlayState = 0;

    /**
     * Final path of the current or last recording; the 99994 info case reads it to report the
     * finished file's size.
     */
    private String fileRecodingPath = "none";
    /**
     * Gives default recording names from the current time: 17 digits, from year down to
     * milliseconds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());

    /**
     * Chosen once in initVideoView from isLive. qosThread is created lazily on the first rendered
     * video frame and stopped in onDestroy.
     */
    private QosProcedure statsReporter = null;
    private BitRateThread qosThread = null;

    private boolean isHevcStream;               // 是否是H265流

    /**
     * The H.264 source used by switchToH264Source and switchHevcSource; it is set only when
     * hardware HEVC/AVC switching is enabled.
     */
    private String h264VideoUrl = "";              // 降级的264地址

    /**
     * Null until setAudioFocusChangeListene; the same object is given to requestAudioFocus in
     * openVideo and to abandonAudioFocus in release.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

	public CNCVideoView(Context context) {
		super(context);
        initVideoView(context);
	}

	public CNCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initVideoView(context);
	}

	public CNCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        initVideoView(context);
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CNCVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    /**
     * Shared by all four constructors. Settings are read before the reporter choice, the log
     * setup, initRenders and prepareRecodingDir, all of which use them. currentInstance is
     * assigned last, so the destroy step at the top reaches only the earlier view.
     */
    private void initVideoView(Context context) {
        // Only one live view is kept: an earlier instance that was never destroyed is torn down
        // here, which releases its player and stops the player service before this view binds it
        // again.
        if (currentInstance != null) {
            ALog.w(tag, "上次播放器未销毁，此处作销毁");
            currentInstance.onDestroy();
        }

        mAppContext = context.getApplicationContext();

        HttpReporter.resetConfig();
        CrashHandler.getInstance().install(mAppContext);

        settings = CNCSDKSettings.getInstance();

        // The reporter is never reassigned after this, so a later change to isLive keeps the
        // reporter chosen here; seekTo and onSeekComplete cast it to VodQosProcedure only when not
        // live.
        if (settings.isLive()) {
            statsReporter = LiveQosProcedure.getInstance();
        } else {
            statsReporter = VodQosProcedure.getInstance();
        }

        ALog.init(mAppContext);
        ALog.setIsWriteToFile(true);
        ALog.setLogLevel(mapLogLevel(settings.getLogLevel()));

        // The service is started before the render view is chosen, and initRenders then
        // attaches the first enabled render type.
        bindPlayerService();
        initRenders();

        videoWidth = 0;
        videoHeight = 0;

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Both states start idle; playback is requested later through setVideoPath and start().
        playState = 0;
        targetState = 0;

        // Besides choosing the recording folder, this deletes leftover .cncmediaplayer.tmp files
        // from earlier recordings.
        prepareRecodingDir();

        currentInstance = this;

        ALog.i(tag, "SDK版本号：V1.3.2");
        ALog.i(tag, "手机型号：" + Build.MODEL + "，手机标识：" + Build.FINGERPRINT);
    }

    /**
     * Swaps the render view. The old view has the player's display cleared, its callback removed
     * and its view removed. The new view gets the cached aspect ratio, video size, SAR and
     * rotation, is added centred with WRAP_CONTENT, and gets renderCallback, whose
     * onSurfaceCreated binds the player later. Passing null only removes the current view.
     */
    public void setRenderView(IRenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null)
            return;

        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatio);
        // The cached size and SAR stay 0 until the player reports them, so a view attached before
        // prepare keeps its own default size.
        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    /**
     * A texture view is bound to an existing player at once and copies its size, SAR and aspect
     * ratio. A surface view gets the player only when its surface is created, through
     * onSurfaceCreated and attachSurface.
     */
    public void setRender(int render) {
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(aspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                ALog.e(tag, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Null is ignored. With hardware HEVC/AVC switching on, the path is treated as the H.265
     * source, and switchHevcSource may open the stored H.264 URL instead.
     */
    public void setVideoPath(String path) {
        if (path == null)
            return;

        if (settings.isUsingHWHevcAvc())
            switchHevcSource(path);
        else
            setVideoURI(Uri.parse(path));
    }

    /**
     * PLAY_START is reported after every call, whether or not openUri got as far as opening the
     * player.
     */
    public void setVideoURI(Uri uri) {
        openUri(uri, null);
        statsReporter.onEvent("PLAY_START", this);
    }

    /**
     * Resets the deferred seek and the prepared flag for the new source and keeps headers for
     * openVideo's setDataSource. checkSettings runs first so that createPlayer reads corrected
     * values.
     */
    private void openUri(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        seekWhenPrepared = 0;
        prepared = false;
        // checkUrl reports status 1108 and stops here when the URI is null or has an empty path.
        if (checkUrl()) {
            checkSettings();
            openVideo();
            requestLayout();
            invalidate();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openVideo() {
        // Returns quietly until a surface exists; onSurfaceCreated calls openVideo again once
        // renderHolder is set.
        if (videoUri == null || renderHolder == null)
            return;
        // On a failed or pending auth check nothing is opened; codes are reported by checkAuth or
        // by validListener.
        if (!checkAuth())
            return;

        // The previous player is released without clearing targetState, so a start() requested
        // earlier still takes effect once the new player is prepared.
        release(false);

        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested before each open; release gives it up only when it actually had a
        // player to free.
        am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            mediaPlayer = createPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            if (settings.isUsingHWHevcAvc()) {
                mediaPlayer.setOnHevcDecodeListener(hevcDecoderListener);
            }

            bufferPercentage = 0;
            // Headers can be passed only on API levels above 14; older devices get the URI string
            // alone.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(mAppContext, videoUri, headers);
            } else {
                mediaPlayer.setDataSource(videoUri.toString());
            }

            // The surface is bound before prepareAsync so that decoded frames have a target from
            // the start.
            attachSurface(mediaPlayer, renderHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Start point for both loadCost (at onPrepared) and firstScreenCost (at the first
            // rendered frame).
            prepareStartTime = System.currentTimeMillis();

            ALog.i(tag, "启动播放器，时间=" + prepareStartTime + "ms");

            // prepareAsync returns at once and onPrepared later moves the state from 1 to 2.
            // createPlayer set start-on-prepared to 0, so nothing plays until start() runs.
            mediaPlayer.prepareAsync();
            playState = 1;
        } catch (IOException ex) {
            ALog.w(tag, "Unable to open content: " + videoUri, ex);
            // Open failures set both states to error and go through errorListener, so listeners
            // get onMediaError with MEDIA_ERROR_UNKNOWN and extra 0, as for a player-reported
            // error.
            playState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            ALog.w(tag, "Unable to open content: " + videoUri, ex);
            playState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * A null holder clears the display; otherwise the holder binds its own surface to the player.
     * A null player is ignored.
     */
    private void attachSurface(IMediaPlayer player, IRenderView.RenderHolder holder) {
        if (player == null)
            return;

        if (holder == null) {
            player.setDisplay(null);
        } else {
            holder.bindToMediaPlayer(player);
        }
    }

    /**
     * Detaches only the display and keeps the player and its position, so onSurfaceCreated can
     * bind a new surface without reopening.
     */
    public void releaseWithoutStop() {
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
    }

    /**
     * Synchronized with onDestroy. An active recording is stopped synchronously first, since its
     * player is about to go, and status 1117 is reported. PLAY_STOP is reported even when there is
     * no player. With cleartargetstate false the requested state survives, as openVideo and
     * suspend need; with true it becomes idle.
     */
    public synchronized void release(boolean cleartargetstate) {
        if (isFileRecoding()) {
            stopFileRecodingInstant();
            reportStatus(1117, "录制视频异常中断");
        }

        statsReporter.onEventWithReason("PLAY_STOP", this, QosProcedure.PlayStopReason.PLAY_STOP.toString());
        if (mediaPlayer != null) {
            mediaPlayer.setOnHevcDecodeListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
            if (cleartargetstate)
                targetState = 0;

            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    /**
     * Before prepare this only sets targetState to 3, and onPrepared or onSurfaceChanged calls
     * start() again later. PLAY_START and onMediaStart fire on every call, including those made
     * from callbacks.
     */
    @Override
    public void start() {
        statsReporter.onEvent("PLAY_START", this);
        if (mediaEventsListener != null)
            mediaEventsListener.onMediaStart();

        if (isInPlaybackState()) {
            mediaPlayer.start();
            playState = 3;
        }
        targetState = 3;
    }

    @Override
    public void restart() {
        // Releases with the target cleared, then reopens the same URI through setVideoPath, so
        // HEVC source selection runs again, and asks for playback.
        release(true);
        if (videoUri != null) {
            setVideoPath(videoUri.toString());
            start();
        }
    }

    /**
     * PLAY_STOP with reason PLAY_PAUSE and onMediaPause fire only when the player was really
     * playing. targetState becomes 4 in every case, which stops a pending auto-start after
     * prepare.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                statsReporter.onEventWithReason("PLAY_STOP", this, QosProcedure.PlayStopReason.PLAY_PAUSE.toString());
                mediaPlayer.pause();
                playState = 4;
                if (mediaEventsListener != null)
                    mediaEventsListener.onMediaPause();
            }
        }
        targetState = 4;
    }

    /**
     * Frees the player but keeps targetState, so resume() reopens the source and onPrepared
     * restarts playback if play had been requested.
     */
    public void suspend() {
        release(false);
    }

    /**
     * Reopens the current URI; like any openVideo call, it does nothing while there is no surface
     * or URI.
     */
    public void resume() {
        openVideo();
    }

    /**
     * The player's long millisecond value is cast to int; 0 is returned while no player exists.
     */
    @Override
    public int getDuration() {
        if (mediaPlayer == null)
            return 0;

        return (int) mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer == null)
            return 0;

        return (int) mediaPlayer.getCurrentPosition();
    }

    /**
     * In a playback state the seek is sent only when the duration is positive, so a source that
     * reports duration 0 is not seeked, though the seek timer and SEEKING_START still start.
     * Otherwise the position is kept in seekWhenPrepared for onPrepared.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            seekStartTime = System.currentTimeMillis();
            if (!settings.isLive())
                ((VodQosProcedure) statsReporter).onEvent("SEEKING_START", this);
            if (getDuration() > 0)
                mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * 获取mediaplayer缓存的时长，单位ms
     *
     * @return 缓存的时长，单位ms
     */
    @Override
    public long getCachedDuration() {
        long cachedDuration = 0;
        if (mediaPlayer == null) {
            return cachedDuration;
        }

        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        // track type 1 is video, 2 is audio
        if (ijkPlayer.getSelectedTrack(1) >= 0
                && ijkPlayer.getSelectedTrack(2) >= 0) {
            // With both tracks selected, the smaller cache limits how long playback can go on,
            // e.g. video 800 ms and audio 1200 ms give 800. With a track missing, max takes the
            // cache of the track that exists.
            cachedDuration = Math.min(ijkPlayer.getVideoCachedDuration(), ijkPlayer.getAudioCachedDuration());
        } else {
            cachedDuration = Math.max(ijkPlayer.getVideoCachedDuration(), ijkPlayer.getAudioCachedDuration());
        }

        return cachedDuration;
    }

    /**
     * True only for states 2, 3, 4 and 5 with a player present; error, idle and preparing are left
     * out, so calls made in those states are deferred or ignored.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null && playState != -1 && playState != 0 && playState != 1);
    }

    @Override
    public void closePlayer() {
        release(true);
    }

    @Override
    public void reconnect() {
        // The position is read before release, because release nulls the player. After start() the
        // new player is still preparing, so seekTo stores the position and onPrepared applies it;
        // e.g. a VOD reconnect at 42000 ms resumes near 42000.
        int position = 0;
        if (mediaPlayer != null)
            position = (int) mediaPlayer.getCurrentPosition();

        release(true);
        if (videoUri != null) {
            setVideoPath(videoUri.toString());
            start();

            // 直播，重连后从头开始
            // 点播，重连后到重连前时间点开始
            if (settings != null
                    && !settings.isLive()
                    && position != 0) {
                seekTo(position);
                ALog.i(tag, "重连, seekto " + position);
            }
        }
    }

    //-------------------------
    // Extend: Render
    //-------------------------
    public static final int CNC_LIB_TYPE_FULL = 0;
    public static final int CNC_LIB_TYPE_LIVE = 1;

    /**
     * Order used by toggleAspectRatio; aspectRatioIndex and aspectRatio always point at the same
     * entry.
     */
    private static final int[] aspectRatios = {IRenderView.AR_ASPECT_FIT_PARENT, IRenderView.AR_ASPECT_FILL_PARENT, IRenderView.AR_MATCH_PARENT, IRenderView.AR_16_9_FIT_PARENT, IRenderView.AR_4_3_FIT_PARENT};
    private int aspectRatioIndex = 0;
    private int aspectRatio = aspectRatios[aspectRatioIndex];

    private List<Integer> renderTypes = new ArrayList<>();
    private int renderTypeIndex = 0;
    private int renderType = RENDER_NONE;

    private IRenderView renderView;

    /**
     * Steps round the list, e.g. from index 4 to (4 + 1) % 5 = 0, back to AR_ASPECT_FIT_PARENT,
     * and applies the result to the current view if there is one.
     */
    @Override
    public int toggleAspectRatio() {
        ++aspectRatioIndex;
        aspectRatioIndex %= aspectRatios.length;

        aspectRatio = aspectRatios[aspectRatioIndex];
        if (renderView != null)
            renderView.setAspectRatio(aspectRatio);
        return aspectRatio;
    }

    /**
     * Values not in aspectRatios are ignored, leaving the index and the current ratio unchanged.
     */
    @Override
    public void setAspectRatio(int aspectRatio) {
        for (int i = 0; i < aspectRatios.length; i++) {
            if (aspectRatios[i] == aspectRatio) {
                aspectRatioIndex = i;
                this.aspectRatio = aspectRatio;

                if (renderView != null)
                    renderView.setAspectRatio(this.aspectRatio);
                break;
            }
        }
    }

    /**
     * Size and SAR are read back from the player, not taken from the arguments. Zero width or
     * height is cached, but it is not sent to the view and does not trigger a relayout.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    videoSarNum = mp.getVideoSarNum();
                    videoSarDen = mp.getVideoSarDen();
                    if (videoWidth != 0 && videoHeight != 0) {
                        if (renderView != null) {
                            renderView.setVideoSize(videoWidth, videoHeight);
                            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                        }
                        requestLayout();
                    }
                }
            };

    /**
     * Marks the player prepared, applies any deferred seek and decides whether to start now. When
     * the render view waits for resize, start is left to onSurfaceChanged until the surface
     * matches the video size; with no video size known, playback starts straight away if
     * requested.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            prepareEndTime = System.currentTimeMillis();
            loadCost = prepareEndTime - prepareStartTime;

            ALog.i(tag, "开始播放，时间=" + prepareEndTime + "ms， prepare耗时=" + loadCost + "ms");

            playState = 2;
            prepared = true;
            if (mediaEventsListener != null)
                mediaEventsListener.onMediaPrepared();

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The value is copied before seekTo, because seekTo resets seekWhenPrepared to 0 when
            // it runs in the prepared state.
            int seekToPosition = seekWhenPrepared;  // mSeekWhenPrepared may be changed after seekTo() call
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // E.g. a 1280x720 video on a view that waits for resize starts here only if
                    // the surface already measures 1280x720; otherwise onSurfaceChanged starts it
                    // later.
                    if (!renderView.shouldWaitForResize() ||
                            (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        if (targetState == 3) {
                            start();
                        } else if (!isPlaying() &&
                                seekToPosition == 0 && getCurrentPosition() > 0) {
                        }
                    }
                }
            } else {
                if (targetState == 3) {
                    start();
                }
            }

            // Reported after every successful prepare, including reconnects and source switches.
            reportStatus(5401, "请求成功");

            // The live catch-up loop starts 500 ms after prepare and then reschedules itself from
            // the handler.
            if (settings != null
                    && settings.isLive()
                    && settings.isUsingCatchLiveDelay()
                    && handler != null) {
                handler.sendEmptyMessageDelayed(1, 500L);
            }
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    // Both states move to completed, so onPrepared and onSurfaceChanged will not
                    // auto-start again without a new start() call.
                    playState = 5;
                    targetState = 5;

                    // The recording is stopped on a separate thread through stopFileRecodingAsync
                    // instead of on the callback thread.
                    if (isFileRecoding()) {
                        stopFileRecodingAsync();
                    }

                    if (mediaEventsListener != null)
                        mediaEventsListener.onMediaCompletion();
                }
            };

    /**
     * Every event is also passed on to onMediaInfo, and true is returned. The codes 99800 to 99802
     * and 99990 to 99999 are player-specific values whose meaning comes from the log and status
     * text in each case.
     */
    private IMediaPlayer.OnInfoListener infoListener =
            new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
                    switch (arg1) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // Measured from the open time, not from prepare, so it includes
                            // loadCost; e.g. an open at 1000 and a first frame at 2200 give 1200
                            // ms.
                            firstScreenCost = System.currentTimeMillis() - prepareStartTime;
                            ALog.i(tag, "首帧视频渲染，首屏耗时=" + firstScreenCost);
                            statsReporter.onEvent("DECODE_TO_SHOW_FIRST", CNCVideoView.this);

                            // The QoS thread is created once per view and reused; the isAlive
                            // check keeps it from being started again while it is running.
                            if (settings.isEnableQos()) {
                                if (qosThread == null) {
                                    qosThread = new BitRateThread(CNCVideoView.this, statsReporter);
                                }

                                if (!qosThread.isAlive())
                                    qosThread.start();
                            }

                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                            ALog.i(tag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // The catch-up handler reads this flag and skips clearing buffers
                            // while the player is buffering.
                            buffering = true;
                            if (mediaEventsListener != null)
                                mediaEventsListener.onBufferingStart();

                            statsReporter.onEvent("BUFFERING_START", CNCVideoView.this);

                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            buffering = false;
                            if (mediaEventsListener != null)
                                mediaEventsListener.onBufferingEnd();

                            statsReporter.onEvent("BUFFERING_END", CNCVideoView.this);

                            break;
                        case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                            ALog.d(tag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);

                            break;
                        case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                            ALog.d(tag, "MEDIA_INFO_BAD_INTERLEAVING:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                            ALog.d(tag, "MEDIA_INFO_NOT_SEEKABLE:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                            ALog.d(tag, "MEDIA_INFO_METADATA_UPDATE:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                            ALog.d(tag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                            ALog.d(tag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                            // The rotation is cached so that a render view attached later gets it
                            // through setRenderView.
                            videoRotation = arg2;
                            ALog.d(tag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                            if (renderView != null)
                                renderView.setVideoRotation(arg2);
                            break;
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            ALog.i(tag, "首帧音频渲染");
                            break;

                        // Each parameter or stream change is handled by a full reconnect, which
                        // for VOD resumes at the current position.
                        case 99800:
                            ALog.w(tag, "视频参数发生变化");
                            reconnect();
                            break;
                        case 99801:
                            ALog.w(tag, "音频参数发生变化");
                            reconnect();
                            break;
                        case 99802:
                            ALog.w(tag, "播放过程中发现新的音视频流");
                            reconnect();
                            break;
                        case 99998:
                            ALog.i(tag, "首次媒体数据到达");
                            statsReporter.onEvent("MEDIADATA_ARRIVE", CNCVideoView.this);
                            break;

                        // CNC Settings:
                        case 99997: {
                            // Only passed on to the recording listener; completion details arrive
                            // separately in 99994.
                            ALog.i(tag, "录制结束");
                            if (fileRecodingEventsListener != null) {
                                fileRecodingEventsListener.onFileRecodingEnd();
                            }
                        }
                        break;
                        // arg2 carries the recorded duration in ms; size stays -1 when the file at
                        // fileRecodingPath is missing or is not a regular file.
                        case 99994: {
                            File file = new File(fileRecodingPath);
                            long size = -1;
                            if (file.exists() && file.isFile()) {
                                size = file.length();
                            }

                            String descp = "录制正常完成，文件名 =" + fileRecodingPath + ",视频时长 = " + arg2 + " ms"
                                    + ",文件大小 = " + size + " byte";

                            if (fileRecodingEventsListener != null)
                                fileRecodingEventsListener.onFileRecodingComplete(fileRecodingPath, arg2, size);

                            reportStatus(1002, descp);
                        }
                        break;
                        // The recording is stopped off this thread, and the abnormal stop is
                        // reported with the same code release uses.
                        case 99995: {
                            stopFileRecodingAsync();
                            reportStatus(1117, "录制视频异常中断");
                        }
                        break;
                        // arg2 picks the limit: 1 reports exceeding the maximum, 2 reports being
                        // below the minimum plus a general recording failure; other values report
                        // nothing.
                        case 99996: {
                            if (arg2 == 1) {
                                reportStatus(1112, "录制视频时长超过最大值");
                            } else if (arg2 == 2) {
                                reportStatus(1111, "录制视频时长小于最小值");
                                reportStatus(1110, "录制失败");
                            }
                        }
                        break;
                        // Reported as a warning only; recording is left running here.
                        case 99990:
                            reportStatus(1114, "录制或截图时探测空间不足100 MB,可能终止录制");
                            break;
                        // arg2 carries the underlying error value, which handleErrorCode maps to a
                        // status code.
                        case 99999:
                            handleErrorCode(arg2);
                            break;
                    }

                    if (mediaEventsListener != null)
                        mediaEventsListener.onMediaInfo(arg1, arg2);
                    return true;
                }
            };

    /**
     * Always consumes the error by returning true. The QoS stop reason is TIMEOUT when |impl_err|
     * is 110, the same value handleErrorCode reports as a media request timeout, and DATA_ERR
     * otherwise.
     */
    private IMediaPlayer.OnErrorListener errorListener =
            new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    playState = -1;
                    targetState = -1;

                    if (isFileRecoding()) {
                        stopFileRecodingAsync();
                    }

                    if (mediaEventsListener != null) {
                        mediaEventsListener.onMediaError(framework_err, impl_err);

                        if (Math.abs(impl_err) == 110)
                            statsReporter.onEventWithReason("PLAY_STOP", CNCVideoView.this, QosProcedure.PlayStopReason.TIMEOUT.toString());
                        else
                            statsReporter.onEventWithReason("PLAY_STOP", CNCVideoView.this, QosProcedure.PlayStopReason.DATA_ERR.toString());
                    }

                    return true;
                }
            };

    /**
     * Only cached here; getBufferPercentage returns it while a player exists.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    bufferPercentage = percent;
                }
            };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    // seekCost = seekEndTime - seekStartTime, e.g. a seek sent at 5000 and
                    // completed at 5320 gives 320 ms.
                    seekEndTime = System.currentTimeMillis();
                    seekCost = seekEndTime - seekStartTime;
                    if (!settings.isLive()) {
                        ((VodQosProcedure) statsReporter).onEvent("SEEKING_END", CNCVideoView.this);
                    }
                }
            };

    /**
     * Each callback first checks that the holder belongs to the current render view and ignores
     * callbacks from a view that has since been replaced.
     */
    IRenderView.RenderCallback renderCallback = new IRenderView.RenderCallback() {
        @Override
        public void onSurfaceChanged(@NonNull IRenderView.RenderHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                ALog.e(tag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            surfaceWidth = w;
            surfaceHeight = h;
            // Starts only if play is requested and the size fits: with shouldWaitForResize true, a
            // 1280x720 video starts only when this change reports w=1280 and h=720.
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = !renderView.shouldWaitForResize() || (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared > 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.RenderHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                ALog.e(tag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // The holder is stored so that later openVideo calls can proceed; an existing player
            // is bound to the new surface, otherwise the pending URI is opened now.
            renderHolder = holder;
            if (mediaPlayer != null)
                attachSurface(mediaPlayer, holder);
            else
                openVideo();
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.RenderHolder holder) {
            if (holder.getRenderView() != renderView) {
                ALog.e(tag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // After we return from this we can't use the surface any more
            renderHolder = null;

            // The player keeps running without a display until a new surface is created.
            releaseWithoutStop();
        }
    };

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * view; message 1 is the live catch-up check.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The loop ends here, with no reschedule, once the player is gone or live
                    // catch-up is turned off.
                    if (mediaPlayer == null || settings == null || !settings.isLive() || !settings.isUsingCatchLiveDelay()) {
                        ALog.i(tag, "error, mMediaPlayer == null || !mSDKSettings.isLive() || !mSDKSettings.isUsingCatchLiveDelay()");
                        break;
                    }

                    if (!buffering && mediaPlayer != null) {
                        IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;
                        long audioCachedDuration = player.getAudioCachedDuration();
                        long videoCachedDuration = player.getVideoCachedDuration();
                        // E.g. with a threshold of 6000 ms, a video cache of 6500 ms clears both
                        // buffers; for an audio-only stream (no video track selected) an audio
                        // cache of 7000 ms does the same.
                        int catchLiveDelayTimeInMs = settings.getCatchLiveDelayTimeInMs();
                        // track type 1 is video
                        if (videoCachedDuration > catchLiveDelayTimeInMs ||
                                (player.getSelectedTrack(1) < 0
                                        && (audioCachedDuration > catchLiveDelayTimeInMs))) {
                            ALog.i(tag, "开始延时追赶, audioCachedDuration = " + audioCachedDuration +
                                    ", videoCachedDuration = " + videoCachedDuration + ", catchLiveDelayTimeInMs = " + catchLiveDelayTimeInMs);
                            clearAvBuffer();
                        }
                    }

                    // Removing pending messages first keeps a single 500 ms loop even if
                    // onPrepared already queued another message.
                    removeMessages(1);
                    sendEmptyMessageDelayed(1, 500L);
                    break;
            }
        }
    };

    /**
     * Tracks whether the current stream is H.265 and reacts to hardware decoder results by
     * updating the stored support state and falling back to the H.264 source.
     */
    private OnHevcDecoderListener hevcDecoderListener = new OnHevcDecoderListener() {
        @Override
        public void onIsHevcStream(boolean isHevcStream) {
            ALog.d(tag, "onIsHevcStream: " + isHevcStream);
            CNCVideoView.this.isHevcStream = isHevcStream;
        }

        @Override
        public void onHevcHwDecoderSupported(boolean isSupported) {
            ALog.d(tag, "onHevcHwDecoderSupported: " + isSupported);
            // In the stored state 1, which switchHevcSource plays straight on hardware, a decoder
            // failure on an H.265 stream is counted, the first failure is fed back to the server,
            // and the state becomes 2 so that the next open plays H.264 and checks again.
            if (!isSupported && isHevcStream) {
                if (HevcSupportStore.getSupport(mAppContext, 1) == 1) {
                    int failedTimes = HevcSupportStore.getDecodeFailedTimes(mAppContext);
                    ALog.d("failedTimes,", failedTimes + "");
                    if (failedTimes == 0) {
                        HttpReporter.feedbackHwSupport(2);
                    }

                    HevcSupportStore.recordDecodeFailure(mAppContext);
                    HevcSupportStore.saveSupport(mAppContext, 2, 1);
                }

                 // 当硬解失败直接切流
                switchToH264Source();
                reportStatus(3441, "h265硬解码器初始化失败，切换到264");
            }
        }

        @Override
        public void OnHevcHwDecodeSuccess(boolean isSuccess, String codecInfo) {
            ALog.d(tag, "OnHevcHwDecodeSuccess：" + isSuccess + " codecinfo: " + codecInfo);
            if (isSuccess) {
                if (isHevcStream) {

                    // A success clears any recorded failure count, with feedback, and in state 2
                    // or 0 reports success to the server at most once per install, as tracked by
                    // markPhoneInfoUploaded.
                    int state = HevcSupportStore.getSupport(mAppContext, 0);
                    if (HevcSupportStore.getDecodeFailedTimes(mAppContext) != 0) {
                        HttpReporter.feedbackHwSupport(1);
                        HevcSupportStore.resetDecodeFailures(mAppContext);
                    }

                    // 上报一次硬解成功
                    if (state == 2 ||
                            state == 0) {
                        if (!HevcSupportStore.hasUploadedPhoneInfo(mAppContext)) {
                            HttpReporter.feedbackHwSupport(1);
                            HevcSupportStore.markPhoneInfoUploaded(mAppContext);
                        }
                    }
                }
            }
        }
    };

    public void setMediaEventsListener(IMediaEventsListener eventsListener) {
        mediaEventsListener = eventsListener;
    }

    public void setFileRecodingEventsListener(IFileRecodingEventsListener eventsListener) {
        fileRecodingEventsListener = eventsListener;
    }

    /**
     * Drops the queued audio and video data so that a live stream jumps forward to the newest
     * data; only the catch-up handler calls it.
     */
    private void clearAvBuffer() {
        if (mediaPlayer != null) {
            ((IjkMediaPlayer) mediaPlayer).clearAVBuffer();
        }
    }

    /**
     * Called back by createPlayer after its own options are set and before openVideo sets the data
     * source.
     */
    public void setAdvanceOptionsSetting(SettingsCallback advanceOptionsSetting) {
        this.advanceOptionsSetting = advanceOptionsSetting;
    }

    /**
     * Applies an option only to the player that exists now; with no player it logs an error and
     * returns.
     */
    public void setIjkOption(int category, String name, String value) {
        if (mediaPlayer == null) {
            ALog.e(tag, "setIjkOption error, mMediaPlayer is null");
            return;
        }

        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        ijkPlayer.setOption(category, name, value);
    }

    public void setIjkOption(int category, String name, long value) {
        if (mediaPlayer == null) {
            ALog.e(tag, "setIjkOption error, mMediaPlayer is null");
            return;
        }

        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        ijkPlayer.setOption(category, name, value);
    }

    /**
     * Starts the service and takes over any player the service holds; onStop hands the player to
     * the service and onDestroy clears it there.
     */
    private void bindPlayerService() {
        MediaPlayerService.start(getContext());
        mediaPlayer = MediaPlayerService.getMediaPlayer();
    }

    private void attachPlayerToService() {
        MediaPlayerService.setMediaPlayer(mediaPlayer);
    }

    private void detachPlayerFromService() {
        MediaPlayerService.setMediaPlayer(null);
    }

    // Maps the SDK log level to the ALog level
    private static int mapLogLevel(int logLevelInSdk) {
        switch (logLevelInSdk) {
            case CNCSDKSettings.LOG_LEVEL_ALL:
                return ALog.LOG_LEVEL_VERBOSE;
            case CNCSDKSettings.LOG_LEVEL_WARN:
                return ALog.LOG_LEVEL_WARN;
            case CNCSDKSettings.LOG_LEVEL_NONE:
                return ALog.LOG_LEVEL_NONE;
        }

        // Unknown SDK levels fall back to verbose logging.
        return ALog.LOG_LEVEL_VERBOSE;
    }

    // Maps the SDK log level to the native ijkplayer log level
    private static int mapFfmpegLogLevel(int logLevelInSdk) {
        switch (logLevelInSdk) {
            case 0:
                return 2;
            case 1:
                return 5;
            case 2:
                return 8;
        }

        // Levels 0, 1 and 2 map to native levels 2, 5 and 8; any other value falls back to 2.
        return 2;
    }

    /**
     * Options are applied here, before openVideo sets the data source and prepares. Without a URI
     * no IjkMediaPlayer is built, and the TextureMediaPlayer wrapper, when enabled, wraps whatever
     * was built.
     */
    private IMediaPlayer createPlayer() {
        IMediaPlayer mp = null;
        if (videoUri != null) {
            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(mapFfmpegLogLevel(settings.getLogLevel()));
            // Disables auto-start so that playback starts only through start(), as targetState
            // decides.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            if (settings != null) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", settings.isUsingMediaCodec() ? 1 : 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", settings.isUsingMediaCodec() ? 1 : 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", settings.isUsingMediaCodecAutoRotate() ? 1 : 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", settings.isUsingOpenSLES() ? 1 : 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "cnc-disable-decode-video-in-background", settings.isDisableDecodeVideoInBackground() ? 1 : 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", settings.isEnhanceVideoDecodeQuality() ? 0L : 48L);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", settings.getFramedrop());

                if (settings.isEnableConnectionTimeout()) {
                    // The timeout setting is in seconds and is multiplied to the microsecond unit,
                    // e.g. 30 s gives 30 * 1000 * 1000 = 30000000.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", settings.getConnectionTimeoutInSecond() * 1000 * 1000);
                }
                int bufferingTimeInMs = settings.getBufferingTimeInMs();
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "cnc-min-buffering-time-ms", bufferingTimeInMs);
                // A buffering time of 0 also turns packet buffering off.
                if (bufferingTimeInMs == 0) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                }
                String overlayFormat = settings.getOverlayFormat();
                // Falls back to SDL_FCC_RV32 when no overlay format is configured.
                if (TextUtils.isEmpty(overlayFormat)) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                } else {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", overlayFormat);
                }
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_mp4_drm_head_key", settings.getMp4DrmHeadKey());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_mp4_drm_body_key", settings.getMp4DrmBodyKey());
                // First-screen acceleration sets both probe options to 0 and turns on the player's
                // own acceleration flag.
                if (settings.isEnableFirstScreenAcceleration()) {
					ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0);
					ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_ts_probe", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_first_screen_acceleration", 1);
                }
                // The proxy options are set only when SOCKS5 is enabled, so the flag written
                // inside is always 1.
                if (settings.isUsingSocks5()) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_use_socks5", settings.isUsingSocks5() ? 1 : 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_socks5_hostname", settings.getSocksHostname());
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_socks5_port", settings.getSocksPort());
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_socks5_username", settings.getSocksUsername());
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cnc_socks5_password", settings.getSocksPassword());
                }
            } else {
                reportStatus(1104, "SDK初始化失败");
            }

            if (advanceOptionsSetting != null)
                advanceOptionsSetting.onSettingsChanged();

            mp = ijkMediaPlayer;
        }

        // The wrapper is created after the options, so the ijk-specific options above are still
        // set on the inner player.
        if (settings != null && settings.isEnableDetachedSurfaceTextureView()) {
            mp = new TextureMediaPlayer(mp);
        }

		reportStatus(1001, "SDK初始化成功");

        return mp;
    }

    /**
     * 开始录制视频
     *
     * @param fileName 输出文件名
     */
    @Override
    public boolean startFileRecoding(String fileName, String format) {
        return startFileRecoding(fileName, format, 1);
    }

    /**
     * Any failure is reported as 1110 after startFileRecodingInternal returns false.
     */
    @Override
    public boolean startFileRecoding(String fileName, String format, int changeResolution) {
        boolean success = startFileRecodingInternal(fileName, format, changeResolution);
        if (!success)
            reportStatus(1110, "录制失败");

        return success;
    }

    /**
     * Requires a player, a prepared source, a format of mp4, flv or gif, and a writable recording
     * directory; each unmet condition logs or reports and returns false before the native call.
     */
    private boolean startFileRecodingInternal(String fileName, String format, int changeResolution) {
        if (mediaPlayer == null)
            return false;

        if (!isPrepared()) {
            // 如果未准备就绪直接返回
            ALog.e(tag, "视频还未准备就绪，无法录制");
            return false;
        }

        if (TextUtils.isEmpty(format) ||
                (!format.equals("mp4") && !format.equals("flv") && !format.equals("gif"))) {
            ALog.e(tag, "录制的格式不正确");
            return false;
        }

        // A missing directory is created with mkdir, which makes only the last path level.
        String recodingDir = settings.getFileRecodingPath();
        File dirFile = !TextUtils.isEmpty(recodingDir) ? new File(recodingDir) : null;
        boolean storageAvailable = dirFile != null;
        if (storageAvailable) {
            if (!dirFile.exists())
                dirFile.mkdir();

            storageAvailable = dirFile.canWrite();
        }

        if (!storageAvailable) {
            reportStatus(1501, "录制文件存放路径无效");
            return false;
        }

        FileUtils.getAvailableSize(dirFile);

        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        int minRecordTime = 0;
        int maxRecordTime = 0;
        // mp4 and flv share the mp4 time limits; gif uses its own.
        if (format.equals("mp4") || format.equals("flv")) {
            minRecordTime = settings.getMinMp4RecodingTimeInMs();
            maxRecordTime = settings.getMaxMp4RecodingTimeInMs();
        } else {
            minRecordTime = settings.getMinGifRecodingTimeInMs();
            maxRecordTime = settings.getMaxGifRecodingTimeInMs();
        }

        // An empty or null name is replaced by the 17-digit time stamp from getCurrentDataString.
        String realFileName = TextUtils.isEmpty(fileName) ? getCurrentDataString() : fileName;

        // E.g. directory /sdcard/rec, name clip and format mp4 give /sdcard/rec/clip.mp4, written
        // through /sdcard/rec/clip.mp4.cncmediaplayer.tmp, the suffix that prepareRecodingDir
        // deletes at start-up.
        String finalName = dirFile.getAbsolutePath() + "/" + realFileName + "." + format;
        String tmpName = finalName + ".cncmediaplayer.tmp";

        // Set before the native start so that the 99994 completion event can find the file.
        fileRecodingPath = finalName;
        int retVal = ijkPlayer.startFileRecoding(format, dirFile.getAbsolutePath(), finalName, tmpName, minRecordTime, maxRecordTime, changeResolution, 100);
        // Only a non-negative native result marks recording active and notifies
        // onFileRecodingStart.
        if (retVal >= 0)
            fileRecoding = true;

        if (fileRecoding) {
            if (fileRecodingEventsListener != null) {
                fileRecodingEventsListener.onFileRecodingStart(fileRecodingPath);
            }
        } else {
            reportStatus(1110, "录制失败");
        }

        return fileRecoding;
    }

    /**
     * 停止录制视频
     *
     * @return 操作结果success(true) or failed(false)
     */
    @Override
    public boolean stopFileRecoding() {
        // Returns false without a player and true when nothing is recording. The flag is cleared
        // even when the native stop returns a negative result.
        if (mediaPlayer == null)
            return false;

        if (!isFileRecoding())
            return true;

        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        int retVal = -1;
        fileRecodingStoping = true;
        retVal = ijkPlayer.stopFileRecoding();
        fileRecoding = false;
        fileRecodingStoping = false;
        return retVal >= 0;
    }

    /**
     * 在新线程中停止当前视频录制
     */
    @Override
    public void stopFileRecodingAsync() {
        // Runs the blocking stop on a new thread for each call; the info, error and completion
        // callbacks and onPause use it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ALog.d(tag, "结束录制的thread id = " + Thread.currentThread().getId());
                stopFileRecoding();
            }
        }).start();
    }

    @Override
    public boolean isFileRecoding() {
        return fileRecoding;
    }

    @Override
    public boolean isFileRecodingStoping() {
        return fileRecodingStoping;
    }

    /**
     * Same bookkeeping as stopFileRecoding but calls the native instant stop; release uses it
     * right before freeing the player.
     */
    public boolean stopFileRecodingInstant() {
        if (mediaPlayer == null)
            return false;

        if (!isFileRecoding())
            return true;

        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
        int retVal = -1;
        fileRecodingStoping = true;
        retVal = ijkPlayer.stopFileRecodingInstant();
        fileRecoding = false;
        fileRecodingStoping = false;
        return retVal >= 0;
    }

    /**
     * 获取当前已录制文件的时长
     *
     * @return 已录制的时长，播放器为空时返回-1
     */
    @Override
    public int getFileRecodingCurrentDuration() {
        return mediaPlayer == null ? -1 : ((IjkMediaPlayer) mediaPlayer).getFileRecodingCurrentDuration();
    }

    /**
     * Uses the configured path, or a recoding folder under the app storage directory. The derived
     * path is saved back into settings only when it is writable. Leftover temp files from
     * startFileRecoding are then deleted. Returns false when no writable folder is found.
     */
    private boolean prepareRecodingDir() {
        boolean storageAvailable = false;
        String recodingDir = settings.getFileRecodingPath();

        File dirFile = null;
        if (!TextUtils.isEmpty(recodingDir)) {
            dirFile = new File(recodingDir);
        } else {
            File parentFile = FileUtils.getStorageDir(mAppContext);
            if (parentFile != null) {
                dirFile = new File(parentFile, "recoding");
            }
        }

        if (dirFile != null) {
            if (!dirFile.exists())
                dirFile.mkdir();

            storageAvailable = dirFile.canWrite();
            if (storageAvailable) {
                if (TextUtils.isEmpty(recodingDir)) {
                    settings.setFileRecodingPath(dirFile.getAbsolutePath());
                }
            }
        }

        if (!storageAvailable) {
            ALog.e(tag, "初始化录制路径出错，无效路径");
            return false;
        }

        // Only regular files ending in the temp suffix are removed; finished recordings are kept.
        for (File file : dirFile.listFiles()) {
            if (file.isFile() && file.getName().endsWith(".cncmediaplayer.tmp")) {
                file.delete();
            }
        }

        return true;
    }

    /**
     * Candidate order is surface, texture, then none. With renderTypeIndex 0, the first enabled
     * type wins, e.g. surface and texture both enabled gives a surface view; with none enabled,
     * surface is used.
     */
    private void initRenders() {
        renderTypes.clear();

        if (settings != null) {
            if (settings.isEnableSurfaceView()) {
                renderTypes.add(RENDER_SURFACE_VIEW);
            }

            if (settings.isEnableTextureView()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                renderTypes.add(RENDER_TEXTURE_VIEW);
            }

            if (settings.isEnableNoView()) {
                renderTypes.add(RENDER_NONE);
            }
        }
        if (renderTypes.isEmpty()) {
            renderTypes.add(RENDER_SURFACE_VIEW);
        }

        renderType = renderTypes.get(renderTypeIndex);
        setRender(renderType);
    }

	public int getCurrentPlayState() {
		return playState;
	}
	
	/**
	 * True only for state 3.
	 */
	public boolean isPlayingState(int state) {
		if (state == 3)
			return true;
		else
			return false;
	}

    /**
     * Records the current state only if nothing is saved yet. With true it pauses now, and
     * restoreLastStateIfNeed will not resume until the hold is set back to false; setting false
     * does not resume by itself.
     */
    public void setKeepPause(boolean keepPause) {
        this.keepPause = keepPause;
        if (lastPlayState == 0)
            lastPlayState = getCurrentPlayState();

        if (keepPause)
            pause();
    }

    /**
     * Resumes only when playing is allowed (foreground, or background play enabled), playback is
     * not held paused and the player is in a playback state; a saved state of 3 calls start(). The
     * saved state is cleared only when these conditions hold.
     */
    public void restoreLastStateIfNeed() {
        if ((!inBackground || settings.isEnableBackgroundPlay())
                && !keepPause
                && isInPlaybackState()) {
            if (lastPlayState == 3)
                start();
            lastPlayState = 0;
        }
    }

    /**
     * E.g. playing (3) when paused without background play: state 3 is saved, playback pauses, and
     * onResume starts it again.
     */
    public void onPause() {
        if (!keepPause)
            lastPlayState = getCurrentPlayState();

        setBackground(true);
        if (!settings.isEnableBackgroundPlay() && isInPlaybackState()) {
            pause();
        }

        // A recording stops on backgrounding unless background recording is enabled; the stop runs
        // on its own thread.
        if (!settings.isEnableBackgroundRecoding() && isFileRecoding()) {
            stopFileRecodingAsync();
        }
    }

    public void onResume() {
        setBackground(false);
        restoreLastStateIfNeed();
    }

    public void onStart() {
    }

    /**
     * Hands the current player to the service so that it is held there while the view is stopped.
     */
    public void onStop() {
        ALog.i(tag, "onStop", true);
        attachPlayerToService();
    }

    /**
     * Synchronized with release. It releases with the target cleared, takes the player back from
     * the service, stops the service, stops the QoS thread and clears currentInstance so that a
     * later view does not destroy this one again.
     */
    public synchronized void onDestroy() {
        ALog.i(tag, "onDestroy", true);

        release(true);

        detachPlayerFromService();
        MediaPlayerService.stop(getContext());

        // Interrupts the thread and clears its running flag; the reference is dropped in any case.
        if (qosThread != null && qosThread.isAlive()) {
            qosThread.interrupt();
            qosThread.setRunning(false);
        }
        qosThread = null;

        currentInstance = null;
    }

    /**
     * Restoring saved view state is reported as 1103, with no playback state restored.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        ALog.e(tag, "onRestoreInstanceState");
        reportStatus(1103, "SDK工作异常，可能因为内存不足被系统回收");
    }

    /**
     * Asks the server for hardware support data only when hardware HEVC/AVC switching is enabled.
     */
    public void checkHevcSupportFromServer() {
        if (CNCSDKSettings.getInstance().isUsingHWHevcAvc()) {
            HttpReporter.resetConfig();
            HttpReporter httpReporter = new HttpReporter();
            httpReporter.checkHwSupport(mAppContext);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Each out-of-range setting is reset and reported as 1101 before the player is built. For live
     * catch-up, the catch-up threshold must be at least 1000 ms above the buffering time, e.g.
     * 3000 and 2500 leave only 500, so both are reset.
     */
    private void checkSettings() {
        int bufferingTimeInMs = settings.getBufferingTimeInMs();
        if (bufferingTimeInMs < CNCSDKSettings.MIN_BUFFERING_TIME_IN_MS || bufferingTimeInMs > CNCSDKSettings.MAX_BUFFERING_TIME_IN_MS) {
            settings.setBufferingTimeInMs(CNCSDKSettings.DEFAULT_BUFFERING_TIME_IN_MS);
            reportStatus(1101, "设置缓冲阈值失败，超出范围:[0，5000]，已经设置为默认值 :0");
        }

        if (settings.isLive() && settings.isUsingCatchLiveDelay()) {
            int catchLiveDelayTimeInMs = settings.getCatchLiveDelayTimeInMs();
            if (catchLiveDelayTimeInMs < CNCSDKSettings.MIN_CATCH_LIVE_DELAY_TIME_IN_MS || catchLiveDelayTimeInMs > CNCSDKSettings.MAX_CATCH_LIVE_DELAY_TIME_IN_MS) {
                settings.setCatchLiveDelayTimeInMs(CNCSDKSettings.DEFAULT_CATCH_LIVE_DELAY_TIME_IN_MS);
                reportStatus(1101, "设置延时追赶阈值失败，超出范围:[1000，10000]，已经设置为默认值 :6000");
            }

            if (settings.getCatchLiveDelayTimeInMs() - settings.getBufferingTimeInMs() < 1000) {
                settings.setCatchLiveDelayTimeInMs(CNCSDKSettings.DEFAULT_CATCH_LIVE_DELAY_TIME_IN_MS);
                settings.setBufferingTimeInMs(CNCSDKSettings.DEFAULT_BUFFERING_TIME_IN_MS);
                reportStatus(1101, "延时追赶阈值和缓冲阈值间隔小于" + 1000 + "ms，已经设置为默认值");
            }
        }

        if (settings.isEnableConnectionTimeout()) {
            int connectionTimeoutInSecond = settings.getConnectionTimeoutInSecond();
            if (connectionTimeoutInSecond < CNCSDKSettings.MIN_CONNECTION_TIMEOUT_IN_SECOND || connectionTimeoutInSecond > CNCSDKSettings.MAX_CONNECTION_TIMEOUT_IN_SECOND) {
                settings.setConnectionTimeoutInSecond(CNCSDKSettings.DEFAULT_CONNECTION_TIMEOUT_IN_SECOND);
                reportStatus(1101, "设置timeout失败，超出范围:[5，300]，已经设置为默认值 :30");
            }
        }

        int framedrop = settings.getFramedrop();
        if (framedrop < CNCSDKSettings.MIN_FRAMEDROP || framedrop > CNCSDKSettings.MAX_FRAMEDROP) {
            settings.setFramedrop(CNCSDKSettings.DEFAULT_FRAMEDROP);
            reportStatus(1101, "设置framedrop失败，超出范围:[-1，120]，已经设置为默认值 :3");
        }

        // The mp4 minimum and maximum are reset together when either one is out of range.
        if (settings.getMinMp4RecodingTimeInMs() < CNCSDKSettings.MIN_MP4_RECODING_TIME_IN_MS
            || settings.getMaxMp4RecodingTimeInMs() > CNCSDKSettings.MAX_MP4_RECODING_TIME_IN_MS) {
            settings.setMinMp4RecodingTimeInMs(CNCSDKSettings.MIN_MP4_RECODING_TIME_IN_MS);
            settings.setMaxMp4RecodingTimeInMs(CNCSDKSettings.MAX_MP4_RECODING_TIME_IN_MS);
            reportStatus(1101, "设置mp4录制时长范围失败，超出范围:[3000，60000]，已经设置为默认范围");
        }

        if (settings.getMinGifRecodingTimeInMs() < CNCSDKSettings.MIN_GIF_RECODING_TIME_IN_MS
            || settings.getMaxGifRecodingTimeInMs() > CNCSDKSettings.MAX_GIF_RECODING_TIME_IN_MS) {
            settings.setMaxGifRecodingTimeInMs(CNCSDKSettings.MAX_GIF_RECODING_TIME_IN_MS);
            reportStatus(1101, "设置gif录制时长范围失败，超出范围:[100，30000]，已经设置为默认范围");
        }
    }

    /**
     * The flag and the native foreground or background switch change only while a player exists.
     */
    private void setBackground(boolean inBackground) {
        if (mediaPlayer != null) {
            this.inBackground = inBackground;
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
            ijkPlayer.setBackgroundOrFront(inBackground);
        }
    }

    /**
     * The stat getters below return 0 without a player and otherwise read the live ijkplayer
     * values.
     */
    public int getVideoDecoder() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getVideoDecoder();
    }

    public float getVideoOutputFramesPerSecond() {
        return mediaPlayer == null ? 0f : ((IjkMediaPlayer) mediaPlayer).getVideoOutputFramesPerSecond();
    }

    public float getVideoDecodeFramesPerSecond() {
        return mediaPlayer == null ? 0f : ((IjkMediaPlayer) mediaPlayer).getVideoDecodeFramesPerSecond();
    }

    public long getVideoCachedDuration() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getVideoCachedDuration();
    }

    public long getAudioCachedDuration() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getAudioCachedDuration();
    }

    public long getVideoCachedBytes() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getVideoCachedBytes();
    }

    public long getAudioCachedBytes() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getAudioCachedBytes();
    }

    public long getVideoCachedPackets() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getVideoCachedPackets();
    }

    public long getAudioCachedPackets() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getAudioCachedPackets();
    }

    /**
     * 获取当前码率
     *
     * @return 码率
     */
    public long getBitRate() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getBitRate();
    }

    public long getTcpSpeed() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getTcpSpeed();
    }

    public long getSeekLoadDuration() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getSeekLoadDuration();
    }

    public long getLoadCost() {
        return loadCost;
    }

    public long getFirstScreenCost() {
        return firstScreenCost;
    }

    public long getSeekCost() {
        return seekCost;
    }

    /**
     * Width and height come from values cached in the size and prepared callbacks, while the SAR
     * getters below read the player directly.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoSarNum() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getVideoSarNum();
    }

    public int getVideoSarDen() {
        return mediaPlayer == null ? 0 : ((IjkMediaPlayer) mediaPlayer).getVideoSarDen();
    }

    /**
     * Returns null without a player; otherwise it reads the player's metadata into a new entry on
     * each call.
     */
    public MediaMetaEntry getMediaMetaEntry() {
        if (mediaPlayer == null)
            return null;

        MediaInfoReader reader = new MediaInfoReader((IjkMediaPlayer) mediaPlayer);
        return reader.getMediaMetaEntry();
    }

    public int getLastSeekWhenPrepared(){
        return seekWhenPrepared;
    }

    /**
     * Static, so it can be called before any view exists; it loads the native libraries first and
     * returns a value to compare with CNC_LIB_TYPE_FULL or CNC_LIB_TYPE_LIVE.
     */
    public static int getCNCLibType() {
        IjkMediaPlayer.loadLibrariesOnce(null);

        return IjkMediaPlayer.getCNCLibType();
    }

    public long getTotalLoadedData() {
        return mediaPlayer != null ? ((IjkMediaPlayer) mediaPlayer).getTotalDataTillStop() : 0;
    }

    public void setOnStatusCodeEventListener(OnStatusCodeEventListener listener) {
        statusCodeEventListener = listener;
    }

    /**
     * Specific codes are matched first with their sign. Anything else is compared by absolute
     * value, e.g. -110 becomes 110 (0x6E) and is reported as 3403. Unmatched values report
     * nothing.
     */
    private void handleErrorCode(int errorCode) {
        if (errorCode == 3441) {
            reportStatus(3441, "硬件解码器初始化失败");
            reportStatus(5441, "自动切换为软解");

        } else if (errorCode == 3442) {
            reportStatus(3442, "软件解码器初始化失败");

        } else if (errorCode == 3443) {
            reportStatus(3443, "视频解码失败");

        } else if (errorCode == 3444) {
            reportStatus(3444, "音频解码失败");

        } else if (errorCode == PlayEvent.AVERROR_HTTP_BAD_REQUEST) {
            reportStatus(400, "http 400错误");

        } else if (errorCode == PlayEvent.AVERROR_HTTP_UNAUTHORIZED) {
            reportStatus(401, "http 401错误");

        } else if (errorCode == PlayEvent.AVERROR_HTTP_FORBIDDEN) {
            reportStatus(403, "http 403错误");

        } else if (errorCode == PlayEvent.AVERROR_HTTP_NOT_FOUND) {
            reportStatus(404, "http 404错误");

        } else if (errorCode == PlayEvent.AVERROR_HTTP_OTHER_4XX) {
            reportStatus(499, "http 4xx错误");

        } else if (errorCode == PlayEvent.AVERROR_HTTP_SERVER_ERROR) {
            reportStatus(599, "http 5xx错误");

        } else if (errorCode == PlayEvent.CNC_AVERROR_SOCKS5_PROXY_ERROR) {
            reportStatus(1116, "socks5代理连接错误");

        } else {
            // From here on the sign is dropped, so positive and negative forms of the same value
            // report the same status.
            errorCode = Math.abs(errorCode);

            if (errorCode == 0x2) {
                reportStatus(3402, "文件不存在或访问受限");

            } else if (errorCode == 0x5) {
                reportStatus(1503, "I/O错误");

            } else if (errorCode == 0x6E) {
                reportStatus(3403, "请求媒体数据超时");

            } else if (errorCode == 0x65) {
                reportStatus(1503, "网络不可达");
            }
        }
    }

    public String getUrl() {
        return videoUri != null ? videoUri.toString() : "";
    }

    public long getSeekStartTime() {
        return seekStartTime;
    }

    public long getSeekEndTime() {
        return seekEndTime;
    }

    /**
     * Only a texture view can give a frame; for a surface view or no view, 1113 is reported and
     * null is returned.
     */
    public Bitmap getVideoViewScreenShot() {
        if (renderView != null && renderView instanceof TextureRenderView) {
            ALog.d(tag, "getVideoViewScreenShot TextureRenderView");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                return ((TextureRenderView) renderView).getBitmap();
        }

        reportStatus(1113, "截图失败");
        return null;
    }

    /**
     * Offsets are reported only for a texture view; other render types give 0.
     */
    public int getRenderViewTopHeight() {
        if (renderView != null && renderView instanceof TextureRenderView) {
            return renderView.getView().getTop();
        }
        return 0;
    }

    public int getRenderViewToLeft() {
        if (renderView != null && renderView instanceof TextureRenderView) {
            return renderView.getView().getLeft();
        }
        return 0;
    }

    /**
     * Goes through setVideoURI rather than setVideoPath, so HEVC source selection is not run again
     * for the fallback source.
     */
    void switchToH264Source() {
        release(true);

        setVideoURI(Uri.parse(getH264VideoUrl()));
        start();
    }

    /**
     * Falls back to the plain millisecond count if no formatter is set.
     */
    protected String getCurrentDataString() {
        return format != null ? format.format(new Date(System.currentTimeMillis())) : System.currentTimeMillis() + "";
    }

    /**
     * Picks the source from the stored hardware support state and, in state 2, probes the device
     * again. States other than -1 to 2 open nothing.
     */
    private void switchHevcSource(String path) {
        int state = HevcSupportStore.getSupport(mAppContext, 1);

        switch (state) {
            case -1:
                setVideoURI(Uri.parse(getH264VideoUrl()));
                break;
            case 0:
                // 根据设备硬解能力选择播放源
                if (HevcDeviceChecker.isSupported()) {
                    setVideoURI(Uri.parse(path));
                } else {
                    setVideoURI(Uri.parse(getH264VideoUrl()));
                }
                break;
            case 1:
                // 直接进入硬解播放
                setVideoURI(Uri.parse(path));
                break;
            case 2:
                // 播放264源，并且重新校验设备的硬解能力
                setVideoURI(Uri.parse(getH264VideoUrl()));

                // Once the failure limit is reached, the state is fixed at -1 and no more probing
                // is done.
                boolean isLocked = HevcSupportStore.isMaxDecodeFailedTimesReached(mAppContext);
                if (isLocked) {
                    HevcSupportStore.saveSupport(mAppContext, -1, 1);
                } else {
                    final int maxTry = 5;
                    int success = 0;
                    int failed = 0;
                    // The device check runs five times and the majority decides, e.g. 3 successes
                    // and 2 failures save state 1 while 2 and 3 save -1; an odd count rules out
                    // ties.
                    for (int i = 0; i < maxTry; i++) {
                        if (HevcDeviceChecker.isSupported()) {
                            success++;
                        } else {
                            failed++;
                        }
                    }

                    if (success > failed) {
                        HevcSupportStore.saveSupport(mAppContext, 1, 1);

                    } else {
                        HevcSupportStore.saveSupport(mAppContext, -1, 1);
                    }
                }

                // The state is read again after the update; a new 1 or 0 is fed back to the server
                // at most once, using the same uploaded flag as the decoder success path.
                state = HevcSupportStore.getSupport(mAppContext, 0);
                if (state == 1 ||
                        state == 0) {
                    if (!HevcSupportStore.hasUploadedPhoneInfo(mAppContext)) {
                        HttpReporter.feedbackHwSupport(2);
                        HevcSupportStore.markPhoneInfoUploaded(mAppContext);
                    }
                }
                break;
            default:
                break;
        }
    }

    private String getH264VideoUrl() {
        return TextUtils.isEmpty(h264VideoUrl) ? "" : h264VideoUrl;
    }

    /**
     * Ignored unless hardware HEVC/AVC switching is enabled.
     */
    public void setH264VideoUrl(String url) {
        if (CNCSDKSettings.getInstance().isUsingHWHevcAvc())
            h264VideoUrl = url;
    }

    /**
     * The most recently constructed view that has not been destroyed; initVideoView uses it to
     * tear down the earlier view.
     */
    private static CNCVideoView currentInstance;

    /**
     * Only a result other than -2, -1 and 0 counts as passed. -2 and -1 fail quietly here, leaving
     * reports to validListener, and 0 reports 2001 and fails, so this open is dropped.
     */
    private boolean checkAuth() {
        boolean authOK = false;

        int result = CNCMediaPlayerAuthentication.checkValid(getContext().getApplicationContext(), validListener);
        switch (result) {
            case -2:
            case -1:
                break;

            case 0:
                reportStatus(2001, "正在鉴权中");
                break;

            default: {
                authOK = true;
                ALog.d(tag, "鉴权成功");
                break;
            }
        }

        return authOK;
    }

    /**
     * A URI with only a scheme and host has an empty path and is rejected with 1108.
     */
    private boolean checkUrl() {
        boolean result = videoUri != null && !TextUtils.isEmpty(videoUri.getPath());

        if (!result) {
            reportStatus(1108, "输入Url错误");
        }

        return result;
    }

    /**
     * A null description drops the report; every other report is logged and then passed to the
     * status listener if one is set.
     */
    private void reportStatus(int code, String description) {
        if (description == null)
            return;

        ALog.i(tag, "[状态码] " + code + ": " + description);
        if (statusCodeEventListener != null)
            statusCodeEventListener.onStatusCodeCallback(code, description);
    }

    /**
     * Turns authentication errors into status reports: onError ignores code 0, and onComplete
     * sends code -2 on to onError.
     */
    private ValidListener validListener = new ValidListener() {
        @Override
        public void onInfo(int what, String msg) {
        }

        @Override
        public void onError(int what, String msg) {
            switch (what) {
                case 0:
                    break;
                default:
                    reportStatus(CNCMediaPlayerAuthentication.getErrorCode(what),
                            CNCMediaPlayerAuthentication.getErrorMsg(what));
                    break;
            }
        }

        @Override
        public void onComplete(int what, String msg) {
            if (what == -2) {
                onError(what, msg);
            }
        }
    };

    /**
     * A null listener is ignored and the previous one is kept.
     */
    public void setAudioFocusChangeListene(AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        if(audioFocusChangeListener != null) {
            this.audioFocusChangeListener = audioFocusChangeListener;
        }
    }

    /**
     * Sets both channels to 0 or 1. Nothing is stored, so a player created later by openVideo
     * starts at its own default volume.
     */
    public void setMute(boolean isMute) {
        if(mediaPlayer != null) {
            if(isMute) {
                mediaPlayer.setVolume(0.f, 0.f);
            } else {
                mediaPlayer.setVolume(1.f, 1.f);
            }
        }
    }

}
