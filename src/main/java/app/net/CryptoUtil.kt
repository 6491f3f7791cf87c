/*
 * Runs AES in ECB mode with PKCS5 padding, using a new Cipher on each call. Plaintext goes in and
 * out as UTF-8. The MD5 digest is 16 bytes, so the cipher is AES-128.
 */
package app.net

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES (its key the MD5 of the given key) of a QR code's payload, as URL-safe Base64. */
object CryptoUtil {
    /**
     * Both directions use the same flags: URL-safe alphabet, no line breaks and no trailing '='.
     * decrypt therefore expects exactly what encrypt writes.
     */
    private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    @JvmStatic
    fun encrypt(text: String, key: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.toByteArray()), FLAGS)

    @JvmStatic
    fun decrypt(data: String, key: String): String =
        String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, FLAGS)))

    private fun cipher(mode: Int, key: String): Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
        init(mode, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES"))
    }
}
