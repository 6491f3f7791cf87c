/*
 * Wraps another sink and passes every written byte through either a message digest or a keyed MAC,
 * then forwards the bytes unchanged. The factory functions choose the algorithm name and the
 * constructor. write updates the hash segment by segment before forwarding, and reading hash
 * finalizes the result.
 */
package app.net

import java.security.InvalidKeyException
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okio.ByteString
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import okio.checkOffsetAndCount

/** A sink that hashes all bytes as they are written. */
class HashingSink : ForwardingSink {
  /**
   * Exactly one of digest and mac is non-null, depending on which constructor ran. write and hash
   * test digest first and fall back to mac.
   */
  private val digest: MessageDigest?
  private val mac: Mac?

  companion object Factory {
    @JvmStatic fun sha1(sink: Sink): HashingSink {
      return HashingSink(sink, "SHA-1")
    }

    @JvmStatic fun sha256(sink: Sink): HashingSink {
      return HashingSink(sink, "SHA-256")
    }

    @JvmStatic fun sha512(sink: Sink): HashingSink {
      return HashingSink(sink, "SHA-512")
    }

    @JvmStatic fun md5(sink: Sink): HashingSink {
      return HashingSink(sink, "MD5")
    }

    @JvmStatic fun hmacSha1(sink: Sink, key: ByteString): HashingSink {
      return HashingSink(sink, key, "HmacSHA1")
    }

    @JvmStatic fun hmacSha256(sink: Sink, key: ByteString): HashingSink {
      return HashingSink(sink, key, "HmacSHA256")
    }

    @JvmStatic fun hmacSha512(sink: Sink, key: ByteString): HashingSink {
      return HashingSink(sink, key, "HmacSHA512")
    }
  }

  constructor(sink: Sink, algorithm: String) : super(sink) {
    this.digest = MessageDigest.getInstance(algorithm)
    this.mac = null
  }

  /**
   * Only a rejected key is rethrown, as IllegalArgumentException; a failed algorithm lookup
   * propagates unchanged.
   */
  constructor(sink: Sink, key: ByteString, algorithm: String) : super(sink) {
    try {
      val mac = Mac.getInstance(algorithm)
      mac.init(SecretKeySpec(key.toByteArray(), algorithm))
      this.mac = mac
      this.digest = null
    } catch (e: InvalidKeyException) {
      throw IllegalArgumentException(e)
    }
  }

  @Deprecated(
      message = "moved to val",
      replaceWith = ReplaceWith(expression = "hash"),
      level = DeprecationLevel.ERROR)
  /**
   * The error level turns any call into a compile error and points callers to the hash property.
   */
  fun `-deprecated_hash`(): ByteString = hash

  /** Returns the hash of the bytes in this sink. */
  @get:JvmName("hash")
  val hash: ByteString
    get() {
      // Both digest() and doFinal() reset their engine, so each read covers only the bytes written
      // since the previous read.
      val result = digest?.digest() ?: mac!!.doFinal()
      return ByteString(result)
    }

  override fun write(source: Buffer, byteCount: Long) {
    checkOffsetAndCount(source.size, 0, byteCount)

    var remaining = byteCount
    var head = source.head!!
    while (remaining > 0L) {
      // Hashes at most the readable bytes of the current segment. For example, segments of 8192
      // and 100 bytes with byteCount 8200 give updates of 8192, then 8.
      val toHash = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
      if (digest != null) {
        digest.update(head.data, head.pos, toHash)
      } else {
        mac!!.update(head.data, head.pos, toHash)
      }
      remaining -= toHash.toLong()
      head = head.next!!
    }
    // super.write consumes the bytes from source, so they must be hashed before this call.
    super.write(source, byteCount)
  }
}
