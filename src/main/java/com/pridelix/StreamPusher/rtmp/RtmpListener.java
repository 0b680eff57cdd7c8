package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.qos.FuncProcReport;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public class RtmpListener {

    private static final String TAG = "RtmpListener";

    public static final int CONNECT_FAILED = 1;
    public static final int DROP_PACKAGE = 2;
    public static final int SEND_ERROR = 3;
    public static final int SPEED = 4;
    public static final int DELAY_TIME = 5;
    public static final int STOP_PUSH = 6;
    public static final int CONNECT_SUCCESS = 7;
    public static final int FRAME_RATE = 8;
    public static final int CONNECT_PROXY_FAILED = 10;

    public static final int PLAY_CONNECT_SUCCESS = 101;
    public static final int PLAY_CONNECT_FAILED = 102;
    public static final int PLAY_SOCKET_CLOSE = 103;
    public static final int PLAY_FRAMERATE = 104;
    public static final int PLAY_BITRATE = 105;


    /**
     * Maps native connection events to report codes. The time argument is reused as the payload: a
     * duration, a speed or a frame rate depending on the event.
     */
    public static void onNativeEvent(int connectState, int time){
        ALog.i(TAG, "onNativeEvent event = " + connectState + ", extra = " + time);
        switch (connectState) {
            case CONNECT_FAILED:
                ErrorReport pportReport = ErrorReporter.create(3303);
                pportReport.message = "connect failed " + time;
                pportReport.send();
                break;

            // A dropped package is reported as poor network with a 5 second delay, and also logged
            // as a SKIP function report.
            case DROP_PACKAGE:
                ErrorReport pportReport2 = ErrorReporter.create(4301);
                pportReport2.message = "network poor";
                pportReport2.setDelay(5 * 1000).send();

                new FuncProcReport(FuncProcReport.FuncName.SKIP, "0", FuncProcReport.FuncAction.MODIFY).build().report();
                break;

            case SEND_ERROR:
                ErrorReport pportReport3 = ErrorReporter.create(3304);
                pportReport3.message = "send failed";
                pportReport3.send();
                break;

            case SPEED:
                ErrorReport pportReport5 = ErrorReporter.create(5302);
                pportReport5.message = String.valueOf(time);
                pportReport5.send();
                break;

            // DELAY_TIME is accepted but nothing is reported.
            case DELAY_TIME:
                break;

            case STOP_PUSH:
                ErrorReport pportReport7 = ErrorReporter.create(3305);
                pportReport7.message = "Pushstream disconnected";
                pportReport7.send();
                break;

            case CONNECT_SUCCESS:
                ErrorReport pportReport8 = ErrorReporter.create(5301);
                pportReport8.message = "Pushstream succeed";
                pportReport8.send();
                break;

            case FRAME_RATE:
                ErrorReport pportReport9 = ErrorReporter.create(5304);
                pportReport9.message = String.valueOf(time);
                pportReport9.send();
                break;

            case CONNECT_PROXY_FAILED:
                ErrorReport pportReport10 = ErrorReporter.create(1116);
                pportReport10.message = "Proxy port connect failed";
                pportReport10.send();
                break;

            // Player events are sent with a 5 second delay, while most push events are sent at
            // once.
            case PLAY_CONNECT_FAILED:
                ErrorReport prlayReport11 = ErrorReporter.create(7003);
                prlayReport11.message = "Player connect failed " + time;
                prlayReport11.setDelay(5 * 1000).send();
                break;

            case PLAY_SOCKET_CLOSE:
                ErrorReport pportReport12 = ErrorReporter.create(7004);
                pportReport12.message = "Player disconnected " + time;
                pportReport12.setDelay(5 * 1000).send();
                break;

            case PLAY_CONNECT_SUCCESS:
                ErrorReport pportReport13 = ErrorReporter.create(7002);
                pportReport13.message = "Player connect successed " + time;
                pportReport13.setDelay(5 * 1000).send();
                break;

            // PLAY_FRAMERATE, PLAY_BITRATE and unknown codes fall through to here and are ignored
            // apart from the log line.
            default:
                break;
        }
    }
}
