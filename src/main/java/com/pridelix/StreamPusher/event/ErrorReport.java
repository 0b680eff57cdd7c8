package com.pridelix.StreamPusher.event;

import java.util.HashMap;
import java.util.Map;

/**
 * One report on the SDK's event bus: a code, an optional message and payload, and the name of the
 * factory that made it, which picks the handlers that receive it.
 */
public final class ErrorReport {
    /**
     * Last send time of each code that was sent with an interval, for withInterval.
     */
    private static final Map<Integer, Long> lastSent = new HashMap<Integer, Long>();

    /**
     * EventBus.post compares this with each handler's target.
     */
    final String target;
    public final int code;
    public String message;
    public Object data;
    /**
     * Read by EventHandler.deliver. 0 means right away.
     */
    long delayMs = 0;
    private long intervalMs = 0;

    ErrorReport(String target, int code) {
        this.target = target;
        this.code = code;
    }

    /**
     * Sends at most one report of this code per interval; a report inside the interval of the
     * previous one is dropped by send.
     */
    public ErrorReport withInterval(long ms) {
        this.intervalMs = ms;
        return this;
    }

    /**
     * Handlers receive the report this many milliseconds after send.
     */
    public ErrorReport setDelay(long ms) {
        this.delayMs = ms;
        return this;
    }

    /**
     * Hands the report to the handlers registered for its factory; false when it was dropped by
     * its interval or no handler is registered.
     */
    public boolean send() {
        // Without an interval, nothing is checked or recorded.
        if (intervalMs > 0) {
            long now = System.currentTimeMillis();
            synchronized (lastSent) {
                // Keyed by code alone, so reports of the same code from different factories share
                // one interval.
                Long last = lastSent.get(code);
                if (last != null && now - last < intervalMs) {
                    return false;
                }
                // Recorded before posting, so a report no handler took still starts the interval.
                // With 1000 ms: sent at 0, dropped at 500, sent again at 1000.
                lastSent.put(code, now);
            }
        }
        // Every handler gets this same object, so delayed handlers see message and data as they
        // are when they run.
        return EventBus.getInstance().post(this);
    }

    @Override
    public String toString() {
        return target + "(" + code + ", " + message + ", " + data + ")";
    }
}
