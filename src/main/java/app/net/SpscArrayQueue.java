/*
 * Unbounded queue for one producer thread and one consumer thread, built from fixed-size
 * AtomicReferenceArray segments that are linked when one fills. The producer owns producerBuffer
 * and producerLimit; the consumer owns consumerBuffer. The two sides meet only through volatile
 * reads and lazySet writes of the indexes and slots. A null slot is free, and a JUMP entry sends
 * the consumer through the link kept in the segment's last slot.
 */
package app.net;

import io.reactivex.annotations.Nullable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;
import io.reactivex.internal.fuseable.SimplePlainQueue;

public final class SpscArrayQueue<T> implements SimplePlainQueue<T> {
    /**
     * Sentinel left in an old segment's slot, meaning the element for this index sits at the same
     * offset in the next segment.
     */
    public static final Object JUMP = new Object();
    /**
     * Upper bound on how far ahead the producer probes for free slots; it is read from a system
     * property and is 4096 if the property is unset.
     */
    public static final int LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096).intValue();
    public AtomicReferenceArray<Object> consumerBuffer;
    public final AtomicLong consumerIndex = new AtomicLong();
    public final int consumerMask;
    public final AtomicLong producerIndex = new AtomicLong();
    public int producerLookAheadStep;
    /**
     * The producer writes without probing while its index is below this value.
     */
    public long producerLimit;
    public AtomicReferenceArray<Object> producerBuffer;
    public final int producerMask;


    private void soProducerIndex(long v) {
        this.producerIndex.lazySet(v);
    }

    public static int calcElementOffset(long index, int mask) {
        // Casting the long index to int keeps its low bits, so masking gives the same offset;
        // index 17 with mask 15 gives offset 1.
        return wrapIndex(((int) index) & mask);
    }

    public static int wrapIndex(int index) {
        return index;
    }

    private long lvProducerIndex() {
        return this.producerIndex.get();
    }

    private long lvConsumerIndex() {
        return this.consumerIndex.get();
    }

    private long lvProducerIndexCopy() {
        return this.producerIndex.get();
    }

    private long lvConsumerIndexCopy() {
        return this.consumerIndex.get();
    }

    public static <E> Object lvElement(AtomicReferenceArray<Object> buffer, int offset) {
        return buffer.get(offset);
    }

    public static void soElement(AtomicReferenceArray<Object> buffer, int offset, Object value) {
        buffer.lazySet(offset, value);
    }

    private void soConsumerIndex(long v) {
        this.consumerIndex.lazySet(v);
    }

    private void adjustLookAheadStep(int capacity) {
        this.producerLookAheadStep = Math.min(capacity / 4, LOOKAHEAD_STEP);
    }

    public SpscArrayQueue(int capacity) {
        // The masks need a power of two, and one extra slot holds the link to the next segment; if
        // actualCapacity is 16, the mask is 15, there are 17 slots, the step is 4 and the first
        // producerLimit is 14.
        int actualCapacity = MathUtils.nextPowerOfTwo(Math.max(8, capacity));
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<>(actualCapacity + 1);
        this.producerBuffer = buffer;
        this.producerMask = actualCapacity - 1;
        adjustLookAheadStep(actualCapacity);
        this.consumerBuffer = buffer;
        this.consumerMask = this.producerMask;
        this.producerLimit = (long) this.consumerMask - 1;
        soProducerIndex(0);
    }

    @Override
    public boolean offer(T e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        AtomicReferenceArray<Object> buffer = this.producerBuffer;
        long index = lvProducerIndexCopy();
        int mask = this.producerMask;
        int offset = calcElementOffset(index, mask);
        if (index < this.producerLimit) {
            return writeElement(buffer, e, index, offset);
        }
        long lookAheadStep = (long) this.producerLookAheadStep;
        // If the slot a whole step ahead is free, the slots before it are free too, since the
        // consumer empties slots in order, so the limit moves up to it.
        if (lvElement(buffer, calcElementOffset(lookAheadStep + index, mask)) == null) {
            this.producerLimit = (lookAheadStep + index) - 1;
            return writeElement(buffer, e, index, offset);
        }
        // Otherwise one free slot is enough for this single element.
        if (lvElement(buffer, calcElementOffset(1 + index, mask)) == null) {
            return writeElement(buffer, e, index, offset);
        }
        // The segment is full, so a new one is started instead of waiting for the consumer.
        resize(buffer, index, offset, e, (long) mask);
        return true;
    }

    private boolean writeElement(AtomicReferenceArray<Object> buffer, T e, long index, int offset) {
        soElement(buffer, offset, e);
        soProducerIndex(index + 1);
        return true;
    }

    private void resize(AtomicReferenceArray<Object> oldBuffer, long currentProducerIndex, int offset, T e, long mask) {
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<>(oldBuffer.length());
        this.producerBuffer = newBuffer;
        // The new segment starts empty, so the producer can fill almost a whole segment before
        // probing again.
        this.producerLimit = (currentProducerIndex + mask) - 1;
        // The element and the link are stored before the JUMP marker, and the marker before the
        // index, so a consumer that sees JUMP always finds both.
        soElement(newBuffer, offset, e);
        linkOldToNew(oldBuffer, newBuffer);
        soElement(oldBuffer, offset, JUMP);
        soProducerIndex(currentProducerIndex + 1);
    }

    private void linkOldToNew(AtomicReferenceArray<Object> oldBuffer, AtomicReferenceArray<Object> newBuffer) {
        soElement(oldBuffer, wrapIndex(oldBuffer.length() - 1), newBuffer);
    }

    @Override
    @Nullable
    public T poll() {
        AtomicReferenceArray<Object> buffer = this.consumerBuffer;
        long index = lvConsumerIndex();
        int mask = this.consumerMask;
        int offset = calcElementOffset(index, mask);
        Object e = lvElement(buffer, offset);
        boolean isNextBuffer = e == JUMP;
        if (e != null && !isNextBuffer) {
            // Nulling the slot hands it back to the producer, which treats null as free.
            soElement(buffer, offset, null);
            soConsumerIndex(index + 1);
            return (T) e;
        } else if (isNextBuffer) {
            // The element sits at the same offset in the next segment, and consumption moves to
            // that segment for good.
            return pollFromArray(nextArray(buffer, mask + 1), index, mask);
        } else {
            return null;
        }
    }

    private T pollFromArray(AtomicReferenceArray<Object> buffer, long index, int mask) {
        this.consumerBuffer = buffer;
        int offset = calcElementOffset(index, mask);
        Object e = lvElement(buffer, offset);
        if (e != null) {
            soElement(buffer, offset, null);
            soConsumerIndex(index + 1);
        }
        return (T) e;
    }

    private AtomicReferenceArray<Object> nextArray(AtomicReferenceArray<Object> buffer, int mask) {
        int nextBufferIndex = wrapIndex(mask);
        // The link lives in the last slot, at index mask + 1, and is cleared once followed.
        AtomicReferenceArray<Object> newBuffer = (AtomicReferenceArray) lvElement(buffer, nextBufferIndex);
        soElement(buffer, nextBufferIndex, null);
        return newBuffer;
    }

    public T peek() {
        AtomicReferenceArray<Object> buffer = this.consumerBuffer;
        long index = lvConsumerIndex();
        int mask = this.consumerMask;
        Object e = lvElement(buffer, calcElementOffset(index, mask));
        // Following a JUMP here also switches consumerBuffer, so the next poll reads from the new
        // segment.
        if (e == JUMP) {
            return peekFromArray(nextArray(buffer, mask + 1), index, mask);
        }
        return (T) e;
    }

    private T peekFromArray(AtomicReferenceArray<Object> buffer, long index, int mask) {
        this.consumerBuffer = buffer;
        return (T) lvElement(buffer, calcElementOffset(index, mask));
    }

    public int size() {
        long after = lvConsumerIndexCopy();
        while (true) {
            // Reads again until the consumer index is unchanged on both sides of the producer
            // read, so the difference is taken from one consistent pair.
            long before = after;
            long currentProducerIndex = lvProducerIndex();
            after = lvConsumerIndexCopy();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    @Override
    public void clear() {
        // Ends only when a poll returns null and the two indexes are equal.
        while (poll() != null || !isEmpty()) {
        }
    }

    @Override
    public boolean isEmpty() {
        return lvProducerIndex() == lvConsumerIndexCopy();
    }

    @Override
    public boolean offer(T t, T t2) {
        AtomicReferenceArray<Object> buffer = this.producerBuffer;
        long p = lvProducerIndex();
        int m = this.producerMask;
        // The pair needs two slots, but only the slot after them is probed.
        long nextIndex = p + 2;
        if (lvElement(buffer, calcElementOffset(nextIndex, m)) == null) {
            int offset = calcElementOffset(p, m);
            // The second element is stored before the first, so a consumer that sees the first can
            // already read the second.
            soElement(buffer, calcElementOffset(p + 1, m), t2);
            soElement(buffer, offset, t);
            soProducerIndex(nextIndex);
        } else {
            // With no room, both elements go into a fresh linked segment at their usual offsets,
            // and JUMP marks the first one's slot in the old segment.
            AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<>(buffer.length());
            this.producerBuffer = newBuffer;
            int offset2 = calcElementOffset(p, m);
            soElement(newBuffer, calcElementOffset(p + 1, m), t2);
            soElement(newBuffer, offset2, t);
            linkOldToNew(buffer, newBuffer);
            soElement(buffer, offset2, JUMP);
            soProducerIndex(nextIndex);
        }
        return true;
    }
}
