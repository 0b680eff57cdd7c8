/*
 * Singleton QoS procedure for live playback that tags each report with the SDK type and version.
 */
package com.renvavan.mediaplayer.sdk.lib.bitrate;

import android.content.Context;

import java.util.Map;

public class LiveQosProcedure extends QosProcedure {
    private LiveQosProcedure() {
    }

    private static LiveQosProcedure instance = null;

    /**
     * A double-checked lookup creates the single instance lazily under the class lock.
     */
    public static LiveQosProcedure getInstance() {
        if (LiveQosProcedure.instance == null) {
            synchronized (LiveQosProcedure.class) {
                if (LiveQosProcedure.instance == null) {
                    LiveQosProcedure.instance = new LiveQosProcedure();
                }
            }
        }
        return LiveQosProcedure.instance;
    }

    @Override
    protected void appendCommonFields(Map fields, StringBuffer sb, String action, Context appContext) {
        super.appendCommonFields(fields, sb, action, appContext);
        sb.append('[').append("sdk_type").append(':').append("live_android").append(']');
        sb.append('[').append("sdk_ver").append(':').append(getSdkVersion(appContext)).append(']');
    }
}
