/*
 * Turns numeric events from native streaming code into error or status reports. onNativeEvent logs
 * every event, then picks a report code per event, sets a message, sometimes holding extra, and
 * sends it immediately or after a delay. Codes below 100 concern pushing a stream and codes from
 * 101 concern playback. Delay-time events and codes without a case produce only the log line.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.qos.FuncProcReport;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public class RtmpListener {

    private static final String TAG = "RtmpListener";

    /**
     * Push event codes expected in the event argument of onNativeEvent; no code 9 is defined.
     */
    public static final int CONNECT_FAILED = 1;
    public static final int DROP_PACKAGE = 2;
    public static final int SEND_ERROR = 3;
    public static final int SPEED = 4;
    public static final int DELAY_TIME = 5;
    public static final int STOP_PUSH = 6;
    public static final int CONNECT_SUCCESS = 7;
    public static final int FRAME_RATE = 8;
    public static final int CONNECT_PROXY_FAILED = 10;

    /**
     * Playback event codes; PLAY_FRAMERATE and PLAY_BITRATE have no case below and fall to
     * default.
     */
    public static final int PLAY_CONNECT_SUCCESS = 101;
    public static final int PLAY_CONNECT_FAILED = 102;
    public static final int PLAY_SOCKET_CLOSE = 103;
    public static final int PLAY_FRAMERATE = 104;
    public static final int PLAY_BITRATE = 105;


    /**
     * Maps native connection events to report codes. The extra argument is the payload: a
     * duration, a speed or a frame rate depending on the event.
     */
    public static void onNativeEvent(int event, int extra){
        ALog.i(TAG, "onNativeEvent event = " + event + ", extra = " + extra);
        switch (event) {
            case CONNECT_FAILED:
                // Report 3303 carries the extra value in its message, e.g. extra -5 gives "connect
                // failed -5".
                ErrorReport connectFailedReport = ErrorReporter.create(3303);
                connectFailedReport.message = "connect failed " + extra;
                connectFailedReport.send();
                break;

            case DROP_PACKAGE:
                ErrorReport poorNetworkReport = ErrorReporter.create(4301);
                poorNetworkReport.message = "network poor";
                // Dropped packets are reported as a poor network after a 5000 ms delay.
                poorNetworkReport.setDelay(5 * 1000).send();

                // Besides the error report, the drop is recorded as a MODIFY action on the SKIP
                // function with value "0".
                new FuncProcReport(FuncProcReport.FuncName.SKIP, "0", FuncProcReport.FuncAction.MODIFY).build().report();
                break;

            case SEND_ERROR:
                ErrorReport sendFailedReport = ErrorReporter.create(3304);
                sendFailedReport.message = "send failed";
                sendFailedReport.send();
                break;

            case SPEED:
                ErrorReport speedReport = ErrorReporter.create(5302);
                // Speed and frame rate reports carry only the extra value as text, e.g. 30 becomes
                // "30".
                speedReport.message = String.valueOf(extra);
                speedReport.send();
                break;

            case DELAY_TIME:
                // Delay events raise no report; the log line above is their only trace.
                break;

            case STOP_PUSH:
                // Disconnection and connection success of the push are both sent without delay,
                // under codes 3305 and 5301.
                ErrorReport disconnectedReport = ErrorReporter.create(3305);
                disconnectedReport.message = "Pushstream disconnected";
                disconnectedReport.send();
                break;

            case CONNECT_SUCCESS:
                ErrorReport connectedReport = ErrorReporter.create(5301);
                connectedReport.message = "Pushstream succeed";
                connectedReport.send();
                break;

            case FRAME_RATE:
                ErrorReport frameRateReport = ErrorReporter.create(5304);
                frameRateReport.message = String.valueOf(extra);
                frameRateReport.send();
                break;

            case CONNECT_PROXY_FAILED:
                // Proxy failure uses code 1116 and a fixed message, ignoring extra.
                ErrorReport proxyFailedReport = ErrorReporter.create(1116);
                proxyFailedReport.message = "Proxy port connect failed";
                proxyFailedReport.send();
                break;

            // Player events are sent with a 5 second delay, while most push events are sent at
            // once.
            case PLAY_CONNECT_FAILED:
                ErrorReport playConnectFailedReport = ErrorReporter.create(7003);
                // Like the push connect failure, the message ends with the extra value, e.g.
                // "Player connect failed 7" for extra 7.
                playConnectFailedReport.message = "Player connect failed " + extra;
                playConnectFailedReport.setDelay(5 * 1000).send();
                break;

            case PLAY_SOCKET_CLOSE:
                ErrorReport playDisconnectedReport = ErrorReporter.create(7004);
                playDisconnectedReport.message = "Player disconnected " + extra;
                playDisconnectedReport.setDelay(5 * 1000).send();
                break;

            case PLAY_CONNECT_SUCCESS:
                ErrorReport playConnectedReport = ErrorReporter.create(7002);
                playConnectedReport.message = "Player connect successed " + extra;
                playConnectedReport.setDelay(5 * 1000).send();
                break;

            // Unknown codes, including the playback frame rate and bitrate codes, are ignored
            // after logging.
            default:
                break;
        }
    }
}
