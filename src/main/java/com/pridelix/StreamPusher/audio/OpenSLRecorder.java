/*
 * Records microphone audio through native recorder functions: reset checks the RECORD_AUDIO
 * permission, then inits and starts the recorder, and pause stops it. Native code delivers audio
 * by calling the static onData, which copies the bytes into a pooled Packet for the listener. The
 * listener is static, so all instances share whichever one was set last.
 */
package com.pridelix.StreamPusher.audio;

import android.Manifest;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.nio.ByteBuffer;

public class OpenSLRecorder extends VideoProcessor {
    private static FrameListener listener = null;
    private volatile boolean running = false;

    private static native boolean initRecorder();

    private static native boolean startRecorder();

    private static native boolean stopRecorder();

    public OpenSLRecorder() {
        new Object();
        new Object();
    }

    /**
     * Copies i bytes from the buffer's position into a packet of capacity bucketIndex(i); with no
     * listener the packet is not passed on.
     */
    public static void onData(ByteBuffer byteBuffer, int i) {
        Packet packet = Packet.obtainPacket(i);
        packet.setWritePos(i);
        byteBuffer.get(packet.array(), 0, i);
        if (listener != null) {
            listener.onFrame(packet);
        }
    }

    @Override
    public final void setPrimaryListener(FrameListener frameListener) {
        // Writes under the inherited lock, but onData reads the field without it.
        synchronized (lock) {
            listener = frameListener;
        }
    }

    @Override
    public final void reset() {
        ALog.d("OpenSLRecorder", "start ...");
        // Without the permission this stops here with an error report, before the native recorder is touched.
        if (PermissionChecker.checkCallingOrSelfPermission(StreamPusherManager.appContext, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
            ErrorReport report = ErrorReporter.create(3372);
            report.message = "Without permission to open mic !";
            report.send();
            return;
        }
        // A failed native init is reported as error 3372 and the recorder is not started.
        if (!initRecorder()) {
            ErrorReport report = ErrorReporter.create(3372);
            report.message = "Mic authority error";
            report.send();
            return;
        }
        startRecorder();
    }

    @Override
    public final void pause() {
        ALog.d("OpenSLRecorder", "stop ... ");
        stopRecorder();
    }
}
