/*
 * Static helpers with no state: MD5 digests as lowercase hex, hex back to bytes, and UTF-8 text to
 * and from Base64 without line wrapping.
 */
package app.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hex digests the SDK signs its requests with, and the Base64 form its event log stores
 * each field in (no comma or line break in it).
 */
public class Hashing {
    public static String hexDigest(String text) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Each of the 16 MD5 bytes becomes two digits, negative bytes included, so the result
            // is always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The bytes a hex string spells, e.g. an MD5 given as 32 hex digits. */
    public static byte[] toBytes(String hex) {
        // Digits are read in pairs from the start, and an odd length drops the last digit. For
        // example, "0aff" gives bytes 10 and -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String digest(String text) throws NoSuchAlgorithmException {
        return hexDigest(text);
    }

    public static String encode(String text) {
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
