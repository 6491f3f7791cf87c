package app.net

import java.io.IOException
import javax.crypto.Cipher
import okio.Buffer
import okio.BufferedSource
import okio.SegmentPool
import okio.Timeout

/**
 * A source that is transformed by a [Cipher].
 */
internal class CipherSource(private val source: BufferedSource, val cipher: Cipher) :
    RedPacketSource {
    private val blockSize = cipher.blockSize
    private val buffer = Buffer()

    /**
     * True once the source is exhausted and the cipher has been finalized.
     */
    private var finished = false
    private var closed = false

    init {
        // A block size of 0 rejects ciphers without blocks. The upper bound keeps one block within
        // a single 8192-byte segment.
        require(blockSize > 0) { "Block cipher required $cipher" }
        require(blockSize <= 8192) {
            "Cipher block size $blockSize too large $cipher"
        }
    }

    private fun flushCipher() {
        // Gives the most bytes doFinal can still emit, such as a final padded block.
        val outputSize = cipher.getOutputSize(0)
        if (outputSize == 0) return

        // Allocate 1 Segment in buffer.
        val s = buffer.writableSegment(outputSize)

        // Write bytes to the segment.
        val actualOutputSize = cipher.doFinal(s.data, s.pos)
        // doFinal writes from s.pos, so limit and size grow by the count it actually wrote.
        s.limit += actualOutputSize
        buffer.size += actualOutputSize.toLong()

        // If nothing was written, drop the segment.
        if (s.pos == s.limit) {
            buffer.head = s.pop()
            SegmentPool.recycle(s)
        }
    }

    /**
     * Fills [buffer] from the source until it has data or the source is exhausted.
     */
    @Throws(IOException::class)
    private fun readUntilFinished() {
        // Loops because update can return zero bytes while less than a block has been fed.
        while (buffer.size == 0L) {
            if (source.exhausted()) {
                finished = true
                // finished is set first, so doFinal runs at most once.
                flushCipher()
                return
            }
            updateCipher()
        }
    }

    /**
     * Pipes some bytes from [source], updates the cipher, and writes the resulting bytes to
     * [buffer].
     */
    @Throws(IOException::class)
    private fun updateCipher() {
        // Take the source's head segment.
        val toUpdate = source.buffer.head!!
        // Each update feeds exactly one whole segment of the source.
        val inputSize = toUpdate.limit - toUpdate.pos

        // Allocate an output segment with room for inputSize bytes.
        val updated = buffer.writableSegment(inputSize)

        val actualOutputSize =
            cipher.update(toUpdate.data, toUpdate.pos, inputSize, updated.data, updated.pos)

        // The whole input segment was consumed.
        source.skip(inputSize.toLong())

        updated.limit += actualOutputSize
        buffer.size += actualOutputSize.toLong()

        // If nothing was written, drop the segment.
        if (updated.pos == updated.limit) {
            buffer.head = updated.pop()
            SegmentPool.recycle(updated)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        closed = true
        source.close()
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        // Reading after close throws IllegalStateException.
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L

        // If we don't have enough bytes to satisfy this request but the underlying source is
        // still readable, ask for another block.
        return if (finished) {
            // Once finished, the remaining bytes are drained. An empty buffer then returns -1.
            buffer.read(sink, byteCount)
        } else {
            readUntilFinished()
            buffer.read(sink, byteCount)
        }
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }
}
