/*
 * Wraps a java.security.MessageDigest for a named algorithm behind the Digest interface and
 * forwards update and digest calls to it.
 */
package app.net

import java.security.MessageDigest

object DigestFactory {
    @JvmStatic
    fun createDigest(algorithm: String): Digest {
        return object : Digest {
            /**
             * This runs when createDigest builds the object, so an unknown algorithm name throws
             * NoSuchAlgorithmException from createDigest itself.
             */
            private val messageDigest: MessageDigest =  MessageDigest.getInstance(algorithm)
            override fun update(input: ByteArray, offset: Int, len: Int) {
                messageDigest.update(input, offset, len)
            }

            /**
             * MessageDigest.digest resets the digest afterwards, so the same instance can hash a
             * new input.
             */
            override fun digest(): ByteArray {
                return messageDigest.digest()
            }
        }
    }
}
