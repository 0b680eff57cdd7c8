/*
 * Holds recording settings and keeps each limit inside an accepted range. The constructor creates
 * a Recorder folder under the app storage directory and a millisecond timestamp format, then
 * copies the video type, size limit and duration limit from PushUtils through the setters so the
 * same range checks apply.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.AudioEffector;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 录制相关参数
 */
public final class MuxerParameters {
    /**
     * 视频录制最大长度限制
     */
    private long maxRecordDuration;
    /**
     * 文件录制最大文件大小限制
     */
    private long maxFileSize;
    /**
     * 录制视频类型
     */
    private SPManager.VideoType videoType;
    /**
     * 录制文件夹
     */
    private String recorderDir;
    /**
     * 毫秒精度的时间格式
     */
    private SimpleDateFormat dateFormat;
    /**
     * GIF录制最大长度限制
     */
    private long maxGifDuration;
    /**
     * 录制文件名称
     */
    private String fileName;


    public MuxerParameters(PushUtils pushUtils) {
        File storageDir = AudioEffector.getStorageDir(StreamPusherManager.appContext);
        File recorderDirFile = null;
        if (storageDir != null) {
            recorderDirFile = new File(storageDir, "Recorder");
            if (!recorderDirFile.exists()) {
                // mkdir creates only the last level, so this relies on the storage directory
                // already existing.
                recorderDirFile.mkdir();
            }
        }
        this.recorderDir = recorderDirFile.getPath();
        if (dateFormat == null) {
            // The pattern runs from year to milliseconds with no separators, giving 17 characters.
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        }

        setVideoType(pushUtils.recordVideoType);
        setMaxFileSize(pushUtils.maxRecordFileSize);
        setMaxRecordDuration(pushUtils.maxRecordDuration);
    }

    public final long getMaxFileSize() {
        return maxFileSize;
    }

    public final void setMaxFileSize(long maxFileSize) {
        // Values under 100 KiB (102400 bytes), including 0 and negatives, become 5 MiB (5242880
        // bytes); others are kept as given.
        if (maxFileSize < 100 * 1024) {
            //开发人员设置出错，那么默认最大文件大小为5M
            this.maxFileSize = 5 * 1024 * 1024;
        } else {
            this.maxFileSize = maxFileSize;
        }
    }

    public final void setVideoType(SPManager.VideoType videoType) {
        ALog.i("MuxerParameters", "set videotype：" + videoType);
        this.videoType = videoType;
    }

    public final void setFileName(String fileName) {
        // The constructor does not set this, so getFileName returns null until it is called.
        this.fileName = fileName;
    }

    public final long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public final void setMaxRecordDuration(long maxRecordDuration) {
        //传入参数异常 则取默认值 10s
        ALog.i("MuxerParameters", "setMaxRecordDuration: " + maxRecordDuration);
        // The accepted range is 3000 to 60000 inclusive; values outside it fall back to 10000 and
        // send report 1111 if too short or 1112 if too long, e.g. 2000 becomes 10000 with 1111,
        // while 60000 is kept.
        if (maxRecordDuration < 3000) {
            this.maxRecordDuration = 10000;
            //长度不足
            ErrorReport report = ErrorReportFactory.create(1111);
            report.message = "Record period not enough";
            report.send();
        } else if (maxRecordDuration > 60000) {
            this.maxRecordDuration = 10000;
            //超过最大录制时间
            ErrorReport report = ErrorReportFactory.create(1112);
            report.message = "Record period exceeds limit";
            report.send();
        } else {
            this.maxRecordDuration = maxRecordDuration;
        }
    }

    public final long getMaxGifDuration() {
        return maxGifDuration;
    }

    public final void setMaxGifDuration(long maxGifDuration) {
        //gif传入参数超出范围 则取边界值
        ALog.i("MuxerParameters", "setGIFMaxRecordDuration: " + maxGifDuration);
        // Unlike the recording duration, out-of-range values are clamped to the nearest bound
        // without a report: 500 becomes 1000 and 8000 becomes 5000.
        if (maxGifDuration < 1000) {
            this.maxGifDuration = 1000;
            //长度不足
        } else if (maxGifDuration > 5000) {
            this.maxGifDuration = 5 * 1000;
            //超出上限
        } else {
            this.maxGifDuration = maxGifDuration;
        }
    }

    public final SPManager.VideoType getVideoType() {
        return videoType;
    }

    public final String getRecorderDir() {
        return recorderDir;
    }

    public final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public final String getFileName() {
        return fileName;
    }
}
