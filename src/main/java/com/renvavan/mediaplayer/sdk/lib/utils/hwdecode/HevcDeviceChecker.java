/*
 * Decides whether this device can decode HEVC in hardware. It asks the ijk player's default codec
 * selector for an HEVC decoder name and caches it. It then creates, configures, starts, stops and
 * releases that codec, and any exception along the way means unsupported.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.hwdecode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HevcDeviceChecker {
  private static String codecName = "";

  public static boolean isSupported() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      return false;
    }

    // The name is cached only once it is non-empty, so an empty result causes a fresh lookup on
    // the next call.
    if (TextUtils.isEmpty(codecName)) {
      codecName = IjkMediaPlayer.DefaultMediaCodecSelector.sInstance
        .onMediaCodecSelect(null, MediaFormat.MIMETYPE_VIDEO_HEVC, 1, 120);
    }

    MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 320, 640);

    try {
      MediaCodec codec = MediaCodec.createByCodecName(codecName);
      codec.configure(mediaFormat, null, null, 0);
      codec.start();
      codec.stop();
      codec.release();
    }catch(Exception e){
      ALog.e("codecexception",e.toString());
      return false;
    }
    return true;
  }
}
