/*
 * Decodes a GIF stream into one PNG file per frame and records the frames in an EmojiPackageInfo.
 * decode reads the header and logical screen, then readGifBlocks walks the blocks. Graphic control
 * blocks set the next frame's delay, disposal and transparency. Each image goes through readFrame:
 * decodeImageData does the LZW decoding, composeFrame draws over the previous result, the bitmap
 * is saved, and resetFrame rotates the two bitmap buffers. status is shared and sticky: 0 means
 * success, 1 a malformed or truncated GIF, and 2 a null stream or a thrown error. Every read loop
 * stops once status is non-zero.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetec.bqmmsdk.model.EmojiPackageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder2 {
    public int status;
    public InputStream inputStream;
    /**
     * ARGB pixels of the whole logical screen. The array persists between frames, so each frame is
     * drawn over whatever the previous frame left.
     */
    public int[] framePixels;
    public int[] globalColorTable;
    /**
     * Points at either the frame's local table or the global one; readFrame may zero its
     * transparent entry while the frame is drawn.
     */
    public int[] activeColorTable;
    public int logicalWidth;
    public int logicalHeight;
    public boolean globalColorTableFlag;
    public int globalColorTableSize;
    public int backgroundColorIndex;
    public int pixelAspectRatio;
    public int[] localColorTable;
    public boolean localColorTableFlag;
    public int localColorTableSize;
    public int frameWidth;
    public int frameHeight;
    public int frameLeft;
    public int frameTop;
    public boolean interlaceFlag;
    public int frameCount;
    public int loopCount = 1;
    public EmojiPackageInfo gifSequence;
    /**
     * The two bitmaps are used alternately. currentBitmap receives the next frame and savedBitmap
     * holds the image restored before drawing; resetFrame keeps them pointing at different
     * buffers.
     */
    public Bitmap firstBitmap = null, secondBitmap = null, currentBitmap, savedBitmap;
    public int backgroundColor, lastBackgroundColor;
    /**
     * Holds one data sub-block. 256 bytes covers the largest size a single length byte can
     * declare, which is 255.
     */
    public byte[] blockBuffer = new byte[256];
    public int blockSize = 0;
    public int disposalMethod = 0;
    public int lastDisposalMethod = 0;
    public boolean transparencyFlag = false;
    public int frameDelay = 0;
    public int transparentColorIndex;
    /**
     * Geometry of the previous frame, needed when its disposal method clears its area.
     */
    public int lastFrameTop, lastFrameLeft, lastFrameWidth, lastFrameHeight;
    public String outputDirectory;
    /**
     * LZW working buffers reused across frames. pixelIndices only grows, to the largest frame
     * seen, and the 4096-entry tables match the 12-bit code limit.
     */
    public byte[] pixelIndices;
    public short[] prefix;
    public byte[] suffix;
    public byte[] pixelStack;


    public Context context;

    public GifDecoder2(Context context) {
        this.context = context;
    }

    /**
     * Prepares for a new decode. Bitmaps and LZW buffers are kept for reuse, and framePixels is
     * reallocated when the logical screen is read.
     */
    public void resetState() {
        status = 0;
        frameCount = 0;
        globalColorTable = null;
        localColorTable = null;
        gifSequence = new EmojiPackageInfo();
    }

    public boolean hasError() {
        return status != 0;
    }

    /**
     * Returns InputStream.read as is, so end of stream yields -1 without setting status. Only an
     * exception sets status 1, and then 0 is returned.
     */
    public int readByte() {
        int currByte = 0;
        try {
            currByte = inputStream.read();
        } catch (Exception err) {
            status = 1;
        }
        return currByte;
    }

    /**
     * Reads one length-prefixed sub-block into blockBuffer and returns the number of bytes
     * actually read. A zero length marks the terminator; a -1 length at end of stream also reads
     * nothing, and both stop skipBlocks. Receiving fewer bytes than declared sets status 1.
     */
    public int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count;
                while (n < blockSize) {
                    count = inputStream.read(blockBuffer, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Little-endian: the first byte read is the low one, because Java evaluates the left operand
     * first. Bytes 0x10, 0x02 give 0x0210 = 528. Two end-of-stream values give -1 | -256 = -1,
     * which readFrame rejects as negative.
     */
    public int readShort() {
        return readByte() | (readByte() << 8);
    }

    public void skipBlocks() {
        do {
            readBlock();
        } while (blockSize > 0 && !hasError());
    }

    /**
     * Called after a frame is saved. It remembers that frame's disposal method and rectangle for
     * the next composeFrame. Then savedBitmap becomes the image just drawn, except with disposal
     * 3, which keeps the older saved image, or none when fewer than two frames exist (after frame
     * 1, 1 - 2 < 0 gives null). currentBitmap is then set to whichever buffer savedBitmap is not,
     * so drawing the next frame never overwrites the image it starts from.
     */
    public void resetFrame() {
        lastDisposalMethod = disposalMethod;
        lastFrameLeft = frameLeft;
        lastFrameTop = frameTop;
        lastFrameWidth = frameWidth;
        lastFrameHeight = frameHeight;

        Bitmap tempBitmap = savedBitmap;
        savedBitmap = currentBitmap;

        if (lastDisposalMethod > 0 && lastDisposalMethod == 3) {
            if (frameCount - 2 >= 0) {
                savedBitmap = tempBitmap;
            } else {
                savedBitmap = null;
            }
        }

        if (savedBitmap == firstBitmap) {
            currentBitmap = secondBitmap;
        } else {
            currentBitmap = firstBitmap;
        }

        // Frame settings are reset here. A frame with no preceding graphic control block therefore
        // gets no transparency, zero delay and disposal 0, which makes the next composeFrame draw
        // straight over the current pixels.
        lastBackgroundColor = backgroundColor;
        disposalMethod = 0;
        transparencyFlag = false;
        frameDelay = 0;
        localColorTable = null;
    }

    /**
     * Reads ncolors RGB triples into opaque ARGB ints; for example, 0x12, 0x34, 0x56 becomes
     * 0xff123456. The table is always 256 entries, so any byte index stays in bounds. Entries past
     * ncolors stay 0, which composeFrame treats as transparent. A short read sets status 1 and
     * throws.
     */
    public int[] readColorTable(int ncolors) throws IOException {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        int count;
        while (n < nbytes && (count = inputStream.read(c, n, nbytes - n)) != -1) {
            n += count;
        }
        if (n < nbytes) {
            status = 1;
            throw new IOException("Broken color table!");
        } else {
            tab = new int[256];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    public void readHeader() throws IOException {
        String title = "";
        for (int i = 0; i < 6; i++) {
            title += (char) readByte();
        }
        // Only the "GIF" prefix of the six signature bytes is checked; the version part is not.
        if (!title.startsWith("GIF")) {
            status = 1;
            return;
        }
        readLogicalScreen();
        if (globalColorTableFlag && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            backgroundColor = globalColorTable[backgroundColorIndex];
        }
    }

    public void readFrame() throws IOException {
        frameLeft = readShort();
        frameTop = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        // This check also catches a truncated stream, because readShort returns -1 at end of
        // stream.
        if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0) {
            status = 1;
            return;
        }

        // Packed byte layout: bit 7 means a local table is present, bit 6 means interlaced, and
        // the low three bits n give the table size as 2 << n. For example, n = 7 gives 256 colors
        // and n = 0 gives 2.
        int packedField = readByte();
        localColorTableFlag = (packedField & 0x80) != 0;
        interlaceFlag = (packedField & 0x40) != 0;
        int lct = packedField & 7;
        localColorTableSize = 2 << lct;

        if (localColorTableFlag) {
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // With no local table, a background index equal to the transparent index turns the
            // background transparent for later disposal clears.
            if (backgroundColorIndex == transparentColorIndex) {
                backgroundColor = 0;
            }
        }

        // The transparent entry is zeroed for drawing because composeFrame skips 0 colors. The
        // original value is put back after the frame, since the table may be the global one shared
        // by every frame.
        int save = 0;
        if (transparencyFlag) {
            save = activeColorTable[transparentColorIndex];
            activeColorTable[transparentColorIndex] = 0;
        }

        if (activeColorTable == null) {
            status = 1;
        }
        if (hasError()) {
            return;
        }

        // The image data and its remaining sub-blocks, up to the terminator, must be consumed
        // before the frame is counted, so the next block introducer is read from the right
        // position.
        decodeImageData();
        skipBlocks();
        if (hasError()) {
            return;
        }
        // Counted before saving, so frame files are numbered from 1: guid1.png, guid2.png and so
        // on.
        frameCount++;

        composeFrame();
        FileUtils5.saveBitmap(outputDirectory, currentBitmap, gifSequence.getGuid() + frameCount + ".png");

        // ids holds each frame's delay and tags holds its file path at the same index.
        gifSequence.getIds().add(frameDelay);
        gifSequence.getTags().add(outputDirectory + File.separator + gifSequence.getGuid() + frameCount + ".png");

        if (transparencyFlag) {
            activeColorTable[transparentColorIndex] = save;
        }
        resetFrame();
    }

    /**
     * Builds the new screen in framePixels. If the previous frame set a disposal method and a
     * saved image exists, drawing starts from savedBitmap. For disposal 2, the previous frame's
     * rectangle is then filled with the previous background color, or with 0 when the new frame is
     * transparent. The fill is clipped to the screen's last row and to each row's end.
     */
    public void composeFrame() {
        if (lastDisposalMethod > 0) {
            if (savedBitmap != null) {
                savedBitmap.getPixels(framePixels, 0, logicalWidth, 0, 0, logicalWidth, logicalHeight);
                if (lastDisposalMethod == 2) {
                    int c = 0;
                    if (!transparencyFlag) {
                        c = lastBackgroundColor;
                    }
                    for (int i = 0; i < lastFrameHeight; i++) {
                        int line = lastFrameTop + i;
                        if (line >= logicalHeight) {
                            break;
                        }
                        int lineEnd = (line + 1) * logicalWidth;
                        int n1 = line * logicalWidth + lastFrameLeft;
                        int n2 = n1 + lastFrameWidth;
                        if (n2 > lineEnd) {
                            n2 = lineEnd;
                        }

                        for (int k = n1; k < n2; k++) {
                            framePixels[k] = c;
                        }
                    }
                }
            }
        }

        // Interlaced frames store rows in four passes: every 8th row from 0, every 8th from 4,
        // every 4th from 2, then every 2nd from 1. For a 10-row frame, source rows go to screen
        // rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
        int iPass = 1;
        int iInc = 8;
        int iY = 0;

        for (int i = 0; i < frameHeight; i++) {
            int iLine = i;
            if (interlaceFlag) {
                if (iY >= frameHeight) {
                    iPass++;
                    switch (iPass) {
                        case 2:
                            iY = 4;
                            break;

                        case 3:
                            iY = 2;
                            iInc = 4;
                            break;

                        case 4:
                            iY = 1;
                            iInc = 2;
                            break;
                    }

                }
                iLine = iY;
                iY += iInc;
            }

            iLine += frameTop;

            // Rows below the screen are skipped, and each row is clipped at the screen's right
            // edge. sx restarts at i * frameWidth for every row, so clipping one row does not
            // shift the next.
            if (iLine < logicalHeight) {
                int k = iLine * logicalWidth;
                int dx = k + frameLeft;
                int dlim = dx + frameWidth;
                if ((k + logicalWidth) < dlim) {
                    dlim = k + logicalWidth;
                }
                int sx = i * frameWidth;
                while (dx < dlim) {
                    int index = ((int) pixelIndices[sx++]) & 0xff;
                    int c = activeColorTable[index];
                    // A 0 color is transparent here and leaves the pixel underneath unchanged.
                    if (c != 0) {
                        framePixels[dx] = c;
                    }
                    dx++;
                }
            }
        }

        // The whole screen, not just the frame rectangle, is copied into currentBitmap.
        currentBitmap.setPixels(framePixels, 0, logicalWidth, 0, 0, logicalWidth, logicalHeight);
    }

    /**
     * Decodes the frame's variable-width LZW codes into one color index per pixel in pixelIndices.
     * Codes are read least significant bit first from the sub-blocks. Each decoded string is
     * pushed onto pixelStack in reverse by following prefix links, then popped one pixel per loop
     * turn.
     */
    public void decodeImageData() {
        int NullCode = -1;
        long pixelCount = (long) frameWidth * frameHeight;
        // The product is computed as a long, so a huge width times height is rejected instead of
        // wrapping.
        if (pixelCount > Integer.MAX_VALUE) {
            status = 1;
            return;
        }
        int npix = (int) pixelCount;
        int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

        if ((pixelIndices == null) || (pixelIndices.length < npix)) {
            pixelIndices = new byte[npix];
        }
        if (prefix == null) {
            prefix = new short[4096];
        }
        if (suffix == null) {
            suffix = new byte[4096];
        }
        if (pixelStack == null) {
            pixelStack = new byte[4096 + 1];
        }

        // Example: a minimum code size of 2 gives clear code 4, end code 5, first free code 6 and
        // a starting width of 3 bits with mask 7.
        data_size = readByte();
        clear = 1 << data_size;
        end_of_information = clear + 1;
        available = clear + 2;
        old_code = NullCode;
        code_size = data_size + 1;
        code_mask = (1 << code_size) - 1;
        for (code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        datum = bits = count = first = top = pi = bi = 0;
        for (i = 0; i < npix; ) {
            // A new code is read only when the stack is empty; otherwise the loop just pops one
            // pixel.
            if (top == 0) {
                if (bits < code_size) {
                    if (count == 0) {
                        count = readBlock();
                        // The data ran out early; the pixels still missing are filled with index 0
                        // after the loop.
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (((int) blockBuffer[bi]) & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                code = datum & code_mask;
                datum >>= code_size;
                bits -= code_size;
                // A code beyond the next free entry, or the end code, stops decoding.
                if ((code > available) || (code == end_of_information)) {
                    break;
                }
                if (code == clear) {
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = NullCode;
                    continue;
                }
                // The first code after a clear is a root and is output as is.
                if (old_code == NullCode) {
                    pixelStack[top++] = suffix[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                in_code = code;
                // A code equal to the next free entry is not in the table yet. It stands for the
                // previous string plus that string's first index, so first is pushed and old_code
                // is expanded instead.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                // Codes above clear are table entries. Walking prefix down to a root pushes the
                // string with its last index first.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = ((int) suffix[code]) & 0xff;
                // The table is full at 4096 entries, so decoding stops.
                if (available >= 4096) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) old_code;
                suffix[available] = (byte) first;
                available++;
                // Code width grows when the next free code reaches a power of two, up to 12 bits.
                // With width 3 and mask 7, reaching code 8 makes the width 4 and the mask 7 + 8 =
                // 15.
                if (((available & code_mask) == 0) && (available < 4096)) {
                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }
            top--;
            pixelIndices[pi++] = pixelStack[top];
            i++;
        }

        // Pixels without data get index 0 rather than values left over from an earlier, larger
        // frame.
        for (i = pi; i < npix; i++) {
            pixelIndices[i] = 0;
        }
    }

    /**
     * Dispatches on each block introducer until the trailer or an error: 0x21 starts an extension,
     * 0x2c an image, and 0x3b is the trailer; a lone 0x00 terminator is skipped. Any other byte,
     * including -1 at end of stream, sets status 1. A stream missing its trailer therefore ends
     * with an error after its frames have been written.
     */
    public void readGifBlocks() throws IOException {
        boolean done = false;

        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {
                case 0x00:
                    break;

                case 0x21:
                    code = readByte();
                    switch (code) {
                        case 0xf9:
                            readGraphicControl();
                            break;

                        // The first sub-block of an application extension holds its 11-byte
                        // identifier. Only the NETSCAPE2.0 loop extension is read; other
                        // application extensions are skipped.
                        case 0xff:
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app += (char) blockBuffer[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else {
                                skipBlocks();
                            }
                            break;

                        default:
                            skipBlocks();
                            break;
                    }
                    break;

                case 0x2c:
                    readFrame();
                    break;

                case 0x3b:
                    done = true;
                    break;

                default:
                    status = 1;
                    break;
            }
        }
    }

    /**
     * Returns the final status, which is 0 when every block was read without error. uuid becomes
     * the sequence name, and guid becomes both its id and the folder name under bqmm_gif.
     */
    public int decode(InputStream is, String uuid, String guid) {
        resetState();
        gifSequence.setGuid(guid);
        gifSequence.setName(uuid);
        gifSequence.setIds(new ArrayList<>());
        gifSequence.setTags(new ArrayList<>());

        outputDirectory = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(), "bqmm_gif" + File.separator + guid).getPath();
        if (is != null) {
            try {
                inputStream = is;
                readHeader();
                if (!hasError()) {
                    // Bitmaps are created at the logical screen size with ARGB_4444. decode
                    // recycles them before returning, so a later call on the same instance finds
                    // them recycled and allocates new ones.
                    if (firstBitmap == null || firstBitmap.isRecycled()
                            || firstBitmap.getWidth() != logicalWidth || firstBitmap.getHeight() != logicalHeight) {
                        firstBitmap = Bitmap.createBitmap(logicalWidth, logicalHeight, Bitmap.Config.ARGB_4444);
                        secondBitmap = Bitmap.createBitmap(logicalWidth, logicalHeight, Bitmap.Config.ARGB_4444);
                        currentBitmap = firstBitmap;
                        savedBitmap = null;
                    }
                    readGifBlocks();
                    if (frameCount < 0) {
                        status = 1;
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                // Exceptions and running out of memory both end as status 2, which includes a
                // broken color table that had already set status 1 before throwing.
                status = 2;
            }
        } else {
            status = 2;
        }

        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an error-free decode records its frame count and puts the sequence into the
        // EmojiStorage cache.
        if (!hasError()) {
            gifSequence.setSize(frameCount);
            EmojiStorage.getInstance().putGifCache(guid, uuid, gifSequence);
        }
        if (firstBitmap!=null&&!firstBitmap.isRecycled()){
            firstBitmap.recycle();
            secondBitmap.recycle();
        }


        return status;
    }

    public void readLogicalScreen() {
        logicalWidth = readShort(); // logical screen width
        logicalHeight = readShort(); // logical screen height
        // Width and height must be positive, and their product is computed as a long so that the
        // pixel buffer size cannot overflow an int.
        long screenSize = (long) logicalWidth * logicalHeight;
        if (logicalWidth <= 0 || logicalHeight <= 0 || screenSize > Integer.MAX_VALUE) {
            status = 1;
            return;
        }
        framePixels = new int[(int) screenSize]; // allocate space for the current bitmap

        int packed = readByte(); // packed fields
        globalColorTableFlag = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : gct sort flag
        globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
        backgroundColorIndex = readByte(); // background color index
        pixelAspectRatio = readByte(); // pixel aspect ratio
    }

    /**
     * Reads sub-blocks until the terminator. A sub-block whose first byte is 1 carries the loop
     * count as a little-endian 16-bit value; for example, bytes 0x05, 0x00 give 5.
     */
    public void readNetscapeExtension() {
        do {
            readBlock();
            if (blockBuffer[0] == 1) {
                int b1 = ((int) blockBuffer[1]) & 0xff;
                int b2 = ((int) blockBuffer[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * These fields apply to the next image only, and resetFrame clears them after it. Disposal
     * sits in bits 2 to 4 of the packed byte. The delay is stored in hundredths of a second, so a
     * raw 5 becomes 50.
     */
    public void readGraphicControl() {
        readByte(); // block size

        int packed = readByte(); // packed fields
        disposalMethod = (packed & 0x1c) >> 2; // disposal method
        if (disposalMethod == 0) {
            disposalMethod = 1; // elect to keep old image if discretionary
        }
        transparencyFlag = (packed & 1) != 0;
        frameDelay = readShort() * 10; // delay in milliseconds
        transparentColorIndex = readByte(); // transparent color index
        // Consumes the block terminator.
        readByte();
    }

}
