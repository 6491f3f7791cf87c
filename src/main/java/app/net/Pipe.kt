/*
 * An in-memory pipe joins a Sink writer to a RedPacketSource reader through one bounded okio
 * Buffer, which is also the lock and wait/notify monitor for every shared flag. Writers block
 * while the buffer holds maxBufferSize bytes, readers block while it is empty, and each side waits
 * under its own Timeout. cancel drops the data and makes both ends fail. fold hands the buffered
 * bytes to another Sink and then routes every later write, flush and close to it, with the
 * stricter of the two timeouts applied.
 */
package app.net

import java.io.IOException
import java.util.concurrent.TimeUnit
import okio.Buffer
import okio.Sink
import okio.Timeout

class Pipe(val maxBufferSize: Long) {
    /**
     * Shared byte store; it and the flags below are read and changed only while synchronized on
     * it.
     */
    val buffer: Buffer = Buffer()
    /**
     * Set by the sink's close; a reader then gets -1 once the buffer is drained.
     */
    var sinkClosed: Boolean = false
    /**
     * Set by the source's close or by fold; afterwards unfolded writes fail and reads throw.
     */
    var sourceClosed: Boolean = false
    /**
     * Set only by cancel and never reset.
     */
    var canceled: Boolean = false
    /**
     * Non-null after fold; a second fold is then refused.
     */
    var foldedSink: Sink? = null

    init {
        // A capacity of 0 would leave write waiting forever, since bufferSpaceFree could never be
        // above 0.
        require(maxBufferSize >= 1L) { "maxBufferSize < 1: $maxBufferSize" }
    }

    /**
     * Returns a sink that writes into this pipe.
     */
    @get:JvmName("sink")
    val sink: Sink = object : Sink {
        // Bounds how long write waits for space, and takes part in the timeout envelope of folded
        // calls.
        private val sinkTimeout = Timeout()

        // State is checked under the lock, but the folded sink is flushed outside it so a slow
        // sink does not stall the reader or other writers.
        @Throws(IOException::class)
        override fun flush() {
            var folded: Sink? = null
            synchronized(this@Pipe.buffer) {
                if (this@Pipe.sinkClosed) throw IllegalStateException("closed")
                if (this@Pipe.canceled) throw IOException("canceled")
                folded = this@Pipe.foldedSink
                if (folded == null) {
                    // Without a fold, flush has nothing to push because the reader pulls from
                    // buffer; it fails only when the reader is gone and unread bytes remain.
                    if (this@Pipe.sourceClosed && this@Pipe.buffer.size > 0L) {
                        throw IOException("source is closed")
                    }
                    folded = null
                }
            }

            if (folded != null) {

                folded!!.let {

                    // Envelope both timeouts since they both apply to the operation.
                    val fasterTimeout: Timeout = it.timeout()
                    // The names mark roles, not speeds: fasterTimeout belongs to the folded sink
                    // and is changed for this call only, slowerTimeout is this pipe sink's own.
                    val slowerTimeout: Timeout = timeout()
                    val fastNanosBefore = fasterTimeout.timeoutNanos()
                    // Example: a folded timeout of 5 s and a pipe timeout of 2 s give 2 s; okio's
                    // minTimeout treats 0 as no timeout, so 0 and 2 s also give 2 s.
                    fasterTimeout.timeout(Timeout.minTimeout(
                            slowerTimeout.timeoutNanos(),
                            fasterTimeout.timeoutNanos()),
                            TimeUnit.NANOSECONDS)
                    if (fasterTimeout.hasDeadline()) {
                        // Another fast deadline is active. Adjust one of the deadlines so that the effective
                        // deadline is the min of the two deadlines.
                        val fastDeadlineBefore = fasterTimeout.deadlineNanoTime()
                        when (slowerTimeout.hasDeadline()) {
                            // Example: deadlines 10 s and 7 s from now leave 7 s; when only the
                            // folded sink has one, it stays as is.
                            true -> fasterTimeout.deadlineNanoTime(Math.min(fasterTimeout.deadlineNanoTime(), slowerTimeout.deadlineNanoTime()))
                            else -> {
                            }
                        }
                        try {
                            it.flush()
                        } finally {
                            // Restores the folded sink's own timeout and deadline, so the pipe's
                            // limits do not stick to it after this call.
                            fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                            when (slowerTimeout.hasDeadline()) {
                                true -> fasterTimeout.deadlineNanoTime(fastDeadlineBefore)
                                else -> {
                                }
                            }
                        }

                    } else {
                        // With no folded deadline, the pipe's deadline is lent to it and cleared
                        // again in finally, since there was none before.
                        if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(slowerTimeout.deadlineNanoTime())
                        try {
                            it.flush()
                        } finally {
                            fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                            when (slowerTimeout.hasDeadline()) {
                                true -> fasterTimeout.clearDeadline()
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }


        @Throws(IOException::class)
        override fun close() {
            var folded: Sink? = null
            synchronized(this@Pipe.buffer) {
                // A second close returns at once.
                if (sinkClosed) return // Already closed.
                folded = foldedSink
                if (folded == null) {
                    if (sourceClosed && this@Pipe.buffer.size > 0L) {
                        throw IOException("source is closed")
                    }
                    // Marking closed and notifying lets a blocked reader drain what is left and
                    // then see end of stream.
                    sinkClosed = true
                    (this@Pipe.buffer as java.lang.Object).notifyAll()
                    folded = null
                }
            }
            if (folded != null) {

                folded!!.let {
                    // Envelope both timeouts since they both apply to the operation.
                    val fasterTimeout: Timeout = it.timeout()
                    val slowerTimeout: Timeout = timeout()
                    val fastNanosBefore = fasterTimeout.timeoutNanos()
                    // Same timeout envelope as in flush, here around the folded sink's close.
                    fasterTimeout.timeout(Timeout.minTimeout(slowerTimeout.timeoutNanos(), fasterTimeout.timeoutNanos()), TimeUnit.NANOSECONDS)
                    if (fasterTimeout.hasDeadline()) {
                        // Another fast deadline is active. Adjust one of the deadlines so that the effective
                        // deadline is the min of the two deadlines.
                        val fastDeadlineBefore = fasterTimeout.deadlineNanoTime()
                        if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(Math.min(fasterTimeout.deadlineNanoTime(), slowerTimeout.deadlineNanoTime()))
                        try {
                            it.close()
                        } finally {
                            fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                            if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(fastDeadlineBefore)
                        }
                    } else {
                        if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(slowerTimeout.deadlineNanoTime())
                        try {
                            it.close()
                        } finally {
                            fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                            if (slowerTimeout.hasDeadline()) fasterTimeout.clearDeadline()
                        }
                    }
                }
            }
        }

        override fun timeout(): Timeout {
            return sinkTimeout
        }

        // Copies byteCount bytes in chunks that fit the free space, waking the reader after each
        // chunk. Example: with maxBufferSize 8, 3 bytes buffered and byteCount 10, it writes 5,
        // waits until the reader frees space, then writes the other 5.
        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            var count: Long
            var folded: Sink? = null

            synchronized(buffer) {
                count = byteCount
                if (sinkClosed) throw IllegalStateException("closed")
                if (canceled) throw IOException("canceled")
                while (count > 0L) {
                    folded = foldedSink
                    // A fold that lands during a wait stops the copying; the bytes still in count
                    // go to the folded sink below.
                    if (folded != null) break // Folded.
                    // With the reader gone, buffered bytes could never be consumed, so writing
                    // fails.
                    if (sourceClosed) throw IOException("source is closed")

                    val bufferSpaceFree = maxBufferSize - buffer.size
                    if (bufferSpaceFree == 0L) {
                        // Wait until the source buffer has space. (Or a fold!)
                        sinkTimeout.waitUntilNotified(this@Pipe.buffer)
                        // cancel wakes waiters too, so the flag is checked again after every
                        // wakeup.
                        if (canceled) throw IOException("canceled")
                        continue
                    }

                    val toWrite = Math.min(bufferSpaceFree, count)
                    this@Pipe.buffer.write(source, toWrite)

                    count -= toWrite
                    (this@Pipe.buffer as java.lang.Object).notifyAll()
                }
            }

            if (folded != null) {
                folded!!.let {
                    // Envelope both timeouts since they both apply to the operation.
                    val fasterTimeout: Timeout = it.timeout()
                    val slowerTimeout: Timeout = timeout()
                    val fastNanosBefore = fasterTimeout.timeoutNanos()
                    fasterTimeout.timeout(Timeout.minTimeout(slowerTimeout.timeoutNanos(), fasterTimeout.timeoutNanos()),
                            TimeUnit.NANOSECONDS)
                    if (fasterTimeout.hasDeadline()) {
                        // Another fast deadline is active. Adjust one of the deadlines so that the effective
                        // deadline is the min of the two deadlines.
                        val fastDeadlineBefore = fasterTimeout.deadlineNanoTime()
                        if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(Math.min(fasterTimeout.deadlineNanoTime(), slowerTimeout.deadlineNanoTime()))
                        try {
                            // count holds only the bytes that were not buffered, so nothing is
                            // written twice.
                            it.write(source, count)
                        } finally {
                            fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                            if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(fastDeadlineBefore)
                        }
                    } else {
                        if (slowerTimeout.hasDeadline()) fasterTimeout.deadlineNanoTime(slowerTimeout.deadlineNanoTime())
                        try {
                            it.write(source, count)
                        } finally {
                            fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                            if (slowerTimeout.hasDeadline()) fasterTimeout.clearDeadline()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a source that reads data from this pipe.
     *
     * Only one thread can read from the source at a time.
     */
    @get:JvmName("source")
    val source: RedPacketSource = object : RedPacketSource {
        // Bounds how long read waits for data.
        private val sourceTimeout = Timeout()


        // Wakes a writer blocked on a full buffer so it fails with "source is closed" rather than
        // waiting forever; later reads throw.
        override fun close() {
            synchronized(this@Pipe.buffer) {
                sourceClosed = true
                (buffer as java.lang.Object).notifyAll()
            }
        }

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            synchronized(this@Pipe.buffer) {
                if (sourceClosed) throw IllegalStateException("closed")
                if (canceled) throw IOException("canceled")
                // Loops because writers, cancel and fold all notify, and a wakeup may bring no
                // data.
                while (buffer.size == 0L) {
                    // End of stream is reported only when the writer has closed and the buffer is
                    // drained.
                    if (sinkClosed) return -1L // No more data will be appended.
                    sourceTimeout.waitUntilNotified(this@Pipe.buffer)
                    if (canceled) throw IOException("canceled")
                }
                // Moves at most byteCount bytes: with 3 buffered and byteCount 8 it returns 3.
                // Notifying afterwards lets a writer waiting on a full buffer see the freed space.
                val result = this@Pipe.buffer.read(sink, byteCount)
                (this@Pipe.buffer as java.lang.Object).notifyAll()
                return result
            }
        }

        override fun timeout(): Timeout {
            return sourceTimeout
        }
    }

    /**
     * Cancels this pipe: drops the buffered data and makes blocked and later
     * reads and writes fail with an [IOException].
     */
    fun cancel() {
        // Wakes blocked readers and writers so they recheck canceled and throw; data already
        // buffered is lost.
        synchronized(this@Pipe.buffer) {
            canceled = true
            this@Pipe.buffer.clear()
            (this@Pipe.buffer as java.lang.Object).notifyAll() // Wake readers and writers.
        }
    }

    /**
     * Replaces this pipe's source with one that writes to `sink`.
     */
    @Throws(IOException::class)
    fun fold(sink: Sink) {
        // Loops because writers may add bytes while the lock is released to pass a batch on; it
        // ends only when the buffer is found empty.
        while (true) {
            val sinkClosedCopy: Boolean
            val toWrite: Buffer

            synchronized(this@Pipe.buffer) {
                if (foldedSink != null) throw IllegalStateException("sink already folded")
                if (canceled) {
                    // Even when canceled, the sink is recorded before throwing, so a later fold
                    // fails with "sink already folded".
                    foldedSink = sink
                    throw IOException("canceled")
                }

                if (this@Pipe.buffer.exhausted()) {
                    // Nothing is buffered any more; later writes go straight to the folded sink.
                    this@Pipe.sourceClosed = true
                    this@Pipe.foldedSink = sink
                    return
                }

                // Captured under the lock so that a close seen here reaches the new sink as close,
                // after the last bytes.
                sinkClosedCopy = sinkClosed // Capture the closed bit.
                toWrite = Buffer()
                // Moves every buffered byte out, emptying the pipe and waking writers that were
                // waiting for space.
                toWrite.write(buffer, buffer.size)
                (buffer as java.lang.Object).notifyAll()
            }

            // The batch is written outside the lock so the writer can keep going; bytes written
            // meanwhile are moved on the next pass.
            var flushed = false
            try {
                sink.write(toWrite, toWrite.size)
                if (sinkClosedCopy) sink.close() else sink.flush()
                flushed = true
            } finally {
                // If writing to the new sink fails, the writer is stopped with "source is closed"
                // instead of blocking on a pipe no one drains; the exception still propagates.
                if (!flushed) {
                    synchronized(this@Pipe.buffer) {
                        this@Pipe.sourceClosed = true
                        (this@Pipe.buffer as java.lang.Object).notifyAll() // Unblock the writer.
                    }
                }
            }
        }
    }

    /**
     * At error level, Kotlin call sites fail to compile and are pointed to the sink and source
     * properties.
     */
    @Deprecated("moved to val", replaceWith = ReplaceWith(expression = "sink"), level = DeprecationLevel.ERROR)
    @JvmName("-deprecated_sink")
    fun deprecated_sink(): Sink = sink

    @Deprecated("moved to val", replaceWith = ReplaceWith(expression = "source"), level = DeprecationLevel.ERROR)
    @JvmName("-deprecated_source")
    fun deprecatedSource(): RedPacketSource = source

    /**
     * Runs function on ks inside the same timeout envelope used by flush, close and write, with
     * the pipe sink's timeout as the slower one.
     */
    private inline fun withSinkTimeout(ks: Sink, function: (Sink) -> Unit) {
        // Envelope both timeouts since they both apply to the operation.
        val fasterTimeout: Timeout = ks.timeout()
        val slowerTimeout: Timeout = sink.timeout()
        val fastNanosBefore = fasterTimeout.timeoutNanos()
        fasterTimeout.timeout(Timeout.minTimeout(slowerTimeout.timeoutNanos(), fasterTimeout.timeoutNanos()),
                TimeUnit.NANOSECONDS)
        if (fasterTimeout.hasDeadline()) {
            // Another fast deadline is active. Adjust one of the deadlines so that the effective
            // deadline is the min of the two deadlines.
            val fastDeadlineBefore = fasterTimeout.deadlineNanoTime()
            if (slowerTimeout.hasDeadline()) {
                fasterTimeout.deadlineNanoTime(Math.min(fasterTimeout.deadlineNanoTime(), slowerTimeout.deadlineNanoTime()))
            }
            try {
                function(ks)
            } finally {
                fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                if (slowerTimeout.hasDeadline()) {
                    fasterTimeout.deadlineNanoTime(fastDeadlineBefore)
                }
            }
        } else {
            if (slowerTimeout.hasDeadline()) {
                fasterTimeout.deadlineNanoTime(slowerTimeout.deadlineNanoTime())
            }
            try {
                function(ks)
            } finally {
                fasterTimeout.timeout(fastNanosBefore, TimeUnit.NANOSECONDS)
                if (slowerTimeout.hasDeadline()) {
                    fasterTimeout.clearDeadline()
                }
            }
        }
    }
}
