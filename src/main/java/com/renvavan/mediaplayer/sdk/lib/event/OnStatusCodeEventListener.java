/*
 * Callback taking a numeric status code and its message text.
 */
package com.renvavan.mediaplayer.sdk.lib.event;

public interface OnStatusCodeEventListener {
    public void onStatusCodeCallback(int statusCode, String statusMsg);
}
