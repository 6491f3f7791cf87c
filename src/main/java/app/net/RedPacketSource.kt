package app.net

import java.io.Closeable
import java.io.IOException

/**
 * Closeable byte source. read fills sink with at most byteCount bytes and may throw IOException.
 */
interface RedPacketSource : Closeable {
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
