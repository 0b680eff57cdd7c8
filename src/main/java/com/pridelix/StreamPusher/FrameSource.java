/*
 * Base for sources that produce frames on a background thread. start creates an EncoderThread for
 * this source and stop ends it, both under a private lock, while subclasses supply encodeLoop and
 * processNext. Listeners and the input are set through synchronized setters that return this for
 * chaining, and a shared static clock counts milliseconds from the first getElapsedMillis call.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public abstract class FrameSource {
    /**
     * Microsecond base for getElapsedMillis; 0 means it is not yet set, so the next call takes the
     * current time.
     */
    private static long baseTimeUs = 0L;

    protected static boolean loggingEnabled = false;
    protected FrameCallback frameListener;
    protected FrameCallback errorListener;
    protected double lastTimestamp;
    protected boolean started;
    /**
     * Set by requestBitrateUpdate; the encode loop gives the codec the new bitrate and clears it.
     */
    protected volatile boolean bitrateChanged = false;
    /**
     * Milliseconds between frames at the configured frame rate.
     */
    protected double frameInterval = 0.0D;
    private Thread thread;
    volatile boolean running;
    protected VideoProcessor input;
    protected String threadName;
    private final Object lock;

    public static abstract interface FrameCallback
    {
        public abstract void onFrame(Packet packet);
    }

    public static void enableLogging()
    {
        loggingEnabled = true;
    }

    public static void resetTimeBase()
    {
        baseTimeUs = 0L;
    }

    public final synchronized FrameSource setFrameListener(FrameCallback listener)
    {
        this.frameListener = listener;
        return this;
    }

    public final synchronized FrameSource setInput(VideoProcessor input)
    {
        this.input = input;
        return this;
    }

    public abstract boolean processNext();

    public final synchronized FrameSource setErrorListener(FrameCallback callback)
    {
        this.errorListener = callback;
        return this;
    }

    public void start()
    {
        ALog.d("Encoder", "start ..." + this);
        synchronized (this.lock)
        {
            // A second start while a thread exists returns without change, so one source runs at
            // most one encoder thread.
            if (this.thread != null) {
                return;
            }
            this.started = true;
            this.running = true;
            this.thread = new EncoderThread(this, this.threadName);
            this.thread.start();
        }
        ALog.d("Encoder", "start done " + this);
    }

    public void stop()
    {
        ALog.d("Encoder", "stop ... " + this);
        synchronized (this.lock)
        {
            if (this.thread != null) {
                // running is cleared and the thread interrupted before join, so a loop that checks
                // running, or that waits in an interruptible call, can end and let join return.
                this.running = false;
                this.thread.interrupt();
                try
                {
                    this.thread.join();
                } catch (InterruptedException localInterruptedException) {
                }
                // Clearing the thread lets a later start create a new one.
                this.thread = null;
            }
        }
        ALog.d("Encoder", "stop done " + this);
    }

    public static synchronized long getElapsedMillis() {
        if (baseTimeUs == 0L) {
            baseTimeUs = System.nanoTime() / 1000L;
        }
        // nanoTime is turned into microseconds, the base is subtracted, and the difference is
        // divided into milliseconds. A base of 5,000,000 us and a current time of 5,250,000 us
        // give 250.
        return (System.nanoTime() / 1000L - baseTimeUs) / 1000L;
    }

    protected abstract void encodeLoop();

    public FrameSource() {
        this.lastTimestamp = 0.0D;

        // started begins true here and start sets it true again; running stays false until start.
        this.started = true;

        this.thread = null;
        this.running = false;

        this.input = null;

        this.threadName = "Encoder";

        this.lock = new Object();
    }

    protected void onBitrateChange(int targetBitrate)
    {
        // Sends the new target bitrate as the message of report code 5308, so a target of 800000
        // goes out as the text "800000".
        ErrorReport errReport = ErrorReporter.create(5308);
        errReport.message = String.valueOf(targetBitrate);
        errReport.send();

    }

    protected final void requestBitrateUpdate() {
        this.bitrateChanged = true;
    }

    protected void onStart() {
    }

    protected void onStop() {
    }
}
