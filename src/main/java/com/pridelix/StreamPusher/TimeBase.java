/*
 * Holds a settable timestamp, and setTimestamp returns this for chaining. Calling the empty
 * initialize() forces the class to load. Loading runs the static block, which builds an
 * ExternalClock whose last time starts as NaN.
 */
package com.pridelix.StreamPusher;

import android.os.SystemClock;

public abstract class TimeBase {
    private long timestamp;

    public static void initialize() {
    }

    public final TimeBase setTimestamp(long pTimestamp) {
        this.timestamp = pTimestamp;
        return this;
    }


    public static final class ExternalClock {
        private double lastTimeSec;

        public ExternalClock(String pSyncKey) {
            synchronized (this) {
                SystemClock.elapsedRealtime();
                this.lastTimeSec = Double.NaN;
            }
        }
    }

    static {
        new ExternalClock("external");
        SystemClock.elapsedRealtime();
    }
}
