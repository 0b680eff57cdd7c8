/*
 * Wraps one RtmpPlayer created in the constructor: the URL, the decoder and audio-output choices
 * and the display view all go to it, and its video and audio start callbacks are relayed to an
 * optional OnStreamStartListener. The view given to setDisplayView is also remembered and applied
 * again on every start.
 */
package com.pridelix.StreamPusher.sdk;

import com.pridelix.StreamPusher.PlayerEvents;
import com.pridelix.StreamPusher.rtmp.RtmpPlayer;

public class SPStreamPlayer {
    public static final int PLAY_CONNECT_SUCCESS = 7002;
    public static final int PLAY_CONNECT_FAILED = 7003;
    public static final int PLAY_SOCKET_CLOSE = 7004;
    public static final int PLAY_FRAMERATE = 7005;
    public static final int PLAY_BITRATE = 7006;

    /**
     * 音视频流开始时的回调
     */
    public interface OnStreamStartListener {

        /**
         * 视频流开始
         */
        void onVideoStreamStart(int w, int h);

        /**
         * 音频流开始
         */
        void onAudioStreamStart(int bitRate, int sampleRate);
    }


    OnStreamStartListener mOnStreamStartListener;

    public void setOnStartListener(OnStreamStartListener onStartListener) {
        mOnStreamStartListener = onStartListener;
    }


    /**
     * 获取播放器显示的view
     */
    public SPSurfaceView getDisplayView() {
        return mInternalPlayer.getDisplayView();
    }


    /**
     * 启用软件解码
     */
    public void enableSwDecoder() {
        mInternalPlayer.enableSwDecoder();
    }


    /**
     * 启用OpenSL音频输出
     */
    public void enableOpenSL() {
        mInternalPlayer.enableOpenSL();
    }

    /**
     * 设置播放地址
     */
    public void setDataSource(String url) {
        mInternalPlayer.setRtmpUrl(url);
    }

    /**
     * 设置拉流显示view
     */
    public void setDisplayView(SPSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mInternalPlayer.setDisplayView(surfaceView);
    }

    /**
     * 开始播放
     */
    public void start() {
        // Applying the stored view again before starting means a player started after stop uses
        // the last view given to setDisplayView; if none was given, null is passed on.
        mInternalPlayer.setDisplayView(mSurfaceView);
        mInternalPlayer.start();
    }

    /**
     * 停止播放
     */
    public void stop() {
        mInternalPlayer.stop();
    }


    private RtmpPlayer mInternalPlayer = null;
    private SPSurfaceView mSurfaceView = null;

    public SPStreamPlayer() {
        // Created eagerly, so every other method can call the player without a null check.
        mInternalPlayer = new RtmpPlayer();
        mInternalPlayer.setOnStartListener(new PlayerEvents.PlayerCallback() {
            @Override
            public void onVideoStart(int width, int height) {
                // Reading the field once into a local means the null check and the call use the
                // same reference even if setOnStartListener runs on another thread in between.
                OnStreamStartListener l = mOnStreamStartListener;
                if (l != null) {
                    l.onVideoStreamStart(width, height);
                }
            }

            @Override
            public void onAudioStart(int bitRate, int sampleRate) {
                OnStreamStartListener l = mOnStreamStartListener;
                if (l != null) {
                    l.onAudioStreamStart(bitRate, sampleRate);
                }
            }
        });
    }

}
