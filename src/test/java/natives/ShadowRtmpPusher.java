/*
 * Stand-in for librtmp's push side (RtmpPusher's natives), which is device and network code: a
 * plain pusher with no network. A handle is a number; metadata, headers and frames are taken and
 * counted as sent, nothing leaves the machine, and no connection event is raised.
 */
package natives;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.rtmp.RtmpPusher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

@Implements(RtmpPusher.class)
public class ShadowRtmpPusher {
    /**
     * The counter is static and atomic, so handles are unique across pushers and threads, starting
     * at 1 and never 0.
     */
    private static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected static void rtmpOpenSocket5(String ip, int port, String user, String pwd) {
    }

    @Implementation
    protected static void rtmpCloseSocket5() {
    }

    @Implementation
    protected long rtmpInit(String url) {
        return handles.incrementAndGet();
    }

    @Implementation
    protected void rtmpSetDropTime(long handle, int ms) {
    }

    @Implementation
    protected void rtmpSetMaxMemory(long handle, int mb) {
    }

    @Implementation
    protected void rtmpSetVidoeType(long handle, int type) {
    }

    @Implementation
    protected void rtmpFree(long handle) {
    }

    @Implementation
    protected int rtmpSendMetaData(long handle, int width, int height, int fps, int videoKbps, int sampleRate,
                                   int channels, int audioKbps) {
        return 0;
    }

    @Implementation
    protected int rtmpSendVideoHeader(long handle, byte[] sps, int spsLen, byte[] pps, int ppsLen, byte[] vps, int vpsLen) {
        // The header counts as sent in full: the sum of its parts' lengths.
        return spsLen + ppsLen + vpsLen;
    }

    @Implementation
    protected int rtmpSendAccHeader(long handle, int sampleRate, int channels) {
        // The audio header always counts as two bytes sent.
        return 2;
    }

    @Implementation
    protected void rtmpSetAutoBitrate(long handle, int min, int max, int init, FrameSource source) {
    }

    @Implementation
    protected int rtmpSendVideo(long handle, int type, int width, int height, int dtsMs, byte[] data, int size) {
        // Only handle 0 fails. rtmpInit never returns 0, so frames sent under an opened handle
        // always count as sent whole.
        return handle == 0 ? -1 : size;
    }

    @Implementation
    protected int rtmpSendAudio(long handle, int type, int sampleRate, int channels, int dtsMs, byte[] data, int size) {
        return handle == 0 ? -1 : size;
    }
}
