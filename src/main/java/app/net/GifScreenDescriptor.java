/*
 * A plain holder with public fields that a reader fills. isValid rejects negative values, which
 * GifStreamIo's reads return at the end of the stream.
 */
package app.net;

/**
 * The logical screen descriptor of a GIF: its size, packed flags, background index and pixel
 * aspect ratio, as GifCodec.readScreenDescriptor reads them.
 */
public class GifScreenDescriptor {
    public int width;
    public int height;
    public int packedFields;
    public boolean hasColorTable;
    public int colorTableSize;
    public int backgroundColorIndex;
    public int pixelAspectRatio;

    /** False when a field ran past the end of the stream or the screen has no area. */
    public boolean isValid() {
        return width > 0 && height > 0 && backgroundColorIndex >= 0 && pixelAspectRatio >= 0;
    }
}
