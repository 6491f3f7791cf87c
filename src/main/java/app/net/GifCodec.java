/*
 * Reads the blocks of a GIF stream one at a time and writes a single-image GIF file from the
 * decoded parts. Each read method takes its block's fields from the current position of the
 * InputStream, so calls must follow the order in which blocks appear in the stream. That order is
 * header check, then screen descriptor, then extensions and image descriptor, and writeGif takes
 * the stream only once it sits at the image's compressed data. All methods share the caller's
 * scratch array tmpBuf, and matchChar reads each byte into its first slot.
 */
package app.net;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.valnezo.sdk.codec.gif.GraphicControl;

public class GifCodec {
    /**
     * Writes the header, screen descriptor, optional global color table, optional graphic control
     * extension and image descriptor, then copies the raster sub-blocks from input unchanged. The
     * screen size comes from imageDesc.right and bottom, not from screenDesc, and the image is
     * always placed at 0,0 with no local color table.
     */
    public static void writeGif(
            File dest,
            GifScreenDescriptor screenDesc,
            GifColorTable colorTable,
            LayoutBounds imageDesc,
            GraphicControl graphicCtrl,
            InputStream input,
            byte[] tmpBuf) throws IOException {
        BufferedOutputStream output = new BufferedOutputStream(
                new FileOutputStream(dest));
        // HEADER
        output.write(new byte[]{'G', 'I', 'F', '8', '7', 'a',});
        // SCREEN DESCRIPTOR
        GifStreamIo.writeShort(output, (short) imageDesc.right);
        GifStreamIo.writeShort(output, (short) imageDesc.bottom);
        // Keeps only bits 0x78 (color resolution and sort flag) of the source byte and takes the
        // table flag and size bits from colorTable; packed 0xF7 with size bits 3 gives 0x70 | 0x80
        // | 3 = 0xF3.
        output.write(screenDesc.packedFields & 0x78
                | (colorTable != null ? 0x80 : 0x00) // HAS COLOR TABLE
                | (colorTable != null ? colorTable.getSizeBits() : 0x00)); // COLOR TABLE SIZE
        output.write(screenDesc.backgroundColorIndex); // BACKGROUND COLOR INDEX
        output.write(screenDesc.pixelAspectRatio); // PIXEL ASPECT RATIO
        if (colorTable != null) {
            // COLOR TABLE
            int[] colors = colorTable.getColors();
            for (int color : colors) {
                // OutputStream.write(int) keeps only the low eight bits, so shifting alone picks
                // each channel out of a 0xRRGGBB value.
                output.write(color >> 0x10); // RED
                output.write(color >> 0x08); // GREEN
                output.write(color >> 0x00); // BLUE
            }
        }
        if (graphicCtrl != null) {
            // GRAPHIC CONTROL EXTENSION
            output.write(0x21); // TAG
            output.write(0xF9); // BLOCK ID
            output.write(4); // BLOCK SIZE
            // Only the transparency bit is written, so the disposal method, user input flag and
            // source delay are dropped.
            output.write(graphicCtrl.transparentIndex == -1 ? 0x00 : 0x01); // HAS TRANSPARENT COLOR
            GifStreamIo.writeShort(output, (short) 0); // DELAY TIME
            int transparentColor = graphicCtrl.transparentIndex;
            // A -1 index means no transparent color; it is written as 0, with the flag above
            // cleared.
            output.write(transparentColor == -1 ? 0 : transparentColor); // TRANSPARENT COLOR
            output.write(0);
        }
        // IMAGE DESCRIPTOR
        output.write(0x2C);
        GifStreamIo.writeShort(output, (short) 0); // LEFT
        GifStreamIo.writeShort(output, (short) 0); // TOP
        GifStreamIo.writeShort(output, (short) imageDesc.right); // WIDTH
        GifStreamIo.writeShort(output, (short) imageDesc.bottom); // HEIGHT
        // imageDesc.visible holds the 0x40 bit that readImageDescriptor took from the source, so
        // interlacing carries over into the copy.
        output.write(0x00 // NO LOCAL COLOR TABLE
                | (imageDesc.visible ? 0x40 : 0x00) // INTERLACE FLAG
                | 0x00); // LOCAL COLOR TABLE SIZE
        // RASTER DATA
        output.write(GifStreamIo.readByte(input, tmpBuf)); // CODE SIZE
        int blockSize = GifStreamIo.readByte(input, tmpBuf);
        while (blockSize > 0) {
            output.write(blockSize); // BLOCK SIZE
            for (int i = 0; i < blockSize; i++) {
                output.write(GifStreamIo.readByte(input, tmpBuf)); // DATA
            }
            blockSize = GifStreamIo.readByte(input, tmpBuf);
        }
        output.write(0x00); // NULL BLOCK SIZE
        output.write(0x3B); // TRAILER
        output.close();
    }

    /**
     * Accepts both GIF89a and GIF87a, and once a byte mismatches, later matchChar calls are
     * short-circuited, so fewer than six bytes may be consumed.
     */
    public static boolean checkGifHeader(InputStream input, byte[] tmpBuf)
            throws IOException {
        boolean matched = true;
        matched = matched && matchChar(input, tmpBuf, 'G');
        matched = matched && matchChar(input, tmpBuf, 'I');
        matched = matched && matchChar(input, tmpBuf, 'F');
        matched = matched && matchChar(input, tmpBuf, '8');
        // Precedence makes this (matched && byte is '9') || byte is '7': a '7' fails matchChar but
        // stays in tmpBuf[0], where the second test accepts it.
        matched = matched && matchChar(input, tmpBuf, '9')
                || tmpBuf[0] == '7';
        matched = matched && matchChar(input, tmpBuf, 'a');
        return matched;
    }

    /**
     * End of stream gives false; the byte read stays in tmpBuf[0] for callers that inspect it
     * afterwards.
     */
    public static boolean matchChar(InputStream input, byte[] tmpBuf, char ch)
            throws IOException {
        return input.read(tmpBuf, 0, 1) != -1
                && tmpBuf[0] == ch;
    }

    /**
     * Returns null when the packed byte is negative or isValid rejects the result, and any bytes
     * already read stay consumed.
     */
    public static GifScreenDescriptor readScreenDescriptor(InputStream input,
                                                           byte[] tmpBuf) throws IOException {
        GifScreenDescriptor desc = new GifScreenDescriptor();
        desc.width = GifStreamIo.readShort(input, tmpBuf);
        desc.height = GifStreamIo.readShort(input, tmpBuf);
        desc.packedFields = GifStreamIo.readByte(input, tmpBuf);
        if (desc.packedFields < 0) {
            return null;
        }
        desc.hasColorTable = (desc.packedFields & 0x80) != 0;
        // Stores the raw three-bit n, not the entry count; under the GIF layout the table holds
        // 2^(n+1) entries, so packed 0xF7 gives n = 7 and 256 entries.
        desc.colorTableSize = desc.packedFields & 0x07;
        desc.backgroundColorIndex = GifStreamIo.readByte(input, tmpBuf);
        desc.pixelAspectRatio = GifStreamIo.readByte(input, tmpBuf);
        if (!desc.isValid()) {
            return null;
        }
        return desc;
    }

    /**
     * 0x21 控制扩展标识<br>
     * 0xF9 扩展标识符<br>
     * 0x04 Byte1~Byte4块大小<br>
     * Byte1 : <br>
     * 第3、4、5位图像处理方法<br>
     * 第2位是否输入用户响应<br>
     * 第1位是否有透明色<br>
     * Byte2和Byte3 2个用于保存动画的延迟时间的字节<br>
     * Byte4 透明色索引<br>
     * Byte5 块终结符
     */
    public static GraphicControl readGraphicControl(InputStream input,
                                       byte[] tmpBuf) throws IOException {
        // Discards the block size byte, so the 0x21 and 0xF9 bytes must already have been consumed
        // by the caller.
        GifStreamIo.readByte(input, tmpBuf);
        GraphicControl desc = new GraphicControl();
        int b1 = GifStreamIo.readByte(input, tmpBuf);
        // Bits 2 to 4 select the disposal method: b1 = 0x09 gives (0x08 >> 2) = 2, no user input,
        // and the transparency flag set.
        desc.disposalMethod = GraphicControl.DisposalMethod
                .a((b1 & 28) >> 2);
        desc.userInput = (b1 & 2) != 0;
        desc.delay = GifStreamIo.readShort(input, tmpBuf);
        int b4 = GifStreamIo.readByte(input, tmpBuf);
        // The index byte is read either way to keep the stream aligned; -1 is the no-transparency
        // value that writeGif tests for.
        desc.transparentIndex = (b1 & 1) == 0 ? -1 : b4;
        GifStreamIo.readByte(input, tmpBuf);
        return desc;
    }

    /**
     * Expects the 0x2C separator already consumed; the third and fourth shorts land in right and
     * bottom, and the packed byte's 0x80, 0x40 and low three bits go to enabled, visible and
     * gravity.
     */
    public static LayoutBounds readImageDescriptor(InputStream input,
                                                   byte[] tmpBuf) throws IOException {
        LayoutBounds desc = new LayoutBounds();
        desc.left = GifStreamIo.readShort(input, tmpBuf);
        desc.top = GifStreamIo.readShort(input, tmpBuf);
        desc.right = GifStreamIo.readShort(input, tmpBuf);
        desc.bottom = GifStreamIo.readShort(input, tmpBuf);
        int b1 = GifStreamIo.readByte(input, tmpBuf);
        desc.enabled = (b1 & 128) != 0;
        desc.visible = (b1 & 64) != 0;
        desc.gravity = b1 & 7;
        return desc;
    }

    /**
     * Size 3 followed by size 0 consumes five bytes: the 3, three data bytes, then the 0 that ends
     * the chain.
     */
    public static void skipSubBlocks(InputStream input, byte[] tmpBuf)
            throws IOException {
        int blockSize = GifStreamIo.readByte(input, tmpBuf);
        while (blockSize > 0) {
            while (blockSize-- > 0) {
                GifStreamIo.readByte(input, tmpBuf);
            }
            blockSize = GifStreamIo.readByte(input, tmpBuf);
        }
    }

    /**
     * Makes twelve single-byte reads in all, one length byte plus eleven characters, and true
     * needs length 11 and every character to match; the extension's data sub-blocks are left
     * unread.
     */
    public static boolean isNetscapeExtension(InputStream input, byte[] tmpBuf)
            throws IOException {
        // Every character is read even after a mismatch, so the whole identifier is consumed.
        boolean matched = true;
        matched = matched && GifStreamIo.readByte(input, tmpBuf) == 11;
        matched = matchChar(input, tmpBuf, 'N') && matched;
        matched = matchChar(input, tmpBuf, 'E') && matched;
        matched = matchChar(input, tmpBuf, 'T') && matched;
        matched = matchChar(input, tmpBuf, 'S') && matched;
        matched = matchChar(input, tmpBuf, 'C') && matched;
        matched = matchChar(input, tmpBuf, 'A') && matched;
        matched = matchChar(input, tmpBuf, 'P') && matched;
        matched = matchChar(input, tmpBuf, 'E') && matched;
        matched = matchChar(input, tmpBuf, '2') && matched;
        matched = matchChar(input, tmpBuf, '.') && matched;
        matched = matchChar(input, tmpBuf, '0') && matched;
        return matched;
    }
}
