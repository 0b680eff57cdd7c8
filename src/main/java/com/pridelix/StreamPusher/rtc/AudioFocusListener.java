/*
 * Logs each audio focus change from AudioManager under the tag "AppRTCAudioManager" and does not
 * act on it. It maps the focus-change constant to its name and writes one debug line. Each loss
 * constant and gain constant has its own name.
 */
package com.pridelix.StreamPusher.rtc;

import android.media.AudioManager;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * @className: AudioFocusListener
 * @classDescription: 焦点监听
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    AudioFocusListener(AudioFocusController controller) {

    }
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Every branch, default included, assigns the name, so it is always set before the log
        // call.
        String name;
        // Any other value, including 0, logs as AUDIOFOCUS_INVALID.
        switch (focusChange) {
            // In AudioManager the three loss values are negative and the gain values are positive.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                name = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                name = "AUDIOFOCUS_LOSS_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                name = "AUDIOFOCUS_LOSS";
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                name = "AUDIOFOCUS_GAIN";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                name = "AUDIOFOCUS_GAIN_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                name = "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                name = "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
                break;
            default:
                name = "AUDIOFOCUS_INVALID";
                break;
        }
        // Debug level only, so the focus transitions show up only when debug logging is enabled.
        ALog.d("AppRTCAudioManager", "onAudioFocusChange: " + name);
    }
}
