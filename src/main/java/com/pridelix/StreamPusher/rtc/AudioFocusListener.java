package com.pridelix.StreamPusher.rtc;

import android.media.AudioManager;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * @className: AudioFocusListener
 * @classDescription: 焦点监听
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * The controller argument is neither stored nor used; the listener keeps no state.
     */
    AudioFocusListener(AudioFocusController appASM) {

    }
    @Override
    public final void onAudioFocusChange(int i) {
        String s;
        // Any other value, including 0, logs as AUDIOFOCUS_INVALID.
        switch (i) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                s = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                s = "AUDIOFOCUS_LOSS_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                s = "AUDIOFOCUS_LOSS";
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                s = "AUDIOFOCUS_GAIN";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                s = "AUDIOFOCUS_GAIN_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                s = "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                s = "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
                break;
            default:
                s = "AUDIOFOCUS_INVALID";
                break;
        }
        // Focus changes are only logged here; the listener does not duck, pause or change any
        // controller state.
        ALog.d("AppRTCAudioManager", "onAudioFocusChange: " + s);
    }
}
