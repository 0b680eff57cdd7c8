/*
 * Opens a native play handle for its URL on reset and frees it on pause. While the handle is open,
 * the instance is registered in a static map keyed by that handle. The constructor ignores its
 * arguments, and getDuration always returns 0.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.VideoProcessor;
import com.pridelix.StreamPusher.audio.AudioBuffer;
import com.pridelix.StreamPusher.video.VideoEncodeConfig;

import java.util.HashMap;
import java.util.Map;

public class RtmpSource extends VideoProcessor {
    private static Map sourcesByHandle = new HashMap();
    private String url = "";
    private long handle = 0;
    private long startTime = 0;
    private long endTime = 0;

    private native long rtmpPlayInit(String url);
    private native void rtmpPlayFree(long rtmpHandle);
    public RtmpSource(VideoEncodeConfig video,AudioBuffer audio){
    }
    public final RtmpSource setUrl(String url){
        this.url = url;
        return this;
    }

    public final long getDuration() {
        return 0;
    }

    @Override
    public final synchronized void reset() {
        // Opens only when no handle is held and the URL is non-empty, so repeated resets keep the
        // same handle.
        if (handle == 0 && url != null && !url.isEmpty()) {
            handle = rtmpPlayInit(url);
            synchronized (sourcesByHandle) {
                sourcesByHandle.put(handle, this);
            }
        }
    }

    @Override
    public final synchronized void pause() {
        if (handle != 0) {
            // The map entry is removed before the handle is freed, and the handle is then zeroed
            // so a later reset can reopen.
            synchronized (sourcesByHandle) {
                sourcesByHandle.remove(handle);
            }
            rtmpPlayFree(handle);
            handle = 0;
        }
    }
}
