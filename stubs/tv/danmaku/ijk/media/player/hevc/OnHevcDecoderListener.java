/*
 * Stand-in for the vendor's ijkplayer fork (tv.danmaku.ijk.media.player), which no registry
 * serves: what the player tells about an H.265 stream and the device's hardware decoder. The
 * stand-in player decodes nothing, so it never calls it.
 */
package tv.danmaku.ijk.media.player.hevc;

public interface OnHevcDecoderListener {
    void onIsHevcStream(boolean isHevcStream);

    void onHevcHwDecoderSupported(boolean isSupported);

    void OnHevcHwDecodeSuccess(boolean isSuccess, String codecInfo);
}
