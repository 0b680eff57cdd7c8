/*
 * Writes frames from the video processor into a GIF file through native calls. GIFFrameListener,
 * installed as the processor's secondary listener in onStart, fills frameQueue, and processFrame
 * drains it, stopping once getElapsedMillis passes the limit. prepare opens the recorder and
 * writes the header only when video is ready, and stop writes the trailer and closes the recorder
 * under the same condition.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.BaseMuxer;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReportFactory;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GIFMuxer extends BaseMuxer {
    Queue frameQueue = new ConcurrentLinkedQueue();

    public GIFMuxer(String path) {
        // The extension is appended before the path reaches the base class.
        super(path + ".gif");
    }

    private native void initRecorder(String filePath, int width, int height, int lineSize);

    private native void writeHeader();

    private native void writePacket(byte[] data, int dataLength);

    private native void writeTrailer();

    private native void closeRecorder();

    @Override
    protected final void processFrame() {
        while (!frameQueue.isEmpty()) {
            Packet packet = (Packet) frameQueue.poll();
            if (packet != null) {
                // Elapsed time, not the packet timestamp, is checked and stored as duration, so
                // duration tracks the last written frame.
                long timestamp = this.getElapsedMillis();
                if (!isRecordingOverLimit(timestamp)) {
                    duration = timestamp;
                    writePacket(packet.array(), packet.remaining());
                    this.videoDuration++;
                } else {
                    // Calling stop here detaches the listener, writes the trailer and discards any
                    // frames still queued.
                    stop();
                    return;
                }

                packet.recycle();
            } else {
                return;
            }
        }
        try {
            Thread.sleep(1);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    protected final void onStart() {
        // Recreated here because stop sets it to null.
        if (frameQueue == null) {
            frameQueue = new ConcurrentLinkedQueue();
        }
        frameListener = new GIFFrameListener(this);
        if (isReady()) {
            processor.setSecondaryListener(frameListener);
        }
    }

    @Override
    protected final void prepare() {
        if (isReady()) {
            initRecorder(path, videoSource.width, videoSource.height, videoSource.width);
            writeHeader();
        }
    }

    @Override
    public final synchronized void start() {
        if (!videoReady) {
            onStart();
            super.start();
            startTime = 0L;
            videoReady = true;
            duration = 0L;
            videoDuration = 0L;
            size = 0L;
            // Without video, recording still starts and the listener is not installed, but an
            // error report is sent.
            if (!isReady()) {
                ErrorReport report = ErrorReportFactory.create(1110);
                report.message = "Record failed, no video data";
                report.send();
            }
        }
    }

    @Override
    public final synchronized void stop() {
        if (videoReady) {
            if (processor != null) {
                processor.setSecondaryListener(null);
            }
            super.stop();
            // Mirrors prepare, which opened the recorder only when video was ready.
            if (isReady()) {
                writeTrailer();
                closeRecorder();
            }
            if (frameQueue != null) {
                frameQueue.clear();
                frameQueue = null;
            }
            finishRecording();
            videoReady = false;
        }
    }
}
