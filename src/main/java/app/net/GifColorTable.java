/*
 * Reads a GIF colour table straight from the stream in its constructor, three bytes per entry, and
 * keeps the packed colours for lookup by index.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF colour table of 2^(sizeBits+1) RGB entries, read from the stream; colours are opaque ARGB.
 */
public class GifColorTable {
    public final int sizeBits;
    public final int[] colors;

    public GifColorTable(int sizeBits, InputStream input, byte[] buf) throws IOException {
        this.sizeBits = sizeBits;
        // sizeBits 7 gives 1 << 8 = 256 entries and 768 bytes read, and sizeBits 0 gives two
        // entries.
        colors = new int[1 << (sizeBits + 1)];
        for (int i = 0; i < colors.length; i++) {
            int red = GifStreamIo.readByte(input, buf);
            int green = GifStreamIo.readByte(input, buf);
            // Java evaluates operands left to right, so the third read, made inside the
            // expression, is blue.
            colors[i] = 0xFF000000 | red << 16 | green << 8 | GifStreamIo.readByte(input, buf);
        }
    }

    public int getSizeBits() {
        return sizeBits;
    }

    public int[] getColors() {
        return colors;
    }

    public int getColor(int index) {
        return colors[index];
    }
}
