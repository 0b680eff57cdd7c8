/*
 * Re-chunks queued audio. offer stores non-empty packets in a bounded queue. take copies a
 * requested byte count from the front packets into one new pooled packet, advancing or recycling
 * each packet it drains.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;

import java.util.concurrent.ArrayBlockingQueue;

public final class AudioBufferQueue {

    /**
     * Capacity is ten; once it is full, offer blocks in put until take frees a slot.
     */
    private ArrayBlockingQueue packets = new ArrayBlockingQueue(10);

    /**
     * Returns null on an empty queue, and a packet shorter than size when the queued bytes run
     * out. Example: with 300 and 500 bytes queued, take(600) copies all 300 and recycles that
     * packet, then copies 300 of the 500 and leaves 200 queued.
     */
    public final Packet take(int size) {
        Packet currentPacket = (Packet) packets.peek();
        Packet outPacket = null;

        if (currentPacket != null) {
            outPacket = PacketPool.obtainPooled(size);
            while (currentPacket != null) {
                if (currentPacket.remaining() > size) {
                    outPacket.putBytesRange(currentPacket.array(), currentPacket.getReadPos(), size);
                    currentPacket.setReadPos(currentPacket.getReadPos() + size);
                    break;
                } else if (currentPacket.remaining() >= size) {
                    outPacket.putBytesRange(currentPacket.array(), currentPacket.getReadPos(), size);
                    // The polled packet is the one just peeked only while this is the single
                    // caller taking from the queue.
                    currentPacket = (Packet) packets.poll();
                    currentPacket.recycle();
                    break;
                } else {
                    size -= currentPacket.remaining();
                    outPacket.putBytesRange(currentPacket.array(), currentPacket.getReadPos(), currentPacket.remaining());
                    currentPacket = (Packet) packets.poll();
                    currentPacket.recycle();
                    currentPacket = (Packet) packets.peek();
                    if (currentPacket == null) {
                        break;
                    }
                }
            }
        }
        return outPacket;
    }

    public final void clear() {
        packets.clear();
    }

    public final void offer(Packet packet, boolean isAudio) {
        if (packet != null) {
            // Empty packets are recycled instead of queued, so take never meets one.
            if (packet.remaining() == 0) {
                packet.recycle();
            } else {
                try {
                    packets.put(packet);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
