/*
 * Holds one process-wide IMediaPlayer in a static field and offers static helpers that start and
 * stop this service, which returns no binder. Replacing the held player stops and releases the old
 * one first, so each player handed to setMediaPlayer becomes owned by this class.
 */
package com.renvavan.mediaplayer.sdk.lib.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {
    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    public static void start(Context context) {
        context.startService(createIntent(context));
    }

    public static void stop(Context context) {
        context.stopService(createIntent(context));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // mediaplayer
    private static IMediaPlayer mediaPlayer;

    /**
     * Passing the player already held keeps it running untouched; passing null releases the
     * current player and leaves none held.
     */
    public static void setMediaPlayer(IMediaPlayer mediaPlayer) {
        if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer != mediaPlayer) {
            if (MediaPlayerService.mediaPlayer.isPlaying()) {
                MediaPlayerService.mediaPlayer.stop();
            }
            MediaPlayerService.mediaPlayer.release();
            MediaPlayerService.mediaPlayer = null;
        }
        MediaPlayerService.mediaPlayer = mediaPlayer;
    }

    public static IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
