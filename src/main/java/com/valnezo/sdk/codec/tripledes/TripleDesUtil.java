/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding. The key bytes are
 * the UTF-8 form of a string resource read through ValnezoHelper's app context. Each call builds a
 * fresh Cipher, so no cipher state is shared between calls, and unwrapped Base64 carries the
 * ciphertext between the two methods.
 */
package com.valnezo.sdk.codec.tripledes;

import android.util.Base64;

import com.shengns.xmgou.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import app.net.ValnezoHelper;

/**
 * Triple DES for the SDK's own stored session data (SessionToken, SessionInfo): only the SDK reads
 * what it wrote, so the key is the app's setting sticker_session_key (config.xml).
 */
public final class TripleDesUtil {
    private TripleDesUtil() {
    }

    private static Cipher cipher(int mode) throws Exception {
        String key = ValnezoHelper.getAppContext().getString(R.string.sticker_session_key);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    /** Encrypts the text; Base64 without line breaks. */
    public static String OooO00o(String plain) throws Exception {
        // Errors from key setup or encryption reach the caller through the throws clause.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Decrypts what OooO00o wrote. */
    public static String OooO0O0(String encrypted) throws Exception {
        // Input not produced by OooO00o under the same key usually fails the padding check in
        // doFinal and throws.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
