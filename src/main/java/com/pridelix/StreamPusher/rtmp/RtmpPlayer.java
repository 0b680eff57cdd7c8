/*
 * Plays an RTMP stream through either a native player or a Java pipeline. start checks chat
 * permission, prepares the display view with a new EGL helper, then under pipeLock either creates
 * the native player when software decoding is enabled, or wires an RtmpSource with video and audio
 * pipes that share its buffers, and finally starts a play-loop thread under threadLock. stop
 * undoes this in order: thread first, then native player, source, pipes, view and EGL helper. The
 * setters return this so configuration can be chained before start.
 */
package com.pridelix.StreamPusher.rtmp;

import android.os.SystemClock;

import com.pridelix.StreamPusher.PlayerEvents;
import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.TimeBase;
import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.audio.AudioBuffer;
import com.pridelix.StreamPusher.audio.AudioPipe;
import com.pridelix.StreamPusher.rtc.EglHelper;
import com.pridelix.StreamPusher.rtc.GlRendererUtils;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.video.FileVideoSource;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;

public class RtmpPlayer {

    /**
     * Empty until setRtmpUrl; start hands it to the native player or the source unchanged.
     */
    private String rtmpUrl = "";

    private SPSurfaceView displayView;

    private VideoProcessor.FrameSink sourceListener;
    private PlayerEvents audioPipe;
    private PlayerEvents videoPipe;

    private RtmpSource rtmpSource;

    /**
     * Must be set before start: true routes playback to the native player and skips the Java
     * pipeline and play thread.
     */
    private boolean swDecoderEnabled = false;
    private long startTime = 0;

    /**
     * Running totals printed in the clearBuffers log lines.
     */
    private int clearVideoCount = 0;
    private int clearAudioCount = 0;

    public final RtmpPlayer setOnStartListener(PlayerEvents.PlayerCallback listener) {
        ALog.i( "RtmpPlayer", "setOnStartListener " + listener );
        return this;
    }

    /**
     * Needed before start for any output; start and stop both skip view and EGL work when this is
     * null.
     */
    public final RtmpPlayer setDisplayView(SPSurfaceView displayView) {
        ALog.i( "RtmpPlayer", "setDisplayView " + displayView );
        this.displayView = displayView;
        return this;
    }

    public final RtmpPlayer setRtmpUrl(String rtmpUrl) {
        ALog.i( "RtmpPlayer", "setRtmpUrl " + rtmpUrl );
        this.rtmpUrl = rtmpUrl;
        return this;
    }

    private EglHelper eglCore = null;
    public final void start()
    {
        ALog.i(  "RtmpPlayer", "start ..." );
        // Without chat permission start returns before touching the view, buffers or threads.
        if( !StreamPusherManager.getInstance().checkChatPermission() ) {
            ALog.e( "RtmpPlayer", "without auth ..." );
            return;
        }

        if( displayView != null )
        {
            // A new EGL helper is made on every start with a view and released in stop; its
            // context is passed to the view's init.
            eglCore = EglHelper.create();
            try {
                // An init failure is only logged; start goes on and still sets the scaling type.
                displayView.init(eglCore.getEglContext(), null);
            } catch (Exception e) {
                ALog.e("RtmpPlayer", "init exception ", e);
            }
            displayView.setScalingType(GlRendererUtils.ScalingType.SCALE_ASPECT_FIT);
        }

        synchronized ( pipeLock )
        {
            if( swDecoderEnabled )
            {
                // A nonzero handle means a native player already exists, so a second start is
                // refused.
                if( nativePlayerHandle != 0 ) {
                    ALog.e( "RtmpPlayer", "player already create ..." );
                    return;
                }

                ALog.i( "RtmpPlayer", "createMediaPlayer url " + rtmpUrl );
                nativePlayerHandle = createMediaPlayer( displayView, rtmpUrl );
                // The software path returns here, so no play-loop thread is started for it.
                return;
            }

            // A non-null source marks a running Java pipeline, so repeated start calls are
            // ignored.
            if( rtmpSource != null )
            {
                ALog.e( "RtmpPlayer", "already start ..." );
                return;
            }

            // The pipes share videoBuffer and audioBuffer with the RtmpSource built below.
            videoPipe = new FileVideoSource(videoBuffer, displayView);
            audioPipe = new AudioPipe(audioBuffer);

            if( ( videoPipe == null )
                    || ( audioPipe == null ) ){
                ALog.e( "RtmpPlayer", "Unsupport decoder !" );
                return;
            }

            // Taken from the monotonic clock, so wall-clock changes do not shift it.
            startTime = SystemClock.elapsedRealtime();

            new PlayerEventListener( this );
            sourceListener = new PlayerSourceListener( this );
            rtmpSource = new RtmpSource( videoBuffer, audioBuffer );
            rtmpSource.setUrl( rtmpUrl ).reset();
        }

        synchronized ( threadLock )
        {
            // Only one play thread exists at a time; running is set before start() so the new
            // thread sees it as true.
            if( playThread != null )
                return;

            running = true;
            playThread = new PlayLoopThread( this );
            playThread.start();
        }
        ALog.i(  "RtmpPlayer", "start done ..." );
    }

    public final void stop()
    {
        ALog.i(  "RtmpPlayer", "stop ..." );

        // The play thread is stopped first: running is cleared, the thread is interrupted and
        // joined, so it has ended before anything under pipeLock is released.
        synchronized ( threadLock )
        {
            if( playThread != null ) {
                running = false;
                playThread.interrupt();

                try {
                    playThread.join();
                } catch (InterruptedException e) {}

                playThread = null;
            }
        }

        synchronized ( pipeLock )
        {
            // The handle is zeroed after destroy so a later start may create a new native player.
            if( nativePlayerHandle != 0 )
            {
                destroyMediaPlayer( nativePlayerHandle );
                nativePlayerHandle =0;
            }

            if( rtmpSource != null )
            {
                rtmpSource.pause();
                rtmpSource = null;
            }

            if( videoPipe != null )
            {
                videoPipe.stop();
                videoPipe = null;
            }

            if( audioPipe != null )
            {
                audioPipe.stop();
                audioPipe = null;
            }

            // View and EGL helper are released and nulled, so setDisplayView must be called again
            // before another start for video to show.
            if( displayView != null )
            {
                displayView.release();
                displayView = null;
            }

            if( eglCore != null )
            {
                eglCore.release();
                eglCore = null;
            }
        }

        ALog.i(  "RtmpPlayer", "stop done ..." );
    }

    public final void clearBuffers()
    {
        try {
            // Waits 50 ms before taking pipeLock; an interrupt during the wait is ignored and the
            // method carries on.
            Thread.sleep( 50 );
        } catch (InterruptedException e) {}

        synchronized ( pipeLock ) {
            // Both delay checks are constant-false, so no buffer is ever cleared here.
            if (0L > 750L) {
                ALog.e( "RtmpPlayer",
                        "player clear audio, delay:0, count:" + ++clearAudioCount);
                ((TimeBase) null).setTimestamp( rtmpSource.getDuration() );
                TimeBase.initialize();
            }

            if (0L > 750L) {
                ALog.e( "RtmpPlayer",
                        "player clear video, delay:0, count:" + ++clearVideoCount);
            }
        }
    }

    /**
     * Returns the view set earlier, or null once stop has run.
     */
    public final SPSurfaceView getDisplayView() {
        ALog.i(  "RtmpPlayer", "getDisplayView " + displayView );
        return displayView;
    }

    private native long createMediaPlayer(SPSurfaceView surface, String url);
    private native long destroyMediaPlayer( long player );

    /**
     * Shared between RtmpSource and the pipes; created once per player and kept across stop and
     * start.
     */
    private VideoEncodeConfig videoBuffer = new VideoEncodeConfig();
    private AudioBuffer audioBuffer = new AudioBuffer();

    /**
     * pipeLock guards the native handle, source, pipes, view and EGL helper; threadLock guards
     * playThread.
     */
    private final Object pipeLock = new Object();
    private final Object threadLock = new Object();

    private Thread playThread = null;
    /**
     * volatile so a change made by start or stop is visible to other threads reading it without a
     * lock.
     */
    volatile boolean running = false;

    /**
     * Only affects a start called after it.
     */
    public final RtmpPlayer enableSwDecoder() {
        ALog.i( "RtmpPlayer", "enableSwDecoder ...");
        swDecoderEnabled = true;
        return this;
    }

    public final RtmpPlayer enableOpenSL() {
        ALog.i( "RtmpPlayer", "enableOpenSL ...");
        return this;
    }

    /**
     * Zero means no native player; set by createMediaPlayer in start and cleared in stop.
     */
    private long nativePlayerHandle = 0;
}
