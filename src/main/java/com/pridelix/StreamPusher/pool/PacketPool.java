/*
 * Packets with their own PoolArena of 20 per capacity, kept apart from the Packet and BaseBuffer
 * pools.
 */
package com.pridelix.StreamPusher.pool;

public final class PacketPool extends Packet {
    private static PoolArena recyclePool = new PoolArena(20);

    private PacketPool(int capacity) {
        super(capacity);
    }

    /**
     * Returns a reset packet whose capacity is bucketIndex(size), always larger than size: 2048
     * gives 3072.
     */
    public static PacketPool obtainPooled(int size) {
        int bucketIndex = PoolArena.bucketIndex(size);
        // Only recycle below adds to recyclePool, so every entry is a PacketPool and the cast
        // holds.
        PacketPool pooled = (PacketPool) recyclePool.acquire(bucketIndex);
        if (pooled == null) {
            return new PacketPool(bucketIndex);
        }
        return pooled;
    }

    @Override
    public final void recycle() {
        reset();
        recyclePool.release(capacity(), this);
    }
}
