package com.pridelix.StreamPusher.pool;

/**
 * Pooled packet kept in its own arena of up to 20 buffers per size bucket, separate from the
 * Packet and BaseBuffer arenas.
 */
public final class PacketPool extends Packet {
    private static PoolArena recyclePool = new PoolArena(20);

    private PacketPool(int i) {
        super(i);
    }

    /**
     * Returns a reset packet whose capacity is bucketIndex(i), always larger than i: 2048 gives
     * 3072.
     */
    public static PacketPool obtainPooled(int i) {
        PacketPool packetPool;
        PoolArena poolArena = recyclePool;
        int bucketIndex = PoolArena.bucketIndex(i);
        PacketPool pooled = (PacketPool) recyclePool.acquire(bucketIndex);
        if (pooled == null) {
            return new PacketPool(bucketIndex);
        }
        packetPool = pooled;
        return packetPool;
    }

    @Override
    public final void recycle() {
        reset();
        // Reset before release so the next caller sees empty positions; capacity is the bucket key
        // acquire uses.
        recyclePool.release(capacity(), this);
    }
}
