package app.net

import java.io.InterruptedIOException
import kotlin.math.max
import kotlin.math.min
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class Throttler internal constructor(
    public var allocatedUntil: Long = System.nanoTime()
) {
    public var bytesPerSecond = 0L
    public var maxByteCount = 8192L // 8 KiB.
    public var bankByteCount = 262144L // 256 KiB.


    /**
     * Returns a byte count no greater than `byteCount` that may be written now, or a negative
     * value whose magnitude is the duration in nanoseconds to wait before trying again.
     */
    public fun reserveBytes(nowNanos: Long, byteCount: Long): Long {
        // A zero rate means no throttling.
        if (bytesPerSecond == 0L) return byteCount

        // Time already promised to earlier callers; zero once the clock passes allocatedUntil.
        val previouslyReserved = max(allocatedUntil - nowNanos, 0L)
        // Example: at 1000 B/s with 0.5 s still reserved, 262144 - 500 = 261644 bytes are
        // available.
        val availableByteCount = bankByteCount - nanosToByteCount(previouslyReserved)

        // Wait for all previously-reserved data, plus data required to meet our reservation.
        if (availableByteCount >= byteCount) {
            allocatedUntil = nowNanos + previouslyReserved + byteCountToNanos(byteCount)
            return byteCount
        }

        // Proceed proactively if some of the required bytes are available. This will emit small writes.
        if (availableByteCount >= maxByteCount) {
            // Taking everything available empties the bank, so the reservation extends a full
            // bank's time ahead.
            allocatedUntil = nowNanos + byteCountToNanos(bankByteCount)
            return availableByteCount
        }

        // Wait for an opportunity to write a usefully-large byte count.
        val byteCountToWrite = min(maxByteCount, byteCount)
        // byteCountToWrite never exceeds bankByteCount, so this subtracts time: wait until the
        // bank has room for byteCountToWrite.
        val waitDuration = previouslyReserved + byteCountToNanos(byteCountToWrite - bankByteCount)
        if (waitDuration == 0L) {
            allocatedUntil = nowNanos + byteCountToNanos(bankByteCount)
            return byteCountToWrite
        }

        // Report the wait duration as a negative value.
        return -waitDuration
    }

    /** Sets the rate and byte limits and wakes any waiting callers. */
    @JvmOverloads
    fun bytesPerSecond(
        bytesPerSecond: Long,
        maxByteCount: Long = this.maxByteCount,
        bankByteCount: Long = this.bankByteCount
    ) {
        synchronized(this) {
            // Rate 0 turns throttling off; the bank must hold at least one max-size write.
            require(bytesPerSecond >= 0L)
            require(maxByteCount > 0L)
            require(bankByteCount >= maxByteCount)

            this.bytesPerSecond = bytesPerSecond
            this.maxByteCount = maxByteCount
            this.bankByteCount = bankByteCount
            (this as Object).notifyAll()
        }
    }

    private fun byteCountToNanos(byteCount: Long): Long {
        // Example: 8192 bytes at 1024 B/s is 8_000_000_000 ns. Only reached with a nonzero rate;
        // byte counts above about 9.2 billion overflow.
        return byteCount * 1_000_000_000L / bytesPerSecond
    }

    private fun nanosToByteCount(nanos: Long): Long {
        return nanos * bytesPerSecond / 1_000_000_000L
    }

    /**
     * Throttles `source` so that reads happen at approximately `bytesPerSecond`.
     */
    fun source(source: RedPacketSource): RedPacketSource = object : ForwardingSource(source) {
        override fun read(sink: Buffer, byteCount: Long): Long {
            try {
                // The read is clipped to what the throttler grants now, possibly after blocking.
                return super.read(sink, this@Throttler.waitForBytes(byteCount))
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt() // Retain interrupted status.
                throw InterruptedIOException("interrupted")
            }
        }
    }


    /**
     * Throttles `sink` so that writes happen at approximately `bytesPerSecond`.
     */
    fun sink(sink: Sink): Sink = object : ForwardingSink(sink) {
        override fun write(source: Buffer, byteCount: Long) {
            var byteCount = byteCount

            while (byteCount > 0L) {
                try {
                    // The grant may be smaller than requested; later passes write the rest.
                    val toWrite = this@Throttler.waitForBytes(byteCount)
                    super.write(source, toWrite)
                    byteCount -= toWrite
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt() // Retain interrupted status.
                    throw InterruptedIOException("interrupted")
                }
            }
        }
    }


    /** Returns the byte count to write.  */
    @Throws(InterruptedException::class)
    public fun waitForBytes(byteCount: Long): Long {
        require(byteCount > 0L)
        // Waiting on this monitor releases the lock; bytesPerSecond() calls notifyAll to wake
        // waiters when limits change.
        synchronized(this) {
            while (true) {
                val waitNanos = reserveBytes(System.nanoTime(), byteCount)
                // A non-negative value is the byte count to use; a negative value is the wait in
                // nanoseconds.
                if (waitNanos >= 0L) {
                    return waitNanos
                }
                waitNanos(-waitNanos)
            }
        }
    }

    private fun waitNanos(nanos: Long) {
        // Splits into whole milliseconds plus a nanosecond remainder. Example: 2_500_000 ns is 2
        // ms and 500000 ns.
        val ms = nanos / 1_000_000L
        (this as Object).wait(ms, (nanos - 1_000_000L * ms).toInt())
    }

}
