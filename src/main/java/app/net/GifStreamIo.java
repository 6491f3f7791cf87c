/*
 * Stateless helpers in which each read goes through the caller's buffer, which must hold at least
 * one byte, so no array is allocated per byte.
 */
package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte and little-endian short reads and writes of the GIF format, through a caller's buffer.
 */
public class GifStreamIo {
    /** One unsigned byte, or -1 at the end of the stream. */
    public static int readByte(InputStream input, byte[] buf) throws IOException {
        return input.read(buf, 0, 1) == -1 ? -1 : buf[0] & 0xFF;
    }

    public static int readShort(InputStream input, byte[] buf) throws IOException {
        int low = readByte(input, buf);
        // The low byte comes first, so bytes 0x2C then 0x01 give 0x012C = 300. An end of stream on
        // either read makes the result negative, since -1 sets every high bit.
        return low | readByte(input, buf) << 8;
    }

    public static void skipField(InputStream input, byte[] buf) throws IOException {
        readByte(input, buf);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // A failed close is printed and swallowed, and a null argument is ignored.
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeShort(OutputStream output, short value) throws IOException {
        // Writes 300 as 0x2C then 0x01, the inverse of readShort.
        output.write(value & 0xFF);
        output.write(value >> 8 & 0xFF);
    }
}
