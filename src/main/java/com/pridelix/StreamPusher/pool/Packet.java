package com.pridelix.StreamPusher.pool;

/**
 * Buffer with frame type, timestamp and payload, pooled in its own arena of up to 6 per size
 * bucket.
 */
public class Packet extends BaseBuffer {
    private static PoolArena packetPool = new PoolArena(6);
    public int type;
    public long timestamp;
    public Object payload;

    protected Packet(int capacity) {
        super(capacity);
    }

    /**
     * Capacity is bucketIndex(size); a pooled packet is already reset but keeps its old type,
     * timestamp and payload.
     */
    public static Packet obtainPacket(int size) {
        int bucketIndex = PoolArena.bucketIndex(size);
        Packet pooled = (Packet) packetPool.acquire(bucketIndex);
        if (pooled == null) {
            return new Packet(bucketIndex);
        }
        return pooled;
    }

    /**
     * Drops every idle packet in this arena; packets in use are unaffected and may be released
     * again later.
     */
    public static void clearPool() {
        packetPool.clear();
    }

    @Override
    public void recycle() {
        reset();
        packetPool.release(capacity(), this);
    }
}
