/*
 * Reads ahead in an upstream BufferedSource without consuming it. Each read asks upstream to
 * buffer a byte past the current offset, then copies buffered bytes from position into the sink.
 * The head segment and its pos are recorded, so any read taken from upstream itself makes later
 * peeks fail with IllegalStateException.
 */
package app.net

import okio.Buffer
import okio.BufferedSource
import okio.Segment
import okio.Timeout

class PeekSource(private val upstream: BufferedSource) : RedPacketSource {
    private val buffer = upstream.buffer
    private var expectedSegment: Segment? = buffer.head
    private var expectedPos = buffer.head?.pos ?: -1
    private var position = 0L
    private var closed = false
    override fun read(sink: Buffer, byteCount: Long): Long {
        var byteCount = byteCount
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        check(
            !(expectedSegment != null &&
                    (expectedSegment !== buffer.head ||
                            expectedPos != buffer.head!!.pos))
        ) { "Peek source is invalid because upstream source was used" }
        if (byteCount == 0L) return 0L
        // A false result means no byte exists at offset position, which is reported as end of
        // stream.
        if (!upstream.request(position + 1)) return -1L // Source is exhausted.
        if (expectedSegment == null && buffer.head != null) {
            // We need to start peeking at the head of the buffer.
            expectedSegment = buffer.head
            expectedPos = buffer.head!!.pos
        }
        // Clamps the count to what is buffered past the offset. With 100 bytes buffered, position
        // 90 and byteCount 50, only 10 bytes are copied.
        byteCount = Math.min(byteCount, buffer.size - position)
        buffer.copyTo(sink, position, byteCount)
        position += byteCount
        return byteCount
    }

    override fun timeout(): Timeout {
        return upstream.timeout()
    }

    override fun close() {
        // Only marks this source closed; upstream stays open.
        closed = true
    }
}
