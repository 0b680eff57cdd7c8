/*
 * Single-method callback invoked to report that settings have changed.
 */
package com.renvavan.mediaplayer.sdk.lib.settings;

public interface SettingsCallback {
    void onSettingsChanged();
}
