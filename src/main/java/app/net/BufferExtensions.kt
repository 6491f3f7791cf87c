/*
 * Extension functions on okio's RealBufferedSink that stage bytes in its in-memory buffer and
 * forward them to the wrapped sink. Most write functions check that the sink is open, append to
 * the buffer, then call emitCompleteSegments. That call forwards only whole segments, so a partial
 * tail stays buffered until emit, flushSink or closeSink sends it. writeFrom and writeAllSource
 * pull from a RedPacketSource into the buffer in a loop and emit after each read. After closeSink
 * sets closed, every function that starts with check(!closed) throws IllegalStateException.
 */
@file:Suppress("EXPOSED_RECEIVER_TYPE")

package app.net

import java.io.EOFException
import okio.ByteString
import okio.Buffer
import okio.BufferedSink
import okio.RealBufferedSink
import okio.Timeout

/**
 * RealBufferedSink 扩展函数。
 */
fun RealBufferedSink.writeFrom(source: RedPacketSource, byteCount: Long): BufferedSink {
    // Counts down to zero, and each read asks for at most what is left; e.g. byteCount 10000 with
    // reads of 8192 and then 1808 ends the loop at 0.
    var remaining = byteCount

    while (remaining > 0) {
        val bytesWritten = source.read(buffer, remaining)

        // The source ended before byteCount bytes arrived; bytes read so far stay in the buffer or
        // have already been emitted.
        if (bytesWritten == -1L)
            throw EOFException()

        remaining -= bytesWritten
        emitCompleteSegments()
    }

    return this
}
/**
 * Calling it again after a close returns without doing anything.
 */
fun RealBufferedSink.closeSink() {
    if (closed) return

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
        if (buffer.size > 0) {
            sink.write(buffer, buffer.size)
        }
    } catch (e: Throwable) {
        thrown = e
    }

    // The wrapped sink is closed even if the final write failed; only the first error is kept and
    // rethrown.
    try {
        sink.close()
    } catch (e: Throwable) {
        if (thrown == null) thrown = e
    }

    // Set before rethrowing, so a failed close still leaves the sink marked closed.
    closed = true

    if (thrown != null) throw thrown

}
fun RealBufferedSink.emit(): BufferedSink {
    check(!closed) { "closed" }
    val byteCount = buffer.size
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
}
fun RealBufferedSink.emitCompleteSegments(): BufferedSink {
    check(!closed) { "closed" }
    // Counts only bytes in full segments, so with 8192 + 100 buffered bytes, 8192 are written and
    // 100 wait for a later emit.
    val byteCount = buffer.completeSegmentByteCount()
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
}
/**
 * Unlike emitCompleteSegments, this writes every buffered byte, including a partial tail, before
 * flushing.
 */
fun RealBufferedSink.flushSink() {
    check(!closed) { "closed" }
    if (buffer.size > 0L) {
        sink.write(buffer, buffer.size)
    }
    sink.flush()
}
fun RealBufferedSink.bufferToString(): String = "buffer($sink)"
fun RealBufferedSink.timeoutOf(): Timeout = sink.timeout()
fun RealBufferedSink.writeByteString(byteString: ByteString): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(byteString)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeByteStringRange(byteString: ByteString, offset: Int, byteCount: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(byteString, offset, byteCount)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeByteArray(source: ByteArray): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeByteArrayRange(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source, offset, byteCount)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeBuffer(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.write(source, byteCount)
    emitCompleteSegments()
}
fun RealBufferedSink.writeByte(value: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeByte(value)
    return emitCompleteSegments()
}
/**
 * Reads until the source reports -1 and returns the bytes moved into the buffer, which is 0 for an
 * empty source.
 */
fun RealBufferedSink.writeAllSource(source: RedPacketSource): Long {
    var totalBytesRead = 0L
    while (true) {
        // Each read is capped at 8192 bytes, so a large source takes several passes of the loop.
        val readCount: Long = source.read(buffer, 8192L)
        if (readCount == -1L) break
        totalBytesRead += readCount
        emitCompleteSegments()
    }
    return totalBytesRead
}
fun RealBufferedSink.writeDecimalLong(value: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeDecimalLong(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeHexadecimalUnsignedLong(value: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeHexadecimalUnsignedLong(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeIntLe(value: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeIntLe(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeInt(value: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeInt(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeLong(value: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeLong(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeUtf8Range(string: String, beginIndex: Int, endIndex: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string, beginIndex, endIndex)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeShort(value: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeShort(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeLongLe(value: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeLongLe(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeShortLe(value: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeShortLe(value)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeUtf8(string: String): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string)
    return emitCompleteSegments()
}
fun RealBufferedSink.writeUtf8CodePoint(codePoint: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8CodePoint(codePoint)
    return emitCompleteSegments()
}
