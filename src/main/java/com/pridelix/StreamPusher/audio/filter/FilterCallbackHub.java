/*
 * Fans format, packet and end signals out to registered sinks, and remembers the last format so
 * sinks added later still get it.
 */
package com.pridelix.StreamPusher.audio.filter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FilterCallbackHub {

    private List listeners = new LinkedList();
    private Object current;
    public final void addListener(FilterSink listener) {
        // Duplicate sinks are ignored, and a new sink receives the last dispatched format at once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);

            if (current != null) {
                listener.onData(current);
            }
        }
    }

    public final void dispatchData(Object data) {
        Iterator entries = listeners.iterator();
        // Stored before the loop so addListener can replay it.
        current = data;
        while (entries.hasNext()) {
            FilterSink listener = (FilterSink) entries.next();
            listener.onData(data);
        }
    }

    public final void dispatchEnd(boolean outside) {
        Iterator entries = listeners.iterator();
        while (entries.hasNext()) {
            FilterSink listener = (FilterSink) entries.next();
            listener.onEnd(true);
        }
        // After an end the hub has no listeners, and they must be added again.
        listeners.clear();
    }

    public final void dispatchPacket(Object data) {
        Iterator entries = listeners.iterator();
        while (entries.hasNext()) {
            FilterSink listener = (FilterSink) entries.next();
            listener.onPacket(data);
        }
    }
}
