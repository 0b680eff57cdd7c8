/*
 * Player callback whose constructor ignores its player argument and whose video-start and
 * audio-start handlers both do nothing.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.PlayerEvents;

final class PlayerEventListener implements PlayerEvents.PlayerCallback
{
    PlayerEventListener(RtmpPlayer p) {}

    @Override
    public final void onVideoStart(int width, int height) {
    }

    @Override
    public final void onAudioStart(int bitRate, int sampleRate) {
    }
}
