/*
 * Keeps reusable objects in buckets keyed by an int, each bucket a ConcurrentLinkedQueue, with an
 * optional cap per bucket where -1 means no cap. acquire returns a queued object or null, and
 * release queues one unless the bucket is full. Both create an empty bucket for a key they have
 * not seen.
 */
package com.pridelix.StreamPusher.pool;

import android.util.Log;
import android.util.SparseArray;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PoolArena {
    private int maxPerBucket = -1;
    private SparseArray buckets = new SparseArray();

    public PoolArena() {
    }

    public PoolArena(int maxPerBucket) {
        this.maxPerBucket = maxPerBucket;
    }

    // Rounds a size up to the next multiple of 1024 above it.
    public static int bucketIndex(int size) {
        // Examples: 0 and 1000 give 1024, 1024 gives 2048 and 2048 gives 3072; an exact multiple
        // still goes up one step.
        return (((size >>> 10) + 1) << 10);
    }

    public final void release(int key, Object obj) {
        Bucket bucket = (Bucket) this.buckets.get(key);
        if (bucket == null) {
            bucket = new Bucket();
            this.buckets.put(key, bucket);
        }
        bucket.give(obj);
    }

    public final Object acquire(int key) {
        Bucket bucket = (Bucket) this.buckets.get(key);
        if (bucket == null) {
            bucket = new Bucket();
            this.buckets.put(key, bucket);
        }
        return bucket.take();
    }

    public final void clear() {
        Log.d("PoolArena", "clear ...");
        int savedLimit = this.maxPerBucket;
        // A cap of 0 makes give drop objects while the queues are emptied; the buckets stay in
        // place and the old cap is restored.
        this.maxPerBucket = 0;
        SparseArray clone = this.buckets.clone();
        for (int index = 0; index < clone.size(); index++) {
            ((Bucket) clone.valueAt(index)).clear();
        }
        this.maxPerBucket = savedLimit;
    }

    final class Bucket {
        private PoolArena arena;
        private Queue queue;

        public Bucket() {
            this.queue = new ConcurrentLinkedQueue();
            this.arena = PoolArena.this;
        }

        public final Object take() {
            return this.queue.poll();
        }

        public final void give(Object obj) {
            if (this.arena.maxPerBucket == -1 || this.queue.size() < this.arena.maxPerBucket) {
                this.queue.offer(obj);
            }
        }

        public final void clear() {
            this.queue.clear();
        }
    }
}
