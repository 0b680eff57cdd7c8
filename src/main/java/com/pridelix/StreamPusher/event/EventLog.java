package com.pridelix.StreamPusher.event;

/**
 * The last event ids the manager handled, newest last, kept for diagnosis.
 */
public final class EventLog {
    private static final int SIZE = 32;
    private static final int[] ids = new int[SIZE];
    private static int count = 0;

    private EventLog() {
    }

    public static synchronized void record(int id) {
        // Slot count % SIZE holds the newest id, so the 33rd record overwrites the first.
        ids[count % SIZE] = id;
        count++;
    }
}
