/*
 * Converts between Java strings and UTF-8 bytes carried one per char. Encode turns each code point
 * into one to four such chars; decode reads them back into code points. Decoding keeps its cursor
 * in static fields that decodeWithOptions resets before readCodePoint and readContinuationByte
 * advance it, so one decode must finish before another starts. Options.strict, true by default,
 * makes lone surrogates throw; otherwise they become U+FFFD.
 */
package app.net;

import io.socket.utf8.UTF8Exception;

import java.util.ArrayList;
import java.util.List;

public final class Utf8 {

    public static final String ERROR_MESSAGE = "Invalid continuation byte";

    /**
     * Shared decode cursor: bytes holds the input as ints, byteIndex is the next one to read, and
     * reaching byteLength ends the read.
     */
    public static int[] bytes;
    public static int byteLength;
    public static int byteIndex;

    public static int[] toIntArray(List<Integer> list) {
        int length = list.size();
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Outside strict mode it returns false for U+D800 to U+DFFF, letting callers substitute
     * U+FFFD. Any other value passes unchecked.
     */
    public static boolean checkCodePoint(int codePoint, boolean strict) throws UTF8Exception {
        if (codePoint >= 0xD800 && codePoint <= 0xDFFF) {
            if (strict) {
                throw new UTF8Exception("Lone surrogate U+" + Integer.toHexString(codePoint).toUpperCase() + " is not a scalar value");
            }
            return false;
        }
        return true;
    }

    public static char[] encodeContinuation(int codePoint, int shift) {
        return Character.toChars((codePoint >> shift & 0x3F) | 0x80);
    }

    public static String decode(String str) throws UTF8Exception {
        return decodeWithOptions(str, new Options());
    }

    /**
     * readCodePoint masks each char to its low eight bits, so the input must hold one byte per
     * char as encode produces. The loop stops at the -1 end marker.
     */
    public static String decodeWithOptions(String str, Options options) throws UTF8Exception {
        boolean strict = options.strict;
        bytes = toCodePoints(str);
        byteLength = bytes.length;
        byteIndex = 0;
        List<Integer> codePoints = new ArrayList<>();
        int tmp;
        while ((tmp = readCodePoint(strict)) != -1) {
            codePoints.add(tmp);
        }
        return fromCodePoints(toIntArray(codePoints));
    }

    public static String encode(String str) throws UTF8Exception {
        return encodeWithOptions(str, new Options());
    }

    /**
     * 读取码点
     *
     * @param strict 是否严格
     * @return 码点，读完时返回 -1
     * @throws UTF8Exception 错误信息
     */
    public static int readCodePoint(boolean strict) throws UTF8Exception {
        if (byteIndex > byteLength) {
            throw new UTF8Exception("Invalid byte index");
        }
        if (byteIndex == byteLength) {
            return -1;
        }
        int byte1 = bytes[byteIndex] & 0xff;
        byteIndex++;
        if ((byte1 & 0x80) == 0) {
            return byte1;
        }
        // Two-byte form, e.g. 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9. A result below 0x80, such
        // as 0xC1 0xBF giving 0x7F, is overlong and throws.
        if ((byte1 & 0xE0) == 0xC0) {
            int byte2 = readContinuationByte();
            int codePoint = ((byte1 & 0x1F) << 6) | byte2;
            if (codePoint < 0x80) {
                throw new UTF8Exception(ERROR_MESSAGE);
            }
            return codePoint;
        }
        // Three-byte form: E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = U+20AC. Values below
        // 0x800 throw; surrogates throw or become U+FFFD depending on strict.
        if ((byte1 & 0xF0) == 0xE0) {
            int byte2 = readContinuationByte();
            int byte3 = readContinuationByte();
            int codePoint = ((byte1 & 0x0F) << 12) | (byte2 << 6) | byte3;
            if (codePoint < 0x800) {
                throw new UTF8Exception(ERROR_MESSAGE);
            }
            if (!checkCodePoint(codePoint, strict)) {
                codePoint = 0xFFFD;
            }
            return codePoint;
        }
        // Only results from U+10000 to U+10FFFF are returned. Anything else, and any unmatched
        // lead byte, reaches the throw below.
        if ((byte1 & 0xF8) == 0xF0) {
            int byte2 = readContinuationByte();
            int byte3 = readContinuationByte();
            int byte4 = readContinuationByte();
            int codePoint =
                    ((byte1 & 0x07) << 0x12) | (byte2 << 0x0C) |
                            (byte3 << 0x06) | byte4;
            if (codePoint >= 0x010000 && codePoint <= 0x10FFFF) {
                return codePoint;
            }
        }
        throw new UTF8Exception(ERROR_MESSAGE);
    }

    public static String encodeWithOptions(String str, Options options) throws UTF8Exception {
        int[] codePoints = toCodePoints(str);
        int length = codePoints.length;
        int index = -1;
        int codePoint;
        StringBuilder builder = new StringBuilder();
        boolean strict = options.strict;

        while (++index < length) {
            codePoint = codePoints[index];
            builder.append(encodeCodePoint(codePoint, strict));
        }
        return builder.toString();
    }

    /**
     * The masks pick the length. U+00E9 fails the 7-bit test but fits in 11 bits, so it gets lead
     * (0xE9 >> 6) & 0x1F | 0xC0 = 0xC3 and final byte 0x29 | 0x80 = 0xA9.
     */
    public static String encodeCodePoint(int codePoint, boolean strict) throws UTF8Exception {
        StringBuilder builder = new StringBuilder();
        if ((codePoint & 0xFFFFFF80) == 0) { // 1-byte sequence
            return builder.append(Character.toChars(codePoint)).toString();
        }
        if ((codePoint & 0xFFFFF800) == 0) { // 2-byte sequence
            builder.append(Character.toChars(((codePoint >> 6) & 0x1F) | 0xC0));
        } else if ((codePoint & 0xFFFF0000) == 0) { // 3-byte sequence
            if (!checkCodePoint(codePoint, strict)) {
                codePoint = 0xFFFD;
            }
            builder.append(Character.toChars(((codePoint >> 12) & 0x0F) | 0xE0));
            builder.append(encodeContinuation(codePoint, 6));
        } else if ((codePoint & 0xFFE00000) == 0) { // 4-byte sequence
            builder.append(Character.toChars(((codePoint >> 18) & 0x07) | 0xF0));
            builder.append(encodeContinuation(codePoint, 12));
            builder.append(encodeContinuation(codePoint, 6));
        }
        return builder.append(Character.toChars((codePoint & 0x3F) | 0x80)).toString();
    }

    /**
     * The cursor advances even when the byte is rejected; reading past byteLength throws instead
     * of indexing out of bounds.
     */
    public static int readContinuationByte() throws UTF8Exception {
        if (byteIndex >= byteLength) {
            throw new UTF8Exception("Invalid byte index");
        }
        int continuationByte = bytes[byteIndex] & 0xff;
        byteIndex++;
        if ((continuationByte & 0xC0) == 0x80) {
            return continuationByte & 0x3F;
        }
        // If we end up here, it’s not a continuation byte
        throw new UTF8Exception(ERROR_MESSAGE);
    }

    /**
     * Stepping by Character.charCount stores a surrogate pair in one slot, and codePointCount
     * sizes the array exactly.
     */
    public static int[] toCodePoints(String str) {
        int length = str.length();
        int[] codePoints = new int[str.codePointCount(0, length)];

        for (int i = 0, j = 0; i < length; ++j) {
            int cp = str.codePointAt(i);
            codePoints[j] = cp;
            i += Character.charCount(cp);
        }
        return codePoints;
    }

    public static String fromCodePoints(int[] codePoints) {
        final StringBuilder builder = new StringBuilder();
        for (int codePoint : codePoints) {
            builder.appendCodePoint(codePoint);
        }
        return builder.toString();
    }

    public static class Options {
        public boolean strict = true;
    }

}
