/*
 * Callback contract for filter stages: packets, end signals and format data.
 */
package com.pridelix.StreamPusher.audio.filter;

public abstract class FilterSink {

    public abstract void onPacket(Object data);
    public abstract void onEnd(boolean outside);
    public abstract void onData(Object data);
}
