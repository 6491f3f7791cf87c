/*
 * Adapts a blocking InputStream to RedPacketSource by reading straight into the tail segment of an
 * okio Buffer, filling at most that segment's free space per call.
 */
package app.net

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.SegmentPool
import okio.Timeout
import okio.isAndroidGetsocknameError

/** A source that reads bytes from an InputStream.  */
internal class InputStreamSource(private val input: InputStream, private val timeout: Timeout) :
  RedPacketSource {

  override fun read(sink: Buffer, byteCount: Long): Long {
    // Zero returns before the sign check, so only negative counts throw.
    if (byteCount == 0L) return 0L
    require(byteCount >= 0) { "byteCount < 0: $byteCount" }
    try {
      timeout.throwIfReached()
      val tail = sink.writableSegment(1)
      // Caps the read at the tail's free space. For example, with limit 8000 and byteCount 1000,
      // min(1000, 192) copies 192 bytes.
      val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
      val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
      if (bytesRead == -1) {
        if (tail.pos == tail.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          sink.head = tail.pop()
          SegmentPool.recycle(tail)
        }
        return -1
      }
      // Segment limit and buffer size advance together so the buffer's size matches its segments.
      tail.limit += bytesRead
      sink.size += bytesRead.toLong()
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      // Only the Android getsockname AssertionError becomes an IOException, and any other one is
      // rethrown.
      if (e.isAndroidGetsocknameError) throw IOException(e)
      throw e
    }
  }

  override fun timeout(): Timeout {
    return timeout
  }

  override fun close() {
    input.close()
  }

  override fun toString(): String {
    return "source($input)"
  }
}
