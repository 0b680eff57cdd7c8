/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), native FFmpeg playback
 * in the vendor's fork, which no registry serves and which can't be had here. A plain,
 * device-free player that lets the player SDK's code run: it has no native libraries and decodes
 * nothing. It takes a data source, fetches nothing from it, and reports through the listeners
 * the SDK registers: prepareAsync reports prepared and the video size (0 x 0: no frame is ever
 * decoded) on the main looper; start and pause switch playing, and the position is the time
 * played. Decoder options are taken and not acted on; there are no tracks, caches, bytes, bit
 * rates or recordings, so those answer 0, -1 for "no track" and -1 for "can't record".
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.hevc.OnHevcDecoderListener;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** FourCC "RV32", the 32-bit RGBX overlay format. */
    public static final int SDL_FCC_RV32 = 0x32335652;
    /** The library build: 1, the live build (plays; records nothing). */
    private static final int LIB_TYPE_LIVE = 1;

    /**
     * Events always go to the main looper; ijkplayer posts them to the looper of the thread that
     * built the player, and only falls back to the main one.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private long playedMs;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    /**
     * The completion, error, info and buffering listeners are held but never called here, unlike
     * ijkplayer, which calls them from its native events.
     */
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnHevcDecoderListener onHevcDecoderListener;

    /** There are no native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static int getCNCLibType() {
        return LIB_TYPE_LIVE;
    }

    /** There is no native log. */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Nothing is drawn.
    }

    @Override
    public void setSurface(Surface surface) {
        // Nothing is drawn.
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // The context and headers are ignored, unlike ijkplayer, which opens content: URIs through
        // the ContentResolver and sends the headers with the request.
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(String path) {
        if (dataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        dataSource = path;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final String source = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dropped when the player was reset or released meanwhile.
                if (source != dataSource) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, 0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            playedMs = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        playedMs = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onVideoSizeChangedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onHevcDecoderListener = null;
    }

    @Override
    public void seekTo(long msec) {
        playedMs = msec;
        startedAt = SystemClock.uptimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? playedMs + SystemClock.uptimeMillis() - startedAt : playedMs;
    }

    /** 0: no length is known, as for a live stream. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setVolume(float left, float right) {
        // No sound is played.
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnHevcDecodeListener(OnHevcDecoderListener listener) {
        onHevcDecoderListener = listener;
    }

    /** -1: no track of the type (1 video, 2 audio) is selected; nothing is demuxed. */
    public int getSelectedTrack(int trackType) {
        return -1;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    /** 0: no decoder. */
    public int getVideoDecoder() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }

    public long getTotalDataTillStop() {
        return 0;
    }

    /** -1: nothing is decoded, so there is nothing to record. */
    public int startFileRecoding(String format, String dir, String finalName, String tmpName,
            int minMs, int maxMs, int changeResolution, int quality) {
        return -1;
    }

    public int stopFileRecoding() {
        return 0;
    }

    public int stopFileRecodingInstant() {
        return 0;
    }

    public int getFileRecodingCurrentDuration() {
        return 0;
    }

    public void setBackgroundOrFront(boolean inBackground) {
    }

    /** Nothing is buffered. */
    public void clearAVBuffer() {
    }

    /** Picks the device's decoder for a MIME type, as the player does for MediaCodec decoding. */
    public static class DefaultMediaCodecSelector {
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        /** The name of the device's first decoder for the MIME type, or null when it has none. */
        public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
            // Takes the first matching decoder and ignores profile and level, unlike ijkplayer,
            // which ranks the candidate decoders and picks the best one.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return info.getName();
                    }
                }
            }
            return null;
        }
    }
}
