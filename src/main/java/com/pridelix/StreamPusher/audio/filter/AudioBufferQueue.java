package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.packet.Packet;
import com.pridelix.StreamPusher.packet.PacketPool;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * FIFO of at most 10 PCM packets, read back as packets of the requested byte size.
 */
public final class AudioBufferQueue {

    private ArrayBlockingQueue packets = new ArrayBlockingQueue(10);

    public final Packet take(int size) {
        Packet currentPacket = (Packet) packets.peek();
        Packet outPacket = null;

        if (currentPacket != null) {
            outPacket = PacketPool.obtain(size);
            while (currentPacket != null) {
                // A larger head packet is only advanced; an exact match is removed and released.
                if (currentPacket.length() > size) {
                    outPacket.write(currentPacket.data(), currentPacket.position(), size);
                    currentPacket.setPosition(currentPacket.position() + size);
                    break;
                } else if (currentPacket.length() >= size) {
                    outPacket.write(currentPacket.data(), currentPacket.position(), size);
                    currentPacket = (Packet) packets.poll();
                    currentPacket.release();
                    break;
                } else {
                    // A smaller head is used up whole and the rest is taken from later packets;
                    // the result may be shorter than asked if the queue runs dry.
                    size -= currentPacket.length();
                    outPacket.write(currentPacket.data(), currentPacket.position(), currentPacket.length());
                    currentPacket = (Packet) packets.poll();
                    currentPacket.release();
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
        // Queued packets are dropped without release.
        packets.clear();
    }

    public final void offer(Packet packet, boolean isAudio) {
        if (packet != null) {
            if (packet.length() == 0) {
                packet.release();
            } else {
                try {
                    // put blocks while 10 packets are queued; an interrupt drops the packet
                    // without releasing it.
                    packets.put(packet);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
