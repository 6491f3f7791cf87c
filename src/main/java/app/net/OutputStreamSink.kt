/*
 * Adapts an okio Sink onto a java.io OutputStream, writing buffered bytes straight from okio
 * segments.
 */
package app.net

import java.io.OutputStream
import okio.Buffer
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount

internal class OutputStreamSink(
    private val out: OutputStream,
    private val timeout: Timeout
) : Sink {

    override fun timeout() = timeout

    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            // Checked before each chunk; on timeout, the unwritten bytes stay in source.
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most one segment per pass. For example, 10000 bytes over a full 8192-byte
            // head segment write 8192, pop and recycle that segment, then write 1808 from the
            // next.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            source.size -= toCopy

            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() = out.flush()

    /** Closes the underlying stream. */
    override fun close() = out.close()

    override fun toString() = "sink($out)"
}
