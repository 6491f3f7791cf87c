package app.net

import java.io.IOException
import okio.Buffer
import okio.Timeout

/**
 * Okio source that declares IOException on read and close, so Java callers must handle it.
 */
interface RedPacketSource : okio.Source {
    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long

    override fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
