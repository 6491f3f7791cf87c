package app.net

import java.io.IOException
import javax.crypto.Cipher
import okio.Buffer
import okio.BufferedSink
import okio.Segment
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount

/**
 * A [Sink] that passes all written bytes through a cypher.
 */
class CipherSink(
    private val sink: BufferedSink,
    val cipher: Cipher
) : Sink {
    private val blockSize: Int

    private var closed = false
    init {
        blockSize = cipher.getBlockSize()
        // Cipher reports block size 0 for non-block ciphers, so those are rejected, as is any
        // block larger than 8192 bytes.
        if (blockSize <= 0) {
            throw IllegalArgumentException("Block cipher required " + cipher)
        } else if (blockSize > 8192) {
            throw IllegalArgumentException("Cipher block size $blockSize too large $cipher")
        }
    }

    /**
     * Flushes `cipher` to `sink`. Returns the error thrown while finishing the cipher, if any.
     */
    private fun finishCipher(): Throwable? {
        val outputSize = cipher.getOutputSize(0)
        // The cipher has no final output, so no segment is claimed.
        if (outputSize == 0) return null
        val buffer = sink.buffer
        // Reserves room for the whole final output so doFinal writes into one segment.
        val tail = buffer.writableSegment(outputSize)
        var thrown: Throwable? = null
        try {
            val bytesWritten = cipher.doFinal(tail.data, tail.limit)
            tail.limit += bytesWritten
            buffer.size += bytesWritten.toLong()
        } catch (e: Throwable) {
            thrown = e
        }

        // If there's nothing written then kill the empty tail segment.
        if (tail.pos == tail.limit) {
            buffer.head = tail.pop()
            SegmentPool.recycle(tail)
        }
        return thrown
    }

    /**
     * Pushes at most one segment of bytes from `source` through the cipher.
     * Returns the number of bytes consumed.
     */
    private fun writeSegment(source: Buffer, byteCount: Long): Int {
        val head: Segment = source.head!!
        // Limited to the head segment's readable bytes, so one call consumes at most one source
        // segment.
        var fieldLength = Math.min(byteCount, (head.limit - head.pos).toLong()).toInt()
        val buffer = sink.buffer
        // Bytes held from earlier writes can make the output larger than the input, so room is
        // reserved for the cipher's reported output size, shrinking the input to fit one segment.
        var outputSize = cipher.getOutputSize(fieldLength)
        while (outputSize > Segment.SIZE) {
            if (fieldLength <= blockSize) {
                // The output cannot fit one segment, so it is written from a separate array.
                val output = cipher.update(head.data, head.pos, fieldLength)
                if (output != null) sink.write(output)
                source.skip(fieldLength.toLong())
                return fieldLength
            }
            fieldLength -= blockSize
            outputSize = cipher.getOutputSize(fieldLength)
        }
        val tail = buffer.writableSegment(outputSize)
        val bytesWritten = cipher.update(
            head.data, head.pos, fieldLength,
            tail.data, tail.limit
        )
        tail.limit += bytesWritten
        buffer.size += bytesWritten.toLong()
        if (tail.pos == tail.limit) {
            // This segment was only actually written to if the cipher emitted bytes. Prune it if it
            // was empty.
            buffer.head = tail.pop()
            SegmentPool.recycle(tail)
        }
        // The source is only advanced after update succeeds, so a throwing cipher consumes no
        // source bytes.
        source.size -= fieldLength.toLong()
        head.pos += fieldLength
        // A fully consumed head segment is unlinked and returned to the pool.
        if (head.pos == head.limit) {
            source.head = head.pop()
            SegmentPool.recycle(head)
        }
        return fieldLength
    }

    /**
     * Finishes the cipher and closes the sink.
     *
     * The sink is closed even if finishing the cipher fails; the first error is rethrown.
     */
    @Throws(IOException::class)
    override fun close() {
        if (closed) return
        // Set before finishing, so a close that fails is not retried and doFinal runs at most
        // once.
        closed = true
        var thrown = finishCipher()
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) {
                thrown = e
            }
        }
        if (thrown != null) {
            throw thrown
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        sink.flush()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        if (closed) throw IllegalStateException("closed")

        var pendingBytes = byteCount
        // Each pass consumes up to one source segment until byteCount bytes are used.
        while (pendingBytes > 0L) {
            pendingBytes -= writeSegment(source, pendingBytes).toLong()
        }
    }
}
