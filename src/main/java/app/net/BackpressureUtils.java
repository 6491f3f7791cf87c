/*
 * Lock-free helpers for a request counter held in an AtomicLong: adding demand, multiplying
 * amounts, and subtracting delivered items, with Long.MAX_VALUE acting as a sticky unbounded
 * value. The add and subtract helpers retry compareAndSet until no other thread changed the
 * counter in between.
 */
package app.net;

import java.util.concurrent.atomic.AtomicLong;
import io.reactivex.plugins.RxJavaPlugins;

public final class BackpressureUtils {

    /**
     * Any negative sum becomes Long.MAX_VALUE, so overflow saturates: Long.MAX_VALUE + 1 wraps
     * negative and returns Long.MAX_VALUE.
     */
    public static long addCap(long a, long b) {
        long u = a + b;
        if (u < 0L) {
            return Long.MAX_VALUE;
        }
        return u;
    }

    /**
     * Returns the value before the add; e.g. requested 5 and toAdd 3 stores 8 and returns 5. Once
     * the counter is Long.MAX_VALUE it is never changed.
     */
    public static long getAndAddCapped(AtomicLong requested, long toAdd) {
        long r;
        do {
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(r, addCap(r, toAdd)));
        return r;
    }

    public static long getAndAddCappedSigned(AtomicLong requested, long toAdd) {
        long r;
        do {
            r = requested.get();
            // Long.MIN_VALUE is a second sentinel that no add may move.
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(r, addCap(r, toAdd)));
        return r;
    }

    public static long multiplyCap(long a, long b) {
        long u = a * b;
        // If neither operand has bits from 31 up set, the product is below 2^62 and cannot
        // overflow; otherwise division checks it, e.g. 2^32 * 2^32 wraps to 0, 0 / a differs from
        // b, so Long.MAX_VALUE is returned.
        if (((a | b) >>> 31) == 0 || u / a == b) {
            return u;
        }
        return Long.MAX_VALUE;
    }

    public static long producedChecked(AtomicLong requested, long toSubtract) {
        long r;
        long u;
        do {
            r = requested.get();
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            // Returns the new value, unlike the add helpers; e.g. r 3 and toSubtract 5 give -2,
            // which is reported and stored as 0.
            u = r - toSubtract;
            if (u < 0L) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + u));
                u = 0L;
            }
        } while (!requested.compareAndSet(r, u));
        return u;
    }

    public static long producedUnchecked(AtomicLong requested, long toSubtract) {
        long r;
        long u;
        do {
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            u = r - toSubtract;
            if (u < 0L) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + u));
                u = 0L;
            }
        } while (!requested.compareAndSet(r, u));
        return u;
    }

    public BackpressureUtils() {
        throw new IllegalStateException("No instances!");
    }
}
