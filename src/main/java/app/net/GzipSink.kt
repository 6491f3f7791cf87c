/*
 * Compresses bytes written to it into the gzip format on the wrapped sink. The constructor queues
 * a fixed 10-byte header. Each write feeds the chunk to a CRC32 and then to a raw-deflate
 * DeflaterSink. close finishes deflating and appends the CRC and the uncompressed length as the
 * trailer. The header, the compressed body and the trailer all go through the one bufferedSink, so
 * they land in that order. A second close returns at once.
 */
package app.net

import java.io.IOException
import java.util.zip.CRC32
import java.util.zip.Deflater
import okio.Buffer
import okio.RealBufferedSink
import okio.Sink
import okio.Timeout

class GzipSink(sink: Sink) : Sink {
    private val bufferedSink = RealBufferedSink(sink)
    /**
     * Raw deflate with no zlib wrapper, because gzip supplies its own header and trailer. Its
     * bytesRead count becomes the trailer's size field.
     */
    @get:JvmName("deflater")
    val deflater: Deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true /* No wrap */)
    private val deflaterSink: DeflaterSink = DeflaterSink(bufferedSink, deflater)
    /** Whether this stream has been closed.  */
    private var closed = false
    /** The CRC of the uncompressed data.  */
    private val crc = CRC32()

    /**
     * The header is only put into the buffer here, and nothing reaches the wrapped sink yet.
     */
    init {
        val buffer = bufferedSink.buffer

        // Write the Gzip header directly into the buffer.
        buffer.writeShort(0x1f8b) // Two-byte Gzip ID.
        buffer.writeByte(0x08) // Deflate compression.
        buffer.writeByte(0x00) // No flags.
        buffer.writeInt(0x00) // Zero mtime.
        buffer.writeByte(0x00) // No extra flags.
        buffer.writeByte(0x00) // OS byte.
    }

    /** Updates the CRC with the first [byteCount] bytes of [buffer].  */
    private fun updateCrc(buffer: Buffer, byteCount: Long) {
        // Walks the source's segments from head without consuming them, so deflaterSink still
        // reads the same bytes. For example, 10,000 bytes spread over segments of 8,192 and 1,808
        // makes two crc.update calls. write guarantees byteCount > 0 before calling.
        var remaining = byteCount
        var head = buffer.head!!
        while (remaining > 0) {
            val segmentLength = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            crc.update(head.data, head.pos, segmentLength)
            remaining -= segmentLength.toLong()
            head = head.next!!
        }
    }

    @Throws(IOException::class)
    private fun writeFooter() {
        // Gzip stores the trailer little-endian. CRC32's value fits in 32 bits, so toInt keeps
        // every bit.
        bufferedSink.writeIntLe(crc.value.toInt())
        // For example, a 5 GiB input is recorded as 1 GiB, since 5·2^30 mod 2^32 = 2^30.
        bufferedSink.writeIntLe(deflater.bytesRead.toInt()) // ISIZE == uncompressed size % 2^32
    }

    /**
     * A hidden-name shim for the old method form. Level ERROR makes Kotlin source calls fail to
     * compile and points them to the property.
     */
    @JvmName("-deprecated_deflater")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "deflater"),
        level = DeprecationLevel.ERROR
    )
    fun deflater(): Deflater = deflater

    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // All three steps run even if an earlier one fails. The first Throwable is kept and
        // rethrown only after closed is set, so a later close call returns at once.
        var thrown: Throwable? = null
        try {
            deflaterSink.finish()
            // The footer must come after finish(), because only then has the deflater taken all
            // the input, which makes bytesRead final.
            writeFooter()
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            // Releases the deflater's native memory. The deflater cannot be used afterwards.
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            bufferedSink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    override fun flush() {
        deflaterSink.flush()
    }

    override fun timeout(): Timeout {
        return bufferedSink.timeout()
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // A negative count throws IllegalArgumentException and zero does nothing. The CRC is taken
        // first, over the still-uncompressed bytes in source.
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        if (byteCount == 0L) return
        updateCrc(source, byteCount)
        deflaterSink.write(source, byteCount)
    }
}
