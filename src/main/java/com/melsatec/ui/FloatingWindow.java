package com.melsatec.ui;

import com.renvavan.mediaplayer.sdk.lib.services.MediaPlayerService;

/**
 * The floating window (悬浮窗) that keeps a room playing after its screen is left: the room's
 * player lives on in MediaPlayerService. Only closing it is called in the tree (LuckGiftFragment,
 * before it opens another room).
 */
public class FloatingWindow {

    private FloatingWindow() {
    }

    /** Closes the floating window: the player kept in MediaPlayerService is stopped and released. */
    public static void dismiss() {
        // Clearing the player held by MediaPlayerService is the whole of closing; this class keeps
        // no window state of its own.
        MediaPlayerService.setMediaPlayer(null);
    }
}
