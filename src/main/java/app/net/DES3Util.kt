/*
 * Decrypts Base64 text with a Triple-DES key built from the key string's UTF-8 bytes, and returns
 * the plaintext as UTF-8.
 */
package app.net

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Triple-DES (ECB, PKCS5) of the pay orders the server sends encrypted, in Base64. */
object DES3Util {
    fun decode(encrypted: String, key: String): String {
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        // DESede needs 24 key bytes. A shorter key's bytes are followed by zeros, and a longer key
        // is cut to its first 24.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray().copyOf(24), "DESede"))
        return String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
    }
}
