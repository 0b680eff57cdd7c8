package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * Holds audio focus for the push while it captures sound; release gives it back on the main
 * thread.
 */
public final class AudioFocusController {
    /**
     * The owner's callback; the controller keeps it for as long as it holds focus.
     */
    public interface RtcCallback {
    }

    private final AudioManager audioManager;
    private final AudioFocusListener focusListener;
    private RtcCallback callback;
    private boolean hasFocus;

    private AudioFocusController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener(this);
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        ALog.d("AppRTCAudioManager", "Audio focus request " + (hasFocus ? "granted" : "failed"));
    }

    public static AudioFocusController create(Context context) {
        return new AudioFocusController(context);
    }

    public void setCallback(RtcCallback callback) {
        this.callback = callback;
    }

    public void release() {
        new Handler(Looper.getMainLooper()).post(new ReleaseFocusTask(this));
    }

    void abandonFocus() {
        if (hasFocus) {
            audioManager.abandonAudioFocus(focusListener);
            hasFocus = false;
        }
        callback = null;
    }
}
