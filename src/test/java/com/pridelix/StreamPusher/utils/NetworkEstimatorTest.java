/*
 * Tests the singleton estimator's two steps: turning queue lag into a drop level, and dropping
 * frames from a queue by that level. The level calls must run in this order because the estimator
 * keeps its last level between calls, and the hysteresis checks depend on it.
 */
package com.pridelix.StreamPusher.utils;

import static org.junit.Assert.assertEquals;

import com.pridelix.StreamPusher.pool.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/** How far behind the push queue may fall before frames are dropped, and which ones go. */
@RunWith(RobolectricTestRunner.class)
public class NetworkEstimatorTest {
    /**
     * A packet with only its type set; the drop test uses types 0, 1 and 10.
     */
    private static Packet frame(int type) {
        Packet packet = Packet.obtainPacket(16);
        packet.type = type;
        return packet;
    }

    @Test
    public void queueLagStepsTheDropLevelWithHysteresis() {
        NetworkEstimator estimator = NetworkEstimator.getInstance();
        // 25000 ms gives 128; 3000 gives 32.
        assertEquals(128, estimator.computeDropLevel(25000));
        assertEquals(32, estimator.computeDropLevel(3000));
        // Between 1 s and 2 s the level stays where it was.
        assertEquals(32, estimator.computeDropLevel(1500));
        // Below 1 s the level falls to 0, and 1500 then keeps it at 0.
        assertEquals(0, estimator.computeDropLevel(800));
        assertEquals(0, estimator.computeDropLevel(1500));

        Packet key = frame(1);
        Packet audio = frame(10);
        Queue<Packet> queue = new LinkedList<Packet>(Arrays.asList(key, frame(0), audio, frame(0)));
        // Level 32 removes both type-0 frames and keeps types 1 and 10 in order.
        estimator.dropFrames(32, queue);
        assertEquals(Arrays.asList(key, audio), queue);
        // Level 128 empties the queue.
        estimator.dropFrames(128, queue);
        assertEquals(0, queue.size());
    }
}
