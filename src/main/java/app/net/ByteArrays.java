/*
 * Joins byte arrays end to end into one array.
 */
package app.net;

import java.nio.ByteBuffer;

public class ByteArrays {
    public static byte[] concat(byte[][] buffers) {
        int size = 0;
        for (byte[] buffer : buffers) {
            size += buffer.length;
        }
        return concatWithLength(buffers, size);
    }

    /**
     * totalArraySize must equal the sum of the lengths. A smaller size throws
     * BufferOverflowException, and a larger one leaves zero padding at the end. A single input
     * array is returned itself, not copied.
     */
    public static byte[] concatWithLength(byte[][] buffers, int totalArraySize) {
        if (buffers.length == 0) {
            return new byte[0];
        }
        if (buffers.length != 1) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(totalArraySize);
            for (byte[] buffer : buffers) {
                byteBuffer.put(buffer);
            }
            return byteBuffer.array();
        }
        return buffers[0];
    }
}
