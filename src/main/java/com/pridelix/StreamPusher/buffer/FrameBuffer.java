package com.pridelix.StreamPusher.buffer;

/**
 * A byte array that a native call fills with one NAL unit, without its start code. A NAL unit
 * never ends in a zero byte, so its size runs up to the last non-zero byte.
 */
public final class FrameBuffer {
    private final byte[] data;

    private FrameBuffer(int capacity) {
        this.data = new byte[capacity];
    }

    public static FrameBuffer allocate(int capacity) {
        return new FrameBuffer(capacity);
    }

    public byte[] array() {
        return data;
    }

    /**
     * Always 0: the unit starts at the first byte.
     */
    public int offset() {
        return 0;
    }

    public int size() {
        // Scans back from the end on each call: a 10-byte array whose last 3 bytes are zero gives
        // 7, and an all-zero array gives 0.
        int size = data.length;
        while (size > 0 && data[size - 1] == 0) {
            size--;
        }
        return size;
    }
}
