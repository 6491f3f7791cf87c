/*
 * Passes close, read and timeout straight to a wrapped RedPacketSource, so subclasses override
 * only the calls they change.
 */
package app.net

import java.io.IOException
import okio.Buffer
import okio.Timeout

/**
 * A [RedPacketSource] which forwards calls to another.
 */
abstract class ForwardingSource(
  @get:JvmName("delegate")
  val delegate: RedPacketSource
) : RedPacketSource {

  /**
   * Old callers of delegate() fail to compile and are pointed to the property, and the JVM name
   * avoids a clash with the getter.
   */
  @JvmName("-deprecated_delegate")
  @Deprecated(
    message = "moved to val",
    replaceWith = ReplaceWith(expression = "delegate"),
    level = DeprecationLevel.ERROR
  )
  fun delegate(): RedPacketSource = delegate

  @Throws(IOException::class)
  override fun close() {
    delegate.close()
  }

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    return delegate.read(sink, byteCount)
  }

  override fun timeout(): Timeout {
    return delegate.timeout()
  }

  override fun toString(): String {
    return "${javaClass.simpleName}($delegate)"
  }
}
