/*
 * Byte array with separate read and write positions, recycled through a static PoolArena keyed by
 * capacity. Writers append at writePos and readers consume from readPos. remaining() is the
 * difference between the two, and no method checks one position against the other. recycle resets
 * both positions and offers the buffer back, where a later obtain of the same bucket size can
 * reuse it.
 */
package com.pridelix.StreamPusher.pool;

import java.nio.ByteBuffer;

public class BaseBuffer {
    /**
     * At most 60 buffers wait per capacity; extra recycled ones are dropped.
     */
    private static PoolArena pool = new PoolArena(60);
    private int capacity;
    private byte[] data;
    private int readPos = 0;
    private int writePos = 0;

    protected BaseBuffer(int capacity) {
        this.capacity = capacity;
        this.data = new byte[capacity];
    }

    /**
     * Capacity is the bucket size, not the size asked for: asking for 1000 bytes gives a 1024-byte buffer.
     */
    public static BaseBuffer obtain(int size) {
        int bucketIndex = PoolArena.bucketIndex(size);
        BaseBuffer pooled = (BaseBuffer) pool.acquire(bucketIndex);
        if (pooled == null) {
            return new BaseBuffer(bucketIndex);
        }
        return pooled;
    }

    /**
     * Copies all remaining bytes of byteBuffer and advances its position; they must fit between
     * writePos and capacity.
     */
    public final BaseBuffer putBuffer(ByteBuffer byteBuffer) {
        int count = byteBuffer.remaining();
        byteBuffer.get(this.data, this.writePos, count);
        this.writePos += count;
        return this;
    }

    /**
     * Appends at writePos; writePos plus bytes.length must not exceed capacity, or arraycopy throws
     * and nothing is written.
     */
    public final BaseBuffer putBytes(byte[] bytes) {
        System.arraycopy(bytes, 0, this.data, this.writePos, bytes.length);
        this.writePos += bytes.length;
        return this;
    }

    /**
     * Copies length bytes from src[offset] onward to writePos.
     */
    public final BaseBuffer putBytesRange(byte[] src, int offset, int length) {
        if (src.length < length - offset) {
            throw new IllegalArgumentException("byte array length must greater than copy length");
        }
        System.arraycopy(src, offset, this.data, this.writePos, length);
        this.writePos += length;
        return this;
    }

    /**
     * Packet and PacketPool override this to use their own arenas.
     */
    public void recycle() {
        reset();
        pool.release(this.capacity, this);
    }

    public final BaseBuffer reset() {
        this.readPos = 0;
        this.writePos = 0;
        return this;
    }

    public final int capacity() {
        return this.capacity;
    }

    public final BaseBuffer setReadPos(int pos) {
        this.readPos = pos;
        return this;
    }

    public final int getReadPos() {
        return this.readPos;
    }

    public final BaseBuffer setWritePos(int pos) {
        this.writePos = pos;
        return this;
    }

    public final int remaining() {
        return this.writePos - this.readPos;
    }

    /**
     * Writes one zero byte at writePos.
     */
    public final BaseBuffer putZero(int i) {
        this.data[this.writePos++] = 0;
        return this;
    }

    public final byte[] array() {
        return this.data;
    }

    public final int readInt() {
        // Reads four bytes big-endian; & 255 keeps each byte unsigned, so 00 00 01 FF gives 511,
        // not a negative value.
        int value = ((((this.data[this.readPos] & 255) << 24) | ((this.data[this.readPos + 1] & 255) << 16)) | ((this.data[this.readPos + 2] & 255) << 8)) | (this.data[this.readPos + 3] & 255);
        this.readPos += 4;
        return value;
    }
}
