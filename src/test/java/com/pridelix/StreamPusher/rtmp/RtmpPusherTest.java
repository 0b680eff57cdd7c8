/*
 * Builds one H.264 access unit from three byte arrays, pushes it through RtmpPusher.submitFrame
 * and checks what lands on the static frame queue. The expected packet has type 1, and its
 * readable bytes are exactly the idr array, the two leading arrays having been taken off.
 */
package com.pridelix.StreamPusher.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pridelix.StreamPusher.pool.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** An H.264 access unit the app pushes: its SPS and PPS are taken off, the picture is queued. */
@RunWith(RobolectricTestRunner.class)
public class RtmpPusherTest {
    @Test
    public void spsAndPpsAreSplitOffAPushedKeyFrame() {
        byte[] sps = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xBF};
        byte[] pps = {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
        // 120 bytes: 0, 0, 0, 1, then 0x65, then 115 bytes of 0x33.
        byte[] idr = new byte[120];
        idr[3] = 1;
        idr[4] = 0x65;
        Arrays.fill(idr, 5, idr.length, (byte) 0x33);
        // 12 + 8 + 120 = 140 bytes, in the order sps, pps, idr.
        byte[] unit = new byte[sps.length + pps.length + idr.length];
        System.arraycopy(sps, 0, unit, 0, sps.length);
        System.arraycopy(pps, 0, unit, sps.length, pps.length);
        System.arraycopy(idr, 0, unit, sps.length + pps.length, idr.length);
        Packet packet = Packet.obtainPacket(unit.length);
        packet.putBytes(unit);

        RtmpPusher pusher = new RtmpPusher().attachFrameListener();
        pusher.running = true;
        // The queue is static, so it is cleared first and poll returns this test's frame.
        RtmpPusher.frameQueue.clear();
        pusher.submitFrame(packet);

        Packet queued = (Packet) RtmpPusher.frameQueue.poll();
        assertEquals(1, queued.type);
        // Compares only the readable range, from the read position for remaining bytes.
        assertArrayEquals(idr, Arrays.copyOfRange(queued.array(), queued.getReadPos(), queued.getReadPos() + queued.remaining()));
    }
}
