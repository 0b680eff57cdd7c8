package com.renvavan.mediaplayer.sdk.lib.bitrate;

import android.content.Context;

import java.util.Map;

/**
 * Singleton reporter that adds on-demand fields to the common QoS fields; CNCVideoView uses it
 * when the settings are not live, and also sends it the seek events.
 */
public class VodQosProcedure extends QosProcedure {
    private static VodQosProcedure instance;

    private VodQosProcedure() {
    }

    /** The single instance. */
    public static synchronized VodQosProcedure getInstance() {
        if (instance == null) {
            instance = new VodQosProcedure();
        }
        return instance;
    }

    @Override
    protected void appendCommonFields(Map fields, StringBuffer sb, String action, Context appContext) {
        // super runs first, so sdk_type and sdk_ver come after the event's fields and before the
        // CRLF.
        super.appendCommonFields(fields, sb, action, appContext);
        sb.append('[').append("sdk_type").append(':').append("vod_android").append(']');
        sb.append('[').append("sdk_ver").append(':').append(getSdkVersion(appContext)).append(']');
    }
}
