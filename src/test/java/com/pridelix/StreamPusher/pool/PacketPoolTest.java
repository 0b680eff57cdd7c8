/*
 * Tests the buffer pool: size buckets for pooled packets, appending and big-endian reads on
 * buffers, and the per-size limit of a PoolArena. The first test relies on recycle returning a
 * packet to its bucket, so the next request that fits that bucket gets the same object back,
 * emptied.
 */
package com.pridelix.StreamPusher.pool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketPoolTest {

    @Test
    public void recycledPacketComesBackResetFromItsBucket() {
        PacketPool packet = PacketPool.obtainPooled(2048);
        // A 2048 request is served from a bucket whose buffers hold 3072 bytes.
        assertEquals(3072, packet.capacity());
        packet.putBytes(new byte[]{0, 0, 1, 2});
        packet.recycle();

        // 2500 also fits in 3072, so the recycled packet is handed back.
        PacketPool again = PacketPool.obtainPooled(2500);
        assertSame(packet, again);
        // The four bytes written before recycling are gone.
        assertEquals(0, again.remaining());
        // The pooled packet is now in use, so another request gets a different one.
        assertNotSame(again, PacketPool.obtainPooled(2500));
    }

    @Test
    public void aByteBufferIsAppendedAfterTheBytesAlreadyWritten() {
        ByteBuffer decoded = ByteBuffer.wrap(new byte[]{9, 3, 4, 5});
        // Position 1 skips the 9, leaving 3, 4, 5 to append.
        decoded.position(1);
        Packet packet = Packet.obtainPacket(16);
        packet.putBytes(new byte[]{1, 2}).putBuffer(decoded);
        assertEquals(5, packet.remaining());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Arrays.copyOf(packet.array(), 5));
    }

    @Test
    public void readIntIsBigEndian() {
        BaseBuffer buffer = BaseBuffer.obtain(16).putBytes(new byte[]{0, 0, 1, 2});
        // Big-endian: 0·2^24 + 0·2^16 + 1·256 + 2 = 258, and all four bytes are consumed.
        assertEquals(258, buffer.readInt());
        assertEquals(0, buffer.remaining());
    }

    @Test
    public void arenaDropsReleasesPastItsLimit() {
        // With a limit of 1 the second release is dropped, so one acquire returns first and the
        // next finds nothing.
        PoolArena arena = new PoolArena(1);
        Object first = new Object();
        arena.release(1024, first);
        arena.release(1024, new Object());
        assertSame(first, arena.acquire(1024));
        assertEquals(null, arena.acquire(1024));
    }
}
