/*
 * Turns each event report into an action on StreamPusherManager, chosen by the report's code. The
 * code is logged and recorded, a gate decides whether it may run, and a switch calls the matching
 * manager method with any argument read from the report's data. Many actions also send a report
 * such as PushStartReport or FuncProcReport after the manager call. Codes with no case do nothing
 * beyond the log and the record.
 */
package com.pridelix.StreamPusher;

import android.os.Bundle;

import com.pridelix.StreamPusher.audio.filter.AudioFileParser;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.EventHandler;
import com.pridelix.StreamPusher.event.EventLog;
import com.pridelix.StreamPusher.qos.FuncProcReport;
import com.pridelix.StreamPusher.qos.PushStartReport;
import com.pridelix.StreamPusher.qos.PushStopReport;
import com.pridelix.StreamPusher.rtc.RtcController;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPVideoFilter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.List;

final class PusherEventHandler extends EventHandler {
    private StreamPusherManager manager;

    PusherEventHandler(StreamPusherManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(ErrorReport errReport) {
        ALog.d("Manager", "event id = " + errReport.code + ", " + Thread.currentThread());
        // Every code is logged and recorded before the gate, including codes that are refused or
        // have no case.
        EventLog.record(errReport.code);
        // Codes 0, 9, 10 and 23 always pass, and any other code runs only if authenticate()
        // returns true. For those four codes authenticate is not called at all, because || stops
        // at the first true operand.
        if ((errReport.code == 0) || (errReport.code == 9) || (errReport.code == 10) || (errReport.code == 23) || (this.manager.authenticate())) {
            switch (errReport.code) {
            case 5007:
                this.manager.updateVideoSize();
                break;
            // Setup runs in this order: disk check, video source, video encoder, audio encoder and
            // RTMP pusher, then an audio source chosen by pushConfig.audioSourceMode. A mode other
            // than the two checked creates no audio source.
            case 0:
                this.manager.checkDisk();
                this.manager.initVideoSource();
                this.manager.initVideoEncoder();
                this.manager.initAudioEncoder();
                this.manager.initRtmpPusher();
                if (this.manager.pushConfig.audioSourceMode == SPManager.AudioSourceMode.AUDIORECORD_MODE) {
                    this.manager.initAudioSource();
                } else if (this.manager.pushConfig.audioSourceMode == SPManager.AudioSourceMode.OPENSLES_MODE) {
                    this.manager.initOpenSLAudioSource();
                }
                break;
            case 1:
                this.manager.startPushStreamIndeed();
                // The start report is built from the manager's state after startPushStreamIndeed
                // has run.
                new PushStartReport(this.manager.pushState, this.manager.videoSource).build().report();
                break;
            case 2:
                this.manager.stopPushStreamIndeed();
                new PushStopReport("user stop push stream !").build().report();
                break;
            case 3:
                this.manager.switchCameraIndeed();
                new FuncProcReport(FuncProcReport.FuncName.CAMERA, String.valueOf(RtcController.getCameraId()), FuncProcReport.FuncAction.MODIFY).build().report();
                break;
            case 4:
                // data must be an Integer here, or the cast throws ClassCastException; the same
                // holds for each cast below.
                this.manager.flashCameraIndeed((Integer)errReport.data);
                break;
            case 5:
                this.manager.muteMicIndeed((Integer)errReport.data);
                break;
            case 6:
                this.manager.flipCameraIndeed();
                break;
            case 7:
                SPManager.FilterType filterType = (SPManager.FilterType)errReport.data;
                this.manager.switchFilterIndeed(filterType);
                // The detail string is the filter alias, a dash and the level, so alias "a" at
                // level 2 gives "a-2".
                new FuncProcReport(FuncProcReport.FuncName.FILTER, new StringBuilder(String.valueOf(filterType.getAlias())).append("-").append(filterType.getLevel()).toString(), FuncProcReport.FuncAction.MODIFY).build().report();
                break;
            case 8:
                this.manager.setConfigIndeed((SPConfig)errReport.data);
                break;
            case 9:
                this.manager.onResumeIndeed();
                break;
            case 10:
                this.manager.onPauseIndeed();
                break;
            case 11:
                this.manager.setFocusModeIndeed((Integer)errReport.data);
                break;
            case 12:
                this.manager.switchAudioLoopIndeed((Integer)errReport.data);
                break;
            case 13:
                // intValue is called on the cast data, so null data throws NullPointerException.
                this.manager.startRecord(((Integer)errReport.data).intValue());
                new FuncProcReport(FuncProcReport.FuncName.RECORD, "1", FuncProcReport.FuncAction.OPEN).build().report();
                break;
            case 14:
                this.manager.stopRecordIndeed();
                new FuncProcReport(FuncProcReport.FuncName.RECORD, "0", FuncProcReport.FuncAction.CLOSE).build().report();
                break;
            case 15:
                // A missing key gives Bundle's default, 0.0f for getFloat and 0 for getInt, and
                // that value is passed on.
                Bundle extraObj = (Bundle)errReport.data;
                float xOffset = extraObj.getFloat("xoffset");
                float yOffset = extraObj.getFloat("yoffset");
                float fontSize = extraObj.getFloat("size");
                int color = extraObj.getInt("color");
                float alpha = extraObj.getFloat("alpha");
                this.manager.showWaterMarkTimeIndeed(xOffset, yOffset, fontSize, color, alpha);
                new FuncProcReport(FuncProcReport.FuncName.WATER, "1", FuncProcReport.FuncAction.OPEN).build().report();
                break;
            case 16:
                this.manager.hideWaterMarkTimeIndeed();
                new FuncProcReport(FuncProcReport.FuncName.WATER, "0", FuncProcReport.FuncAction.CLOSE).build().report();
                break;
            case 17:
                // The keys read here, including "diaplaywidth", must match the ones the sender put
                // in the Bundle, or the defaults are used; a missing "path" gives null.
                Bundle arg = (Bundle)errReport.data;
                String path = arg.getString("path");
                float picxOffset = arg.getFloat("xoffset");
                float picyOffset = arg.getFloat("yoffset");
                float picDisplayWidth = arg.getFloat("diaplaywidth");
                float picDisplayHeight = arg.getFloat("displayheight");
                float picAlpha = arg.getFloat("alpha");
                this.manager.showWaterMarkLogoIndeed(path, picxOffset, picyOffset, picDisplayWidth, picDisplayHeight, picAlpha);
                new FuncProcReport(FuncProcReport.FuncName.WATER, "1", FuncProcReport.FuncAction.OPEN).build().report();
                break;
            case 18:
                this.manager.hideWaterMarkLogoIndeed();
                new FuncProcReport(FuncProcReport.FuncName.WATER, "0", FuncProcReport.FuncAction.CLOSE).build().report();
                break;
            case 19:
                this.manager.switchAudioReverbIndeed((Integer)errReport.data);
                // The report detail is the data as text, so an Integer 3 is sent as "3".
                new FuncProcReport(FuncProcReport.FuncName.AUEFF, String.valueOf(errReport.data), FuncProcReport.FuncAction.MODIFY).build().report();
                break;
            case 20:
                String bgmPath = (String)errReport.data;
                this.manager.setBackgroundMusicIndeed(bgmPath);
                break;
            case 21:
                this.manager.resetAudioFilterIndeed();
                // The close report carries the tag from AudioFileParser.getTag, not a value from
                // the event.
                new FuncProcReport(FuncProcReport.FuncName.AUMIX, AudioFileParser.getTag(), FuncProcReport.FuncAction.CLOSE).build().report();
                break;
            case 22:
                // Unboxing Float data to float throws NullPointerException when data is null; case
                // 26 does the same.
                float gain = (Float)errReport.data;
                this.manager.setMicGainIndeed(gain);
                break;
            case 23:
                this.manager.stopAudioCapture();
                // Buffers are reset only when rawYBuffer exists, and only after audio capture has
                // stopped.
                if (this.manager.rawYBuffer != null) {
                    this.manager.resetBuffers();
                }
                break;
            case 24:
                SPVideoFilter videoFilterType = (SPVideoFilter)errReport.data;
                this.manager.setVideoFilterIndeed(videoFilterType);
                break;
            case 25:
                // The list is passed on unchecked, as a raw List.
                List filterIds = (List) errReport.data;
                this.manager.setFiltersIndeed(filterIds);
                break;
            case 26:
                float volume = (Float)errReport.data;
                this.manager.setAudioVolumeIndeed(volume);
                break;
            case 27:
                SPManager.PreProcessHandler preProcess = (SPManager.PreProcessHandler)errReport.data;
                this.manager.setPreProcessHandlerIndeed(preProcess);
                break;
            case 28:
                Bundle vals = (Bundle)errReport.data;
                // Reads "path" and "level" from the Bundle; a missing level gives 0.
                String modelPath = vals.getString("path");
                int level = vals.getInt("level");
                this.manager.setStyleFilterModelIndeed(modelPath, level);
                break;
            }

        }
    }
}
