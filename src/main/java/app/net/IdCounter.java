/*
 * Adds an atomic long counter, starting at 0, to the statistics counters.
 */
package app.net;

import java.util.concurrent.atomic.AtomicLong;

public class IdCounter extends StatsCounters {
    public final AtomicLong counter = new AtomicLong();
}
