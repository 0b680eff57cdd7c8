/*
 * Runs a recording muxer on its own thread and decides whether a recording has room to start, must
 * stop, or ended with a usable file. Callers attach audio and video sources and the
 * MuxerParameters with the setters. start() then launches a MuxerThread that calls prepare() once
 * and processFrame() until stop() clears running. The protected checks test free space before
 * recording (isSpaceSufficient), free space and GIF length during it (isRecordingOverLimit), and
 * the collected durations at the end (finishRecording), sending ErrorReportFactory reports along
 * the way. The static startTime and duration are shared by every instance.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.audio.AudioBuffer;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.muxer.MuxerParameters;
import com.pridelix.StreamPusher.qos.FuncErrorReport;
import com.pridelix.StreamPusher.qos.FuncProcReport;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.AudioEffector;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;

import java.io.File;

public abstract class BaseMuxer {

    /**
     * Microsecond reading of System.nanoTime taken on the first getElapsedMillis call. It is
     * static, so all muxers share one origin, and 0 means it is not yet set.
     */
    protected static long startTime = 0L;
    protected boolean audioReady;
    protected AudioBuffer audioSource;
    protected FrameSource audioSourceRef;
    protected long audioDuration;
    protected FrameSource videoSourceRef;
    protected VideoEncodeConfig videoSource;
    protected FrameSource.FrameCallback encoderCallback;
    protected long size;
    protected MuxerParameters muxer;
    protected VideoProcessor processor;
    protected VideoProcessor.FrameListener frameListener;
    protected boolean videoReady;
    protected String path;
    protected File file;
    protected long videoDuration;
    private String threadName;
    private Thread thread;
    /**
     * Loop flag that MuxerThread reads on each pass. It is volatile so that the false written by
     * stop() on another thread is seen and the loop ends.
     */
    volatile boolean running;
    private final Object lock;
    /**
     * Static, so it is shared by all instances. finishRecording puts it in the success report
     * instead of videoDuration or audioDuration.
     */
    protected static long duration;

    protected BaseMuxer(String pPath) {
        this.encoderCallback = null;
        this.videoSourceRef = null;
        this.audioSourceRef = null;
        this.frameListener = null;
        this.thread = null;
        this.threadName = "Muxer";
        this.running = false;
        this.lock = new Object();

        this.path = pPath;
        // File for the output path, which finishRecording checks, measures and may delete. A null
        // path makes the File constructor throw NullPointerException.
        this.file = new File(this.path);
    }

    /**
     * Returns milliseconds since the first call, and that first call returns 0. Time is kept in
     * microseconds and divided once more at the end, so 2,500,000 microseconds after the first
     * call it returns 2500.
     */
    protected static synchronized long getElapsedMillis() {
        if (startTime == 0L) {
            startTime = System.nanoTime() / 1000L;
        }
        return (System.nanoTime() / 1000L - startTime) / 1000L;
    }

    public final BaseMuxer setAudioSource(FrameSource pSource, AudioBuffer pAudioBuffer) {
        this.audioSourceRef = pSource;
        this.audioSource = pAudioBuffer;
        return this;
    }

    public final BaseMuxer setVideoSource(FrameSource pSource, VideoEncodeConfig pEncodeConfig) {
        this.videoSourceRef = pSource;
        this.videoSource = pEncodeConfig;
        return this;
    }

    public final BaseMuxer setFrameListener(VideoProcessor pListener) {
        this.processor = pListener;
        return this;
    }

    /**
     * True once setVideoSource received both a non-null source and a non-null config. Audio plays
     * no part.
     */
    public final boolean isReady() {
        return !((this.videoSourceRef == null) || (this.videoSource == null));
    }

    public final void setMuxer(MuxerParameters pParameters) {
        this.muxer = pParameters;
    }


    public final boolean hasAudioSource() {
        return !((this.audioSourceRef == null) || (this.audioSource == null));
    }

    /**
     * Called over and over on the muxer thread while running is true. Each call must return for
     * the loop to notice stop().
     */
    protected abstract void processFrame();

    protected void prepare() {
    }

    protected void onStart() {
    }

    /**
     * The null check makes repeated start calls do nothing until stop() clears the thread. running
     * is set before the thread starts so that its first loop test passes.
     */
    public synchronized void start() {
        ALog.d("Muxer", "start Muxer...");
        synchronized (this.lock) {
            if (this.thread != null) {
                return;
            }
            this.running = true;
            this.thread = new MuxerThread(this, this.threadName);
            this.thread.start();
        }
        ALog.d("Muxer", "start Muxer done...");
    }

    public synchronized void stop() {
        ALog.d("Muxer", "stop Muxer ... ");
        synchronized (this.lock) {
            if (this.thread != null) {
                // running is cleared before the interrupt so that, once a blocked processFrame
                // wakes, the loop test fails and the thread exits. join waits for that exit; if
                // the caller is interrupted during join the exception is dropped, and thread still
                // becomes null.
                this.running = false;
                this.thread.interrupt();
                try {
                    this.thread.join();
                } catch (InterruptedException ie) {
                }
                this.thread = null;
            }
        }
        ALog.d("Muxer", "stop Muxer done ...");
    }

    protected final boolean isSpaceSufficient() {
        // Without MuxerParameters nothing can be sized, so recording is refused.
        if (this.muxer == null) return false;

        long lAvailSize = AudioEffector.ensureDirAndGetFreeSpace(this.muxer.getRecorderDir());

        if (this.muxer.getVideoType() == SPManager.VideoType.TYPE_LONG_VIDEO) {
            // Long videos pass only when their maximum file size is below free space minus a
            // 104857600-byte reserve. For example, 500,000,000 bytes free gives a limit of
            // 395,142,400; a larger maximum sends 1114 and returns false.
            if (this.muxer.getMaxFileSize() >= (lAvailSize - 104857600L)) {
                ALog.e("Muxer", "Recording available:" + lAvailSize + " expected size:" + this.muxer.getMaxFileSize());
                ErrorReport lReport = ErrorReportFactory.create(1114);
                lReport.message = "No enough space!";
                lReport.send();
                return false;
            }
        }
        //1502: Early termination report
        else if (this.muxer.getVideoType() == SPManager.VideoType.TYPE_SHORT_VIDEO) {
            // Short videos estimate the size from bitrate times maximum duration. For example,
            // bitrate 2,000,000 with duration 60,000 gives 2,000,000 * 60,000 / 8 / 1000 =
            // 15,000,000.
            long lExpectedSize = 0L;
            if (hasAudioSource()) {
                lExpectedSize += this.audioSource.bitrate * this.muxer.getMaxRecordDuration() / 8L / 1000L;
            }

            if (isReady()) {
                lExpectedSize += this.videoSource.bitrate * this.muxer.getMaxRecordDuration() / 8L / 1000L;
            }
            // An estimate that reaches into the reserve only raises 1502 as a warning. The method
            // still returns true, as it does for GIF or any other type.
            if (lExpectedSize >= (lAvailSize - 104857600L)) {
                ALog.e("Muxer", "Recording available:" + lAvailSize + " expected size:" + lExpectedSize);
                ErrorReport lReport = ErrorReportFactory.create(1502);
                lReport.message = "Early termination risk";
                lReport.send();
                return true;
            }
        }
        return true;
    }

    protected final boolean isRecordingOverLimit(long pDuration) {
        boolean overLimit = false;

        if (this.muxer != null) {
            long lAvailSize = AudioEffector.ensureDirAndGetFreeSpace(this.muxer.getRecorderDir());

            // With less than 104857600 bytes free, 1114 is sent and the result is true for every
            // recording type. Only when there is enough space is a GIF's duration checked, and a
            // duration equal to the maximum is still within the limit.
            if (lAvailSize < 104857600L) {
                ALog.d("Muxer", "Recording to limit:" + "available:" + lAvailSize + " limit:" + 104857600L);

                ErrorReport lReport = ErrorReportFactory.create(1114);
                lReport.message = "No enough space";
                lReport.send();
                overLimit = true;
            } else {
                // GIF recordings stop once they exceed the maximum GIF duration
                if (this.muxer.getVideoType() == SPManager.VideoType.TYPE_GIF) {
                    if (pDuration > this.muxer.getMaxGifDuration()) {
                        ALog.d("Muxer", "RecordDuration:" + pDuration + " MaxGIFRecordDurationMs():" + this.muxer.getMaxGifDuration());
                        overLimit = true;
                    }
                }
            }
        }

        return overLimit;
    }


    protected final boolean finishRecording() {
        boolean lIsSuccess = false;

        // Goes on when MuxerParameters are set or the file already exists. Otherwise false is
        // returned and no report is sent.
        if ((this.muxer != null) || (this.file.exists())) {
            // When both video and audio are attached, only videoDuration decides. Zero deletes the
            // file and sends 1111 plus a RECORD stop failure report; any other value succeeds.
            if ((isReady()) && (hasAudioSource())) {
                if (this.videoDuration == 0L) {
                    if (this.file != null) {
                        this.file.delete();
                    }

                    FuncErrorReport lRtpReport = new FuncErrorReport(FuncProcReport.FuncName.RECORD, "stop", "Record period not enough");
                    lRtpReport.build().report();

                    ErrorReport lReport = ErrorReportFactory.create(1111);
                    lReport.message = "Record period not enough";
                    lReport.send();
                    lIsSuccess = false;
                } else {
                    // Success does not need the file. When it is missing, no 1002 report is sent
                    // and size keeps its earlier value, but true is still returned.
                    if (this.file.exists()) {
                        this.size = this.file.length();
                        ErrorReport lReport = ErrorReportFactory.create(1002);
                        lReport.message = "Record succeed";
                        // This assignment replaces the message set above, so listeners receive the
                        // path, the byte size and the static duration.
                        lReport.message = ("path:" + this.path + " size:" + this.size + " duration:" + duration);
                        lReport.send();
                    }
                    lIsSuccess = true;
                }
            } else if ((isReady()) && (this.videoDuration == 0L)) {
                if (this.file != null) {
                    this.file.delete();
                }

                ErrorReport lReport = ErrorReportFactory.create(1111);
                lReport.message = "Record period not enough";
                lReport.send();
                lIsSuccess = false;
            } else if ((hasAudioSource()) && (this.audioDuration == 0L)) {
                if (this.file != null) {
                    this.file.delete();
                }

                ErrorReport lReport = ErrorReportFactory.create(1111);
                lReport.message = "Record period not enough";
                lReport.send();
                lIsSuccess = false;
            } else {
                if (this.file.exists()) {
                    this.size = this.file.length();
                    ErrorReport lReport = ErrorReportFactory.create(1002);
                    lReport.message = "Record succeed";
                    lReport.message = ("path:" + this.path + " size:" + this.size + " duration:" + duration);
                    lReport.send();
                }
                lIsSuccess = true;
            }
        }

        return lIsSuccess;
    }
}
