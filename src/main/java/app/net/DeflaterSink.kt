package app.net

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement
import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.BufferedSink
import okio.SegmentPool
import okio.Sink
import okio.buffer
import okio.checkOffsetAndCount

/**
 * Writes compressed bytes to a wrapped sink.
 *
 * This class uses [Deflater] to compress the source as it is written to the underlying sink. The
 * [close][close] method must be called to complete the compressed stream.
 */
class DeflaterSink internal constructor(
    private val sink: BufferedSink
   ,private val deflater: Deflater
) : Sink {
    /**
     * Guards close so a second call won't finish or end the deflater again.
     */
    private var closed: Boolean = false

    constructor(sink: Sink, deflater: Deflater) : this(sink.buffer(), deflater)

    @IgnoreJRERequirement
    @Throws(IOException::class)
    private fun deflate(syncFlush: Boolean) {
        with(sink.buffer) {
            while (true) {
                // Borrow a segment to deflate into. This gives 8 KiB of buffer to work with.
                val s = writableSegment(1)
                val deflated =
                    if (syncFlush)
                        // SYNC_FLUSH forces out all pending compressed output, so flush delivers
                        // everything written so far.
                        deflater.deflate(s.data,s.limit,8192 - s.limit,Deflater.SYNC_FLUSH)
                    else
                        deflater.deflate(s.data,s.limit,8192 - s.limit)
                if (deflated > 0) {
                    s.limit += deflated
                    size += deflated.toLong()
                    // Full segments go downstream as they fill, which bounds buffering.
                    sink.emitCompleteSegments()
                } else if (deflater.needsInput()) {
                    // Couldn't deflate() any compressed data because we need more input.
                    // If we truly have no more input, trim off the last segment and return.
                    if (s.pos == s.limit) {
                        // An unused borrowed segment is unlinked and returned to the pool so no
                        // empty segment stays in the buffer.
                        head = s.pop()
                        SegmentPool.recycle(s)
                    }
                    // The loop ends only when nothing was deflated and the deflater wants more
                    // input.
                    return
                }
            }
        }
    }

    @Throws(IOException::class)
    fun finish() {
        deflater.finish()
        // After finish(), deflating drains the remaining compressed data and the stream trailer.
        deflate(false)
    }

    @Throws(IOException::class)
    override fun close() {
        if(closed) return
        // Emit deflated data to the underlying sink. If this fails, we still need
        // to close the deflater and the sink.
        var thrown: Throwable? = null
        // Finish, end the deflater, then close the sink. Each step runs even if an earlier one
        // threw, and the first throwable is rethrown.
        try {
            finish()
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        // Set even when a step threw, so a repeated close doesn't redo them.
        closed = true
        if (thrown != null) {
            throw thrown
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        // Compressed bytes must reach the sink before it is flushed.
        deflate(true)
        sink.flush()
    }

    override fun timeout() = sink.timeout()

    override fun toString() = "DeflaterSink($sink)"

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var byteCount = byteCount
        while (byteCount > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            val head = source.head!!
            // At most one segment per pass. With 100 readable bytes in head and byteCount 250,
            // this pass takes 100.
            val toDeflate = minOf(byteCount, (head.limit - head.pos).toLong()).toInt()
            // The deflater reads the segment's array in place. deflate(false) returns only once
            // that input is consumed, so the head can then be advanced or recycled.
            deflater.setInput(head.data, head.pos, toDeflate)

            // Deflate those bytes into sink.
            deflate(false)

            // Mark those bytes as read.
            source.size -= toDeflate.toLong()
            head.pos += toDeflate
            // An exhausted head segment is unlinked and returned to the pool.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }

            byteCount -= toDeflate.toLong()
        }
    }
}
