/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the type of the
 * loader a caller may give IjkMediaPlayer.loadLibrariesOnce for the player's native libraries.
 * The stand-in has no native libraries, so it asks nothing of it.
 */
package tv.danmaku.ijk.media.player;

/**
 * ijkplayer's own loader declares loadLibrary(String); this one declares nothing.
 */
public interface IjkLibLoader {
}
