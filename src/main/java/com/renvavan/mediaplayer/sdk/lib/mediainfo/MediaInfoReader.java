/*
 * Takes a snapshot of an IjkMediaPlayer's stream properties; each getMediaMetaEntry call asks the
 * player again, so an entry shows the moment of the call and never changes after it.
 */
package com.renvavan.mediaplayer.sdk.lib.mediainfo;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Reads a player's stream information into a MediaMetaEntry.
 */
public class MediaInfoReader {
    private final IjkMediaPlayer player;

    public MediaInfoReader(IjkMediaPlayer player) {
        this.player = player;
    }

    public MediaMetaEntry getMediaMetaEntry() {
        return new MediaMetaEntry(player.getVideoWidth(), player.getVideoHeight(),
                player.getVideoSarNum(), player.getVideoSarDen(), player.getDuration(),
                player.getBitRate(), player.getVideoDecoder(), player.getVideoOutputFramesPerSecond());
    }
}
