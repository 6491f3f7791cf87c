/*
 * Keeps a set of non-null values in a power-of-two array using open addressing with linear
 * probing. add and remove pass the value's hashCode through hash and mask it to a starting slot,
 * then step one slot at a time with wraparound. add doubles the table once size reaches the
 * load-factor threshold. remove closes the gap it leaves by shifting later entries back, so no
 * probe chain is broken. toArray exposes the backing table itself, with nulls in its empty slots.
 */
package app.net;

public final class OpenHashSet<T> {

    public static final int HASH_MULTIPLIER = 0x9e3779b9;

    public final float loadFactor;
    public int mask;
    public int size;
    public int threshold;
    public T[] table;

    public OpenHashSet() {
        this(16, 0.75f);
    }

    public OpenHashSet(int capacity) {
        this(capacity, 0.75f);
    }

    @SuppressWarnings("unchecked")
    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;

        // mask = c - 1 selects a slot correctly only when c is a power of two; with c = 16 and
        // factor 0.75, mask is 15 and threshold is 12.
        int c = MathUtils.nextPowerOfTwo(capacity);
        this.mask = c - 1;
        this.threshold = (int) (loadFactor * c);
        this.table = (T[]) new Object[c];
    }

    /**
     * Multiplies to spread the bits, then folds the high half into the low half so that masking
     * with a small table still depends on every bit.
     */
    public static int hash(int code) {
        int h = code * HASH_MULTIPLIER;
        return h ^ (h >>> 16);
    }

    public boolean add(T value) {
        T[] a = table;
        int m = mask;

        // value must be non-null, since its hashCode is called; the same slot formula is used by
        // remove and resize.
        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];
        if (curr != null) {
            if (curr.equals(value)) {
                return false;
            }
            // Linear probe, wrapping through the mask, until an empty slot (insert there) or an
            // equal element (already present).
            for (; ; ) {
                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(value)) {
                    return false;
                }
            }
        }
        a[pos] = value;
        // Example: with 16 slots and threshold 12, the twelfth add doubles the table to 32 slots
        // with threshold 24.
        if (++size >= threshold) {
            resize();
        }
        return true;
    }

    public int size() {
        return size;
    }

    /**
     * Removes the entry at pos, then walks the chain that follows it, moving back any entry that a
     * probe from its home slot could no longer reach past the new gap. The walk stops at the first
     * empty slot, where the final gap is cleared.
     */
    public boolean shiftKeys(int pos, T[] a, int m) {
        --size;
        for (; ; ) {
            int last = pos;
            pos = (pos + 1) & m;
            for (; ; ) {
                T curr = a[pos];
                if (curr == null) {
                    a[last] = null;
                    return true;
                }
                int slot = hash(curr.hashCode()) & m;
                // True when curr's home slot lies cyclically outside (last, pos], so it may fill
                // the gap. Example: gap at 3 and entry at 5 with home 2 moves to 3; with home 4 it
                // stays, since a probe from 4 never passes slot 3.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    a[last] = curr;
                    break;
                }
                pos = (pos + 1) & m;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public boolean remove(T value) {
        T[] a = table;
        int m = mask;
        // Probes exactly as add does; reaching an empty slot means the value is absent.
        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];
        if (curr == null) {
            return false;
        }
        if (curr.equals(value)) {
            return shiftKeys(pos, a, m);
        }
        for (; ; ) {
            pos = (pos + 1) & m;
            curr = a[pos];
            if (curr == null) {
                return false;
            }
            if (curr.equals(value)) {
                return shiftKeys(pos, a, m);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void resize() {
        T[] a = table;
        int n = a.length;
        int newN = n << 1;
        T[] b = (T[]) new Object[newN];
        int m = newN - 1;
        // Reinserts exactly size entries, scanning old slots from the end and skipping nulls; no
        // equality checks are needed because the entries are already distinct.
        for (int j = size; j-- != 0; ) {
            while (a[--n] == null) ;
            int pos = hash(a[n].hashCode()) & m;
            if (b[pos] != null) {
                while (true) {
                    pos = (pos + 1) & m;
                    if (b[pos] == null) {
                        break;
                    }
                }
            }
            b[pos] = a[n];
        }
        mask = m;
        threshold = (int) (newN * loadFactor);
        table = b;
    }

    /**
     * Returns the backing array itself rather than a copy; its length is the capacity, not the
     * size, and empty slots are null.
     */
    public Object[] toArray() {
        return table;
    }
}
