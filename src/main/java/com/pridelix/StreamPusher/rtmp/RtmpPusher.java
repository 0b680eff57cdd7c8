/*
 * Pushes encoded audio and video to an RTMP URL through native calls. Producers hand packets to
 * the static listener, which queues them in frameQueue and trims the backlog. A PushThread created
 * by start() connects, drains the queue through sendNextFrame and disconnects once running is
 * cleared. Call attachFrameListener before start(); otherwise producers get a null listener and
 * submitFrame forwards nothing. stop() detaches the producers, joins the thread and clears the
 * packet pool.
 */
package com.pridelix.StreamPusher.rtmp;

import android.util.Base64;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.audio.AudioBuffer;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.qos.BitRateReport;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RtmpPusher {
    private String url = "";
    private byte[] sps = null;
    private byte[] pps = null;
    VideoEncodeConfig videoSource = null;
    AudioBuffer audioSource = null;
    private FrameSource videoProducer = null;
    private FrameSource audioProducer = null;
    /**
     * Zero means no open native connection; sendNextFrame and disconnect both test it.
     */
    long rtmpHandle = 0;
    private Thread pushThread = null;
    /**
     * Volatile because the push thread and the frame listener read it while start() and stop()
     * write it on another thread.
     */
    volatile boolean running = false;
    public boolean videoEnabled = true;
    public boolean audioEnabled = true;
    private final Object lock = new Object();
    private int frameCount = 0;
    private long fpsStartTime = 0;
    private long statsStartTime = 0;
    private long videoFrameCount;
    private long byteCount;
    private long lastVideoTime;
    private long lastAudioTime;

    /**
     * Shared by every instance: the listener offers packets to it and the push thread polls them.
     */
    static Queue frameQueue = new ConcurrentLinkedQueue();
    /**
     * Set by attachFrameListener and handed to producers in start(); submitFrame forwards packets
     * only when it is non-null.
     */
    private static FrameSource.FrameCallback frameListener = null;

    // SOCK5
    public static void enableSocks5(String ip, int port, String user, String pwd)
    {
        ALog.i("RtmpPusher", "enableSocks5 ip:" + ip + ", port:" + port + ", username:"+ user + ", pwd:***");
        // The native call takes no handle, so the proxy setting is not tied to one pusher
        // instance.
        RtmpPusher.rtmpOpenSocket5(ip, port, user, pwd);
    }

    // SOCK5
    public static void disableSocks5()
    {
        ALog.i("RtmpPusher", "disableSocks5 ...");
        RtmpPusher.rtmpCloseSocket5();
    }

    /**
     * Counts only non-audio packets, since type 10 is the audio type sendNextFrame uses. Once
     * timestamps span 5000 ms or more, it divides the count by 5 and reports that as fps. For
     * example, 152 frames reaching 5100 ms report 30. The count and start time then reset to the
     * current timestamp.
     */
    synchronized void reportFps(int packetType, long timestamp) {
        if (packetType == 10) {
            return;
        }
        frameCount++;
        if (fpsStartTime == 0) {
            fpsStartTime = timestamp;
        }
        long duration = timestamp - fpsStartTime;
        if (duration >= 5 * 1000) // report the encode fps every 5 seconds
        {
            int fps = (int)(frameCount / 5);
            ALog.i("RtmpPusher", "encode fps:" + fps);
            ErrorReport r = ErrorReporter.create(5305);
            r.message = String.valueOf(fps);
            r.send();
            frameCount = 0;
            fpsStartTime = timestamp;
        }
    }

    /**
     * Accumulates bytes from both audio and video, but counts only video frames. Once 60000 ms of
     * timestamps pass, byteCount/60 gives bytes per second and videoFrameCount/60 gives fps. For
     * example, 7,500,000 bytes yield 125000. The last audio and video timestamps are also
     * reported.
     */
    final synchronized void recordStats(int packetType, long timestamp, long frameSize) {
        if (packetType == 10) {
            lastAudioTime = timestamp;
        } else {
            videoFrameCount++;
            lastVideoTime = timestamp;
        }
        if (statsStartTime == 0) {
            statsStartTime = timestamp;
        }
        byteCount += frameSize;
        if (timestamp - statsStartTime >= 60 * 1000) {
            long bitrate = byteCount / 60;
            long fps = videoFrameCount / 60;
            BitRateReport report = new BitRateReport(String.valueOf(bitrate), String.valueOf(fps), String.valueOf(lastAudioTime), String.valueOf(lastVideoTime), "0", "0");
            report.build().report();
            byteCount = 0;
            videoFrameCount = 0;
            statsStartTime = timestamp;
        }
    }
    /**
     * The push thread calls this in a loop. Returning early without a handle or without a packet
     * simply lets the loop try again.
     */
    void sendNextFrame() {
        if(rtmpHandle == 0) {
            ALog.e("RtmpPusher", "Rtmp disconnected!");
            return;
        }

        Packet packet = (Packet) frameQueue.poll();
        if (packet == null) {
            try {
                // Sleeping 1 ms on an empty queue keeps the loop from spinning at full speed.
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            return;
        }

        int result = 0;
        // If the matching config is null, nothing is sent but result stays 0. The packet then
        // counts toward the data amount and is recycled.
        if(packet.type == 10){
            if(audioSource != null){
                result = rtmpSendAudio(rtmpHandle, packet.type, audioSource.sampleRate, audioSource.channels, (int)packet.timestamp, packet.array(), packet.remaining());
            }
        }
        else {
            if(videoSource != null){
                result = rtmpSendVideo(rtmpHandle, packet.type, videoSource.width, videoSource.height, (int)packet.timestamp, packet.array(), packet.remaining());
            }
        }
        if(result < 0){
            ALog.e("RtmpPusher", "send result = " + result);
            ErrorReport r = ErrorReporter.create(3304);
            r.message = "Pushstream tranmission failed";
            r.send();
        }
        else if(result >= 0){
            PushUtils.addDataAmount(packet.remaining());
        }
        // Every polled packet is returned to the pool here, whether or not the send succeeded.
        packet.recycle();
    }

    void disconnect(){
        ALog.d("RtmpPusher", "disconnect ...");
        // Zeroing the handle after freeing it makes a second disconnect a no-op.
        if(rtmpHandle != 0){
            rtmpFree(rtmpHandle);
            rtmpHandle = 0;
        }
    }

    /**
     * The order is fixed: open the handle, configure it, send metadata, then the video header,
     * then the audio header. Headers follow metadata only when metadata succeeds.
     */
    final void connect(){
        ALog.i("RtmpPusher", "connect ...");
        rtmpHandle = rtmpInit(url);
        if(videoSource != null && videoSource.autoBitrate == true){
            // Auto bitrate is enabled only when configured. The producer is passed so native
            // code can call back into it. stop() clears that reference.
            rtmpSetAutoBitrate(rtmpHandle,videoSource.resolution.getMinBitrate(), videoSource.resolution.getMaxBitrate(), videoSource.bitrate, this.videoProducer);
        }
        if(this.videoSource != null) {
            rtmpSetVidoeType(rtmpHandle, this.videoSource.mode == SPConfig.ENCODER_MODE_HARD_HEVC ? 1 : 0);
        }
        // Drop time and cache size are passed to native code as fixed values.
        int SEND_DROP_TIME = 2000;
        rtmpSetDropTime(rtmpHandle, SEND_DROP_TIME);
        int MAX_CACHE_SIZE = 50;
        rtmpSetMaxMemory(rtmpHandle,MAX_CACHE_SIZE);
        //send metadata
        int result = rtmpSendMetaData(rtmpHandle,
                videoSource == null ? 0 : videoSource.width,
                videoSource == null ? 0 : videoSource.height,
                videoSource == null ? 0 : videoSource.frameRate,
                videoSource == null ? 0 : videoSource.bitrate / 1024,
                this.audioSource == null ? 0: this.audioSource.sampleRate,
                this.audioSource == null ? 0: this.audioSource.channels,
                this.audioSource == null ? 0 : this.audioSource.bitrate / 1024);
        ALog.i("RtmpPusher", "rtmpSendMetaData result " + result);
        // On metadata failure, it returns before any header is sent, and the handle stays open
        // until disconnect.
        if(result < 0){
            ErrorReport stopPush = ErrorReportFactory.create(5000);
            stopPush.data = false;
            stopPush.send();

            ErrorReport r = ErrorReporter.create(3305);
            r.message = "Pushstream send meta data failed";
            r.send();
            return;
        }
        //send video header
        if(this.videoProducer != null && this.videoSource != null) {
            // SPS and PPS captured by submitFrame take priority over those in the encode config.
            // The VPS, which only the config supplies, is optional.
            byte[] sps = this.sps != null ? this.sps : this.videoSource.sps;
            byte[] pps = this.pps != null ? this.pps : this.videoSource.pps;
            byte[] vps = this.videoSource.vps;
            if (sps != null && pps != null) {
                if(vps != null){
                    result = rtmpSendVideoHeader(rtmpHandle, sps, sps.length, pps, pps.length, vps, vps.length);
                }
                else{
                    result = rtmpSendVideoHeader(rtmpHandle, sps, sps.length, pps, pps.length, null, 0);
                }
                PushUtils.addDataAmount(sps.length + pps.length);
                ALog.i("RtmpPusher", "rtmpSendVideoHeader result " + result);
            } else {
                ALog.e("RtmpPusher", "sps or pps invalid");
                // With no audio to fall back on, the push is reported as stopped. Otherwise video
                // is dropped and the session reconnects to push audio only.
                if(this.audioProducer == null) {
                    ErrorReport stopPush = ErrorReportFactory.create(5000);
                    stopPush.data = false;
                    stopPush.send();

                    ErrorReport r = ErrorReporter.create(3305);
                    r.message = "There is no audio , but sps or pps invalid,stop push.";
                    r.send();
                }else{
                    ErrorReport r = ErrorReporter.create(3345);
                    r.message = "sps or pps invalid";
                    r.send();
                    videoProducer = null;
                    videoSource = null;
                    ALog.e("RtmpPusher", "There is no video  , reconect try to send audio only");
                    // The current handle is freed before the recursion calls rtmpInit again.
                    // Control then returns here and falls through to the audio-header step.
                    disconnect();
                    connect();
                }
            }
        }
        //send audio header
        if(this.audioProducer != null && this.audioSource != null) {
            result = rtmpSendAccHeader(rtmpHandle, this.audioSource.sampleRate, this.audioSource.channels);
            ALog.i("RtmpPusher", "rtmpSendAccHeader result " + result);
        }
    }

    /**
     * Every per-connection native call below takes the handle returned by rtmpInit.
     */
    private native static void rtmpOpenSocket5(String ip, int port, String user, String pwd);
    private native static void rtmpCloseSocket5();
    private native long rtmpInit(String url); // The native method returns the native handle
    private native void rtmpSetDropTime(long rtmpHandle, int t);
    private native void rtmpSetMaxMemory(long rtmpHandle, int maxMemory);
    private native void rtmpSetVidoeType(long rtmpHandle, int videotype);
    final native void rtmpFree(long rtmpHandle);
    private native int rtmpSendMetaData(long rtmpHandle,
                                        int width, int height, int videoFrameRate, int videoBitRate,
                                        int sampleRate, int channelCount, int audioBitRate);
    private native int rtmpSendVideoHeader(long rtmpHandle, byte[] sps, int spsLen, byte[] pps, int ppsLen, byte[] vps, int vpsLen);
    private native int rtmpSendAccHeader(long rtmpHandle, int sampleRate, int channelCount);
    private native void rtmpSetAutoBitrate(long rtmpHandle, int minBitrate, int maxBitrate, int initBitrate,FrameSource v);
    final native int rtmpSendVideo(long rtmpHandle, int type, int width, int height, int dts_ms, byte[] data, int size);
    final native int rtmpSendAudio(long rtmpHandle, int type, int sampleRate, int channelCount, int dts_ms, byte[] data, int size);
    public final RtmpPusher setAudioSource(FrameSource source, AudioBuffer config){
        this.audioProducer = source;
        this.audioSource = config;
        return this;
    }
    public final RtmpPusher setVideoSource(FrameSource source, VideoEncodeConfig config){
        this.videoProducer = source;
        this.videoSource = config;
        return this;
    }
    /**
     * A source counts only when both its producer and its config are set.
     */
    public final boolean hasVideoSource(){
        return this.videoProducer != null && this.videoSource != null;
    }
    public final boolean hasAudioSource(){
        return this.audioProducer != null && this.audioSource != null;
    }
    public final RtmpPusher setUrl(String url){
        this.url = url;
        return this;
    }

    /**
     * Strips leading SPS and PPS units from an encoded frame and stores them for the video header.
     * It then forwards the rest to the listener. It returns true in every case.
     */
    public final boolean submitFrame(Packet packet) {
        int offset = 4;
        byte[] buf = packet.array();
        int end = packet.getReadPos() + packet.remaining();
        // Parsing runs only on packets of at least 128 bytes that start, at array index 0, with
        // the four-byte start code 00 00 00 01. The NAL type is the low five bits of the next
        // byte, and 7 is an H.264 SPS.
        if (packet.remaining() >= 128 && buf[0] == 0x00 && buf[1] == 0x00 && buf[2] == 0x00 && buf[3] == 0x01) {
            int nalType =0x1f & buf[4];

            if (nalType == 7) {
                // find the start code that follows the sps
                for (; offset + 3 < end && (buf[offset] != 0x00 || buf[offset+1] != 0x00 || buf[offset+2] != 0x00 || buf[offset+3] != 0x01); ++offset) {
                }
                // If no later start code fits before end, the SPS runs to end.
                if (offset + 3 >= end) {
                    offset = end;
                }

                // The stored SPS keeps its leading start code. For example, a next start code at
                // index 20 gives a 20-byte SPS and moves the read position to 20.
                sps = new byte[offset];
                System.arraycopy(buf,0,sps,0, offset);
                ALog.i("RtmpPusher", "input sps " + Base64.encodeToString(sps,0,sps.length,Base64.NO_WRAP));
                packet.setReadPos(offset);
            } else {
                // Without an SPS, the PPS check starts at index 0.
                offset = 0;
            }

            /* parse pps */
            nalType = offset + 4 < end ? 0x1f & buf[offset + 4] : 0;

            // Type 8 is a PPS, cut from offset up to the next start code. With an SPS ending at 20
            // and the next code at 28, the PPS is 8 bytes and reading resumes at 28.
            if(nalType == 8){
                int nextStart;
                // find the start code that follows the pps
                for (nextStart = offset + 4; nextStart + 3 < end && (buf[nextStart] != 0x00 || buf[nextStart + 1] != 0x00 || buf[nextStart + 2] != 0x00 || buf[nextStart + 3] != 0x01); ++nextStart) {
                }
                if (nextStart + 3 >= end) {
                    nextStart = end;
                }

                pps = new byte[nextStart - offset];
                System.arraycopy(buf, offset, pps,0, nextStart - offset);
                ALog.i("RtmpPusher", "input pps " + Base64.encodeToString(pps,0,pps.length,Base64.NO_WRAP));
                packet.setReadPos(nextStart);
            }
        }
        // Every packet reaching here gets type 0; only the copy made below for a stripped packet
        // becomes type 1.
        packet.type = 0;

        // When parameter sets were removed, the remaining bytes are copied into a new pooled
        // packet, and that copy is forwarded instead of the original.
        if (packet.getReadPos() > 0) {
            Packet p = Packet.obtainPacket(packet.remaining());
            System.arraycopy(packet.array(), packet.getReadPos(), p.array(), p.getReadPos(), packet.remaining());
            p.setWritePos(packet.remaining());
            p.type = 1;
            packet = p;
        }

        if (frameListener != null) {
            // The timestamp is replaced by the elapsed clock plus a fixed 180, overriding whatever
            // the caller set.
            packet.timestamp = FrameSource.getElapsedMillis() + 180;
            frameListener.onFrame(packet);
        }
        return true;
    }

    public final RtmpPusher attachFrameListener() {
        frameListener = new PusherFrameListener(this);
        return this;
    }
    public final boolean isVideoEnabled(){
        return this.videoEnabled;
    }
    public final boolean isAudioEnabled(){
        return this.audioEnabled;
    }
    /**
     * Does nothing if a push thread already exists. It refuses to start, and reports why, when
     * neither producer is set.
     */
    public final synchronized void start(){
        ALog.i("RtmpPusher", "start ...");
        synchronized (lock) {
            if (pushThread != null) {
                return;
            }

            if (videoProducer == null && audioProducer == null) {
                ALog.e("RtmpPusher", "There is neither video nor audio , no need start push.");
                ErrorReport r = ErrorReporter.create(3305);
                r.message = "There is neither video nor audio , start push failed.";
                r.send();
                return;
            }

            running = true;
            pushThread = new PushThread(this);
            pushThread.start();
        }

        // Counters reset and producers are attached only after the thread has started, so frames
        // arrive only while running is true.
        frameCount = 0;
        fpsStartTime = 0;
        if(this.videoProducer != null)
            this.videoProducer.setFrameListener(frameListener);
        if(this.audioProducer != null)
            this.audioProducer.setFrameListener(frameListener);

    }
    /**
     * Producers are detached first so that no new packets are queued while the thread winds down.
     */
    public final synchronized void stop(){
        ALog.i("RtmpPusher", "stop ...");
        if(this.videoProducer != null)
            this.videoProducer.setFrameListener(null);
        if(this.audioProducer != null)
            this.audioProducer.setFrameListener(null);

        if(videoSource != null && videoSource.autoBitrate == true){
            rtmpSetAutoBitrate(rtmpHandle, videoSource.resolution.getMinBitrate(), videoSource.resolution.getMaxBitrate(),videoSource.bitrate, null);
        }

        synchronized (lock) {
            if (pushThread != null) {
                // Clearing running ends the send loop. join waits for PushThread to disconnect and
                // clear the queue before the pool is cleared below.
                running = false;
                pushThread.interrupt();
                try {
                    pushThread.join();
                } catch (InterruptedException e) {
                }
                pushThread = null;
            }
        }

        Packet.clearPool();
    }
}
