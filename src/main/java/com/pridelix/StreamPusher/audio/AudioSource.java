/*
 * Captures microphone audio with AudioRecord as mono 16-bit PCM on its own AudioSourceThread, and
 * hands each filled 2048-byte block to the primary listener as a pooled packet. reset opens the
 * recorder, after checking the RECORD_AUDIO permission and the recorder state, and starts the
 * thread once. pause clears running, interrupts and joins the thread, then stops and releases the
 * recorder and turns off any effects. stateLock guards recorder and effects, threadLock guards the
 * thread, and running is volatile so the thread sees the stop. Open failures are reported as error
 * 3372 and read failures as 3371.
 */
package com.pridelix.StreamPusher.audio;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.AudioEffector;

public final class AudioSource extends VideoProcessor {
    private AudioBuffer config = null;
    private AudioEffector effects = null;
    /**
     * Null until openRecorder succeeds and again after pause; readAudio sleeps while it is null.
     */
    AudioRecord recorder = null;
    /**
     * Bytes of buffer filled so far for the current block, from 0 to bufferSize.
     */
    int filledBytes = 0;
    int bufferSize = 2048;
    byte[] buffer = null;
    private final Object stateLock = new Object();
    private final Object threadLock = new Object();
    private Thread thread = null;
    volatile boolean running = false;
    private boolean initialized = false;

    public AudioSource(AudioBuffer audioBuffer) {
        this.config = audioBuffer;
    }

    // One read step of the capture thread; a full buffer is handed to the listener.
    static void readAudio(AudioSource source) {
        // Sleeps 10 ms while no recorder is open so the thread's loop does not spin; an interrupt
        // from pause just ends the sleep early.
        if (source.recorder == null) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        } else {
            // Asks only for the room left in the block, so filledBytes never passes bufferSize and
            // one block may take several reads.
            int read = source.recorder.read(source.buffer, source.filledBytes, source.bufferSize - source.filledBytes);
            // Negative values are AudioRecord error codes; they are reported and followed by a
            // 10 ms pause.
            if (read >= 0) {
                // A zero read sends error 3371 with a 20000 ms interval and adds nothing to the
                // block.
                if (read == 0) {
                    ErrorReport report = ErrorReporter.create(3371);
                    report.message = "Mic may be using by other app";
                    report.withInterval(20000L).send();
                }
                source.filledBytes = read + source.filledBytes;
                // Example: reads of 1024 and 1024 bytes make 2048, so the block is emitted and
                // filling restarts at 0; with no listener the block is discarded.
                if (source.filledBytes >= source.bufferSize) {
                    source.filledBytes = 0;
                    if (source.primaryListener != null) {
                        PacketPool packet = PacketPool.obtainPooled(source.bufferSize);
                        // putBytes copies all 2048 bytes into a packet of capacity 3072, so buffer
                        // can be refilled at once.
                        packet.putBytes(source.buffer);
                        source.primaryListener.onFrame(packet);
                    }
                }
            } else {
                ALog.e("AudioSource", "An error occured with the AudioRecord API !");
                ErrorReport report = ErrorReporter.create(3371);
                report.message = "Mic launch failed";
                report.withInterval(5000L).send();
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private boolean openRecorder() {
        synchronized (this.stateLock) {
            // Already open, so the existing recorder is kept.
            if (this.recorder != null) {
                return true;
            } else if (PermissionChecker.checkCallingOrSelfPermission(StreamPusherManager.appContext, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
                ALog.e("AudioSource", "Without permission to open mic !");
                ErrorReport report = ErrorReporter.create(3372);
                report.message = "Without permission to open mic !";
                report.send();
                return false;
            } else {
                // Twice the platform minimum, for mono 16-bit PCM.
                int minBufferSize = AudioRecord.getMinBufferSize(this.config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                // The capture block stays bufferSize (2048) bytes, apart from the recorder's own
                // buffer size.
                this.buffer = new byte[this.bufferSize];
                try {
                    ALog.d("AudioSource", "sample_rate: " + this.config.sampleRate);
                    // The value from getMode() is used as the AudioRecord input source unless it
                    // is replaced below.
                    int mode = getMode();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && isMirrored()) {
                        // The voice-communication source is used only on API 16 and above.
                        mode = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                    }
                    // If getMinBufferSize returns a negative error code, the size passed here is
                    // negative and the AudioRecord constructor throws, which lands in the catch
                    // below.
                    this.recorder = new AudioRecord(mode, this.config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    // Any state other than initialized is released and reported as a failure.
                    if (this.recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        this.recorder.release();
                        this.recorder = null;
                        ErrorReport report = ErrorReporter.create(3372);
                        report.message = "Mic authority error";
                        report.send();
                        return false;
                    }
                } catch (Exception e) {
                    ALog.e("AudioSource", "Exception: ", e);
                    // recorder is cleared so the next reset tries to open it again.
                    this.recorder = null;
                    ErrorReport report = ErrorReporter.create(3372);
                    report.message = "Mic launch failed";
                    report.withInterval(5000L).send();
                    return false;
                }
                this.recorder.startRecording();
                // Echo cancellation, noise suppression and gain control are added only in the same
                // case as the voice-communication source.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && isMirrored()) {
                    // The effects attach to this recorder's audio session.
                    this.effects = new AudioEffector(this.recorder.getAudioSessionId());
                    this.effects.enableAEC().enableNS().enableAGC();
                }
                return true;
            }
        }
    }

    /**
     * Opens the recorder first; on failure no thread starts and super.reset() is skipped, as it
     * also is when a thread already runs.
     */
    @Override
    public final void reset() {
        ALog.d("AudioSource", "start ...");
        if (!openRecorder()) {
            ALog.e("AudioSource", "create AudioRecord Failed,no need to start AudioSource thread.");
            return;
        }
        ALog.d("AudioSource", "start ..." + this);
        synchronized (this.threadLock) {
            if (this.thread != null) {
                return;
            }
            // Set before start so the new thread's loop does not exit at once.
            this.running = true;
            this.thread = new AudioSourceThread(this, "AudioSource");
            this.thread.start();
        }
        ALog.d("AudioSource", "start done " + this);
        super.reset();
    }

    @Override
    public final void pause() {
        super.pause();
        ALog.d("AudioSource", "stop ... " + this);
        // The thread is joined before the recorder is released, so readAudio cannot read from a
        // released recorder.
        synchronized (this.threadLock) {
            if (this.thread != null) {
                this.running = false;
                // The interrupt ends a 10 ms sleep in readAudio early, and the loop then sees
                // running is false.
                this.thread.interrupt();
                try {
                    this.thread.join();
                } catch (InterruptedException e) {
                }
                // The reference is cleared even if join was interrupted, so a later reset can
                // start a new thread.
                this.thread = null;
            }
        }
        ALog.d("AudioSource", "stop done " + this);
        synchronized (this.stateLock) {
            if (this.recorder != null) {
                // Stops only while recording.
                if (this.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    this.recorder.stop();
                }
                this.recorder.release();
                this.recorder = null;
            }
            if (this.effects != null) {
                // All three effects are turned off before the reference is dropped.
                this.effects.disableAEC().disableNS().disableAGC();
                this.effects = null;
            }
        }
    }
}
