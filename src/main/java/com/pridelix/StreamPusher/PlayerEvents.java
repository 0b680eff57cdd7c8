/*
 * Holds decoder-side state: a VideoProcessor, two concurrent queues and a private lock. stop
 * empties both queues.
 */
package com.pridelix.StreamPusher;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PlayerEvents {
    private Thread thread = null;

    private volatile boolean running = false;

    protected VideoProcessor decoder = null;

    private final Object lock = new Object();

    private Queue inputQueue = new ConcurrentLinkedQueue();
    private Queue outputQueue = new ConcurrentLinkedQueue();

    public static abstract interface PlayerCallback
    {
        public abstract void onVideoStart(int width, int height);

        public abstract void onAudioStart(int bitRate, int sampleRate);
    }

    public void stop()
    {

        ALog.d("Decoder", "stop ... " + this);
        // The empty synchronized block returns only once no other thread holds the lock; after
        // that, the output queue is cleared before the input queue.
        synchronized (this.lock)
        {
        }
        this.outputQueue.clear();
        this.inputQueue.clear();
        ALog.d("Decoder", "stop done " + this);
    }
}
