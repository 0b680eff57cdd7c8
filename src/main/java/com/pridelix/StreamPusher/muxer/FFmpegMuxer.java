/*
 * Writes encoded audio and video into a file through native FFmpeg calls. FFmpegFrameListener
 * fills the two queues, and processFrame drains them into writeAudioPacket and writeVideoPacket,
 * with each pts rebased to that stream's first packet. Until a key frame arrives, video before it
 * is dropped and audio waits; then audio more than 50 away from that frame's timestamp is
 * discarded so both streams start together. prepare opens the native recorder, declares the
 * streams and writes the header; stop writes the trailer, closes the recorder and renames the
 * temporary file onto the target file.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.BaseMuxer;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * FFmpeg实现的录制类
 */
public class FFmpegMuxer extends BaseMuxer {
    /**
     * Concurrent queues because the frame callback adds while processFrame polls; both are set to
     * null by stop and clearQueues and recreated in onStart.
     */
    Queue audioQueue = new ConcurrentLinkedQueue();
    Queue videoQueue = new ConcurrentLinkedQueue();

    /**
     * First audio timestamp, subtracted from later ones so audio starts at 0; 0 means unset, and
     * start resets it.
     */
    private long audioStartTime;
    private long videoStartTime;

    /**
     * Static, so any instance's onMaxLimitCallback sets it; start clears it, and while it is set
     * processFrame writes nothing more and calls clearQueues.
     */
    private static boolean maxLimitReached;

    public FFmpegMuxer(String filePath) {
        super(filePath);
    }

    /**
     * 初始化录制设置
     *
     * @param tmpPath           临时文件路径
     * @param fileName          录制文件名
     * @param maxRecordFileSize 最大录制文件大小
     * @param maxRecordDuration 最大录制时长
     */
    private native void initRecorder(String tmpPath, String fileName,
                                     long maxRecordFileSize, long maxRecordDuration);

    /**
     * 初始化视频流
     * @param width             宽
     * @param height            高
     * @param yLineSize         y平面行字节数
     * @param uvLineSize        uv平面行字节数
     * @param frameRate         帧率
     * @param isHardware        是否硬编
     * @param extradata         extradata数据
     * @param extradataSize     extradata数据长度
     * @param spsBuffer         sps数据
     * @param spsBufferSize     sps数据长度
     * @param ppsBuffer         pps数据
     * @param ppsBufferSize     pps数据长度
     */
    private native void initVideoStream(int width, int height, int yLineSize, int uvLineSize, int frameRate,
                                        int isHardware, byte[] extradata, int extradataSize,
                                        byte[] spsBuffer, int spsBufferSize, byte[] ppsBuffer, int ppsBufferSize);

    /**
     * 初始化音频流
     *
     * @param sampleRate 采样率
     * @param channels   声道数
     * @param bitRate    码率
     * @param isShort    格式
     */
    private native void initAudioStream(int sampleRate, int channels, int bitRate, int isShort);

    private native void writeHeader();

    private native void writeTrailer();

    private native void writeVideoPacket(byte[] data, int dataLength, long pts, boolean isKeyFrame);

    private native void writeAudioPacket(byte[] data, int dataLength, long pts);

    private native void closeRecorder();

    /**
     * Used by processFrame once a limit is reached: detaches the listener from both sources so
     * nothing new is queued, discards both queues, then finishes through stop.
     */
    private void clearQueues() {
        if (this.audioSourceRef != null) {
            this.audioSourceRef.setErrorListener(null);
        }

        if (this.videoSourceRef != null) {
            this.videoSourceRef.setErrorListener(null);
        }

        if (this.audioQueue != null) {
            this.audioQueue.clear();
            this.audioQueue = null;
        }
        if (this.videoQueue != null) {
            this.videoQueue.clear();
            this.videoQueue = null;
        }
        stop();
    }

    /**
     * No Java caller here; it only raises the static flag, and reason is ignored.
     */
    @SuppressWarnings("unused")
    public static void onMaxLimitCallback(int reason) {
        maxLimitReached = true;
    }


    @SuppressWarnings("unused")
    public static void onRecordStopCallback(long _duration, long _size) {
        // Assigns the base class's static duration, which processFrame tests with
        // isRecordingOverLimit before each write.
        duration = _duration;
        ALog.d("FFmpegMuxer", "onRecordStopCallback:" + duration);
    }

    @Override
    protected final void processFrame() {
        // Loops while either queue has data; while audio is not ready, audio stays queued and only
        // video is consumed.
        while (audioQueue.size() > 0 || videoQueue.size() > 0) {
            if (audioQueue.size() > 0 && audioReady) {
                Packet packet = (Packet) audioQueue.poll();
                if (packet == null)
                    return;
                /**
                 * 设置音频流起始时间戳
                 */
                if (audioStartTime == 0) {
                    audioStartTime = packet.timestamp;
                }
                // Checked before every packet, so a limit reached during the loop stops writing at
                // the next packet.
                if (!maxLimitReached && !isRecordingOverLimit(duration)) {
                    // E.g. first audio timestamp 5000 and this packet at 5040 give pts 40.
                    long timestamp = packet.timestamp - audioStartTime;
                    writeAudioPacket(packet.array(), packet.remaining(), timestamp);
                    audioDuration++;
                } else {
                    clearQueues();
                    return;
                }
                packet.recycle();
            }

            if (videoQueue.size() > 0) {
                Packet packet = (Packet) videoQueue.poll();
                if (packet == null)
                    return;
                /**
                 * 音视频同步
                 */
                if (!audioReady) {
                    //清I帧前的数据
                    if (packet.type != 1 && !audioReady) {
                        // The polled non-key packet is already out of the queue, so returning
                        // drops every frame that comes before the first key frame.
                        ALog.d("FFmpegMuxer", "drop video frame ...waiting I frame !");
                        return;
                    }
                    // E.g. key frame at 1000 and audio heads at 900 and 960: 900 is 100 away and
                    // is dropped, and 960 is 40 away so the loop stops there.
                    int videoPts = (int) packet.timestamp;//当前关键帧时间戳
                    //音视频同步差异
                    long diff = 0;
                    //清除与关键帧时间戳相差超过50的音频包
                    while (audioQueue.size() > 0) {
                        Packet audioPacket = (Packet) audioQueue.peek();
                        diff = audioPacket.timestamp - videoPts;
                        diff = Math.abs(diff);
                        if (diff > 50) {
                            audioQueue.poll();
                            ALog.e("FFmpegMuxer", "drop audio frame ...for sync!");
                        }
                        if (diff <= 50) {
                            break;
                        }
                        if (audioQueue.size() <= 0)
                            break;
                    }
                    // Sync runs once; audio is written from now on until stop resets audioReady.
                    audioReady = true;
                }
                /**
                 * 设置视频流起始时间戳
                 */
                if (videoStartTime == 0) {
                    videoStartTime = packet.timestamp;
                }
                if (!maxLimitReached && !isRecordingOverLimit(duration)) {
                    long timestamp = packet.timestamp - videoStartTime;
                    // Type 1 marks the packet as a key frame for the muxer.
                    writeVideoPacket(packet.array(), packet.remaining(), timestamp, packet.type == 1);
                    videoDuration++;
                } else {
                    clearQueues();
                    return;
                }

                packet.recycle();
            }

        }
        try {
            // Pauses 1 ms after draining so calling this method in a loop does not spin on empty
            // queues.
            Thread.sleep(1);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    protected final void onStart() {
        // Queues are recreated here because a previous stop set them to null.
        if (audioQueue == null) {
            audioQueue = new ConcurrentLinkedQueue();
        }
        if (videoQueue == null) {
            videoQueue = new ConcurrentLinkedQueue();
        }
        // One listener serves both sources and is registered through setErrorListener; stop and
        // clearQueues clear it again.
        encoderCallback = new FFmpegFrameListener(this);
        if (hasAudioSource()) {
            audioSourceRef.setErrorListener(encoderCallback);
        }
        if (isReady()) {
            videoSourceRef.setErrorListener(encoderCallback);
        } else {
            // With no video there is no key frame to wait for, so audio is marked ready and
            // written at once.
            audioReady = true;
        }
    }

    @Override
    protected final void prepare() {
        String fileName = muxer.getFileName();
        long duration = 0;
        long fileSize = 0;
        // Short videos are bounded by duration and long videos by file size; the other limit stays
        // 0 when passed to initRecorder.
        if (muxer.getVideoType() == SPManager.VideoType.TYPE_SHORT_VIDEO) {
            duration = muxer.getMaxRecordDuration();
        } else if (muxer.getVideoType() == SPManager.VideoType.TYPE_LONG_VIDEO) {
            fileSize = muxer.getMaxFileSize();
        }

        // The recorder writes to a temporary path beside the target; stop renames it onto file
        // after the trailer is written.
        initRecorder(path + ".streampusher.tmp", fileName, fileSize, duration);

        if (isReady()) {
            // The hard-HEVC mode is set up with its VPS as extradata; other modes pass no
            // extradata. In both cases the uv line size equals the y line size.
            if (videoSource.mode == SPConfig.ENCODER_MODE_HARD_HEVC) {
                // The sixth argument is 1 only in this hard-HEVC branch, marking hardware
                // encoding.
                initVideoStream(videoSource.width, videoSource.height, videoSource.width, videoSource.width * 1,
                        videoSource.frameRate, 1, videoSource.vps, videoSource.vps.length,
                        videoSource.sps, videoSource.sps.length, videoSource.pps, videoSource.pps.length);
            } else {
                initVideoStream(videoSource.width, videoSource.height, videoSource.width, videoSource.width * 1,
                        videoSource.frameRate, 0, null, 0,
                        videoSource.sps, videoSource.sps.length, videoSource.pps, videoSource.pps.length);
            }

        }

        if (hasAudioSource()) {
            // Audio is declared only when an audio source exists, matching the listener, which
            // queues audio only then.
            initAudioStream(audioSource.sampleRate, audioSource.channels, audioSource.bitrate, 2);
        }
        // The header is written after every stream has been declared.
        writeHeader();
    }

    @Override
    public final synchronized void start() {
        // videoReady serves as the running flag, so start does nothing while already running or
        // when isSpaceSufficient fails.
        if (!videoReady && isSpaceSufficient()) {
            this.onStart();
            super.start();
            // Counters and both start timestamps are reset, so processFrame captures the next
            // packets as the new zero points.
            startTime = 0L;
            videoReady = true;
            audioDuration = 0L;
            videoDuration = 0L;
            size = 0L;
            audioStartTime = 0;
            videoStartTime = 0;
            maxLimitReached = false;
        }
    }

    @Override
    public final synchronized void stop() {
        // Runs only while recording; the listeners are detached first so no packets arrive during
        // shutdown.
        if (videoReady) {
            if (this.audioSourceRef != null) {
                this.audioSourceRef.setErrorListener(null);
            }

            if (this.videoSourceRef != null) {
                this.videoSourceRef.setErrorListener(null);
            }
            //丢弃未处理的所有音频帧
            if (!audioReady && audioQueue.size() > 0) {
                //等所有视频帧处理完毕
                if (videoQueue.size() > 0) {
                    // Polls in 20 ms steps until processFrame drains the video, since a key frame
                    // still queued may sync and release the audio; audio that is still unready
                    // afterwards is discarded.
                    while (videoQueue.size() > 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ignored) {
                    }
                    if (!audioReady) {
                        audioQueue.clear();
                        audioReady = true;
                    }
                } else {
                    audioQueue.clear();
                    audioReady = true;
                }
            }
            super.stop();
            audioReady = false;
            // Trailer before close, so the temporary file is finished before it is renamed.
            writeTrailer();
            closeRecorder();
            if (audioQueue != null) {
                audioQueue.clear();
                audioQueue = null;
            }
            if (videoQueue != null) {
                videoQueue.clear();
                videoQueue = null;
            }
            File tmpFile = new File(path + ".streampusher.tmp");
            // The rename happens only if the native side created the temporary file.
            if (tmpFile.exists()) {
                tmpFile.renameTo(file);
            }
            finishRecording();
            // Cleared last, so start can run again only after cleanup is done.
            videoReady = false;
        }
    }
}
