package com.renvavan.mediaplayer.sdk.lib.bitrate;

import android.content.Context;
import android.os.Build;

import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.HttpReporter;
import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the player's QoS lines and posts each through HttpReporter.sendQosLog while QoS is
 * enabled in CNCSDKSettings. A line is a run of [key:value] pairs ended by CRLF: the common fields
 * (the action, which is the event's name or BITRATE, the device and the app), the event's own
 * fields, then what a subclass appends.
 */
public abstract class QosProcedure {
    public enum PlayStopReason {
        PLAY_STOP, PLAY_PAUSE, TIMEOUT, DATA_ERR
    }

    /**
     * getSdkVersion returns this for every context; subclasses report it as sdk_ver.
     */
    private static final String SDK_VERSION = "V1.3.2";

    public void onEvent(String event, CNCVideoView videoView) {
        onEventWithReason(event, videoView, null);
    }

    /**
     * Every event carries the stream's URL as chan_id. The first frame adds the prepare and
     * first-screen costs, the end of a seek its cost and load time, and a stop its reason and the
     * bytes loaded till then.
     */
    public void onEventWithReason(String event, CNCVideoView videoView, String reason) {
        // A LinkedHashMap keeps insertion order, so chan_id always leads the event's fields in the
        // line.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("chan_id", videoView.getUrl());
        // event must not be null, because a switch on a null String throws NullPointerException.
        switch (event) {
            case "DECODE_TO_SHOW_FIRST":
                fields.put("load_cost", videoView.getLoadCost());
                fields.put("first_screen_cost", videoView.getFirstScreenCost());
                break;
            case "SEEKING_END":
                fields.put("seek_cost", videoView.getSeekCost());
                fields.put("seek_load_dur", videoView.getSeekLoadDuration());
                break;
            case "PLAY_STOP":
                // Through onEvent the reason is null, and the line then reads [stop_reason:null].
                fields.put("stop_reason", reason);
                fields.put("total_data", videoView.getTotalLoadedData());
                break;
            default:
                break;
        }
        report(fields, event, videoView.getContext());
    }

    public void reportBitRates(Map fields, Context appContext) {
        report(fields, "BITRATE", appContext);
    }

    private void report(Map fields, String action, Context appContext) {
        // With QoS disabled, nothing is built or sent.
        if (!CNCSDKSettings.getInstance().isEnableQos()) {
            return;
        }
        // For example, "[action:BITRATE][dev_model:X][os_ver:Y][app_pkg:Z][k:v]" followed by CRLF.
        StringBuffer sb = new StringBuffer();
        appendCommonFields(fields, sb, action, appContext);
        // CRLF is added here rather than in appendCommonFields, so a subclass's fields stay on the
        // same line.
        sb.append("\r\n");
        HttpReporter.sendQosLog(sb.toString());
    }

    protected void appendCommonFields(Map fields, StringBuffer sb, String action, Context appContext) {
        append(sb, "action", action);
        append(sb, "dev_model", Build.MODEL);
        append(sb, "os_ver", Build.VERSION.RELEASE);
        append(sb, "app_pkg", appContext.getPackageName());
        // The fields follow the map's own iteration order, and each key and value is printed with
        // its toString.
        for (Object field : fields.entrySet()) {
            Map.Entry entry = (Map.Entry) field;
            append(sb, entry.getKey(), entry.getValue());
        }
    }

    private static void append(StringBuffer sb, Object key, Object value) {
        // Keys and values are written as they are, even when they contain ':' or ']'.
        sb.append('[').append(key).append(':').append(value).append(']');
    }

    /**
     * The context is not read here.
     */
    protected String getSdkVersion(Context appContext) {
        return SDK_VERSION;
    }
}
