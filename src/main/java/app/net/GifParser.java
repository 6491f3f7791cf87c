/*
 * Splits a GIF stream into one file per frame, plus timing and placement data. prepareOutput must
 * run first: it reads the header, logical screen and optional global color table, makes sure
 * outputDir is a directory, and sets isGif. decode then walks the blocks, keeping the latest
 * graphic control for the next image and writing each image to its own file. Along the way it
 * fills parallel lists of offsets, backgrounds, delays and disposal methods, which end up in a
 * GifFrames.
 */
package app.net;

import com.valnezo.sdk.codec.gif.GraphicControl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifParser {
    /**
     * Scratch buffer handed to every stream read in this parser.
     */
    public final byte[] blockBuffer = new byte[2];
    public final ArrayList<Integer> delays = new ArrayList<>();
    public final ArrayList<GraphicControl.DisposalMethod> disposalMethods = new ArrayList<>();
    public final ArrayList<File> frameFiles = new ArrayList<>();
    public GraphicControl graphicControl;
    public GifScreenDescriptor header;
    public final InputStream input;
    public boolean isGif;
    public GifColorTable loopInfo;
    public final File outputDir;

    public GifParser(InputStream in, File outputDir) {
        this.input = in;
        this.outputDir = outputDir;
    }

    // Labels 0..127 are graphic rendering blocks; the graphic control only applies to the next one
    private void resetControlBlock(int blockLabel) {
        if (blockLabel >= 0 && blockLabel <= 127) {
            this.graphicControl = null;
        }
    }

    public boolean prepareOutput() throws IOException {
        this.isGif = GifCodec.checkGifHeader(this.input, this.blockBuffer);
        if (this.isGif) {
            this.header = GifCodec.readScreenDescriptor(this.input, this.blockBuffer);
            GifScreenDescriptor gifScreen = this.header;
            if (gifScreen == null) {
                this.isGif = false;
            } else if (gifScreen.hasColorTable) {
                this.loopInfo = new GifColorTable(this.header.colorTableSize, this.input, this.blockBuffer);
            }
        }
        if (this.isGif) {
            // An existing directory is reused as is. An existing plain file is deleted and
            // replaced by a directory, and a failed mkdirs makes the result false.
            if (this.outputDir.exists()) {
                if (!this.outputDir.isDirectory()) {
                    FileUtils4.deleteRecursive(this.outputDir);
                    this.isGif = this.outputDir.mkdirs();
                }
            } else if (!this.outputDir.mkdirs()) {
                this.isGif = false;
            }
        }
        return this.isGif;
    }

    public GifFrames decode() throws IOException {
        int background;
        if (this.isGif) {
            ArrayList<int[]> layoutOffsets = new ArrayList<>();
            ArrayList<Integer> backgroundList = new ArrayList<>();
            boolean isOver = false;
            int frameIndex = 0;
            int loopCount = 0;
            while (!isOver) {
                // 33, 44 and 59 are the GIF extension introducer, image separator and trailer; any
                // other label is ignored and reading continues.
                int blockLabel = GifStreamIo.readByte(this.input, this.blockBuffer);
                if (blockLabel != 33) {
                    if (blockLabel != 44) {
                        if (blockLabel == 59) {
                            isOver = true;
                        }
                    } else {
                        LayoutBounds layout = GifCodec.readImageDescriptor(this.input, this.blockBuffer);
                        GraphicControl gc = this.graphicControl;
                        // Without a graphic control, a global table, or with a transparent index,
                        // the background is 0; otherwise it is the global table color at backgroundIndex.
                        if (gc == null || gc.transparentIndex >= 0 || this.loopInfo == null) {
                            background = 0;
                        } else {
                            background = this.loopInfo.getColor(this.header.backgroundColorIndex);
                        }
                        // When enabled is set, the image carries its own table of layout.gravity
                        // entries, read from the stream before writeGif consumes the image data;
                        // otherwise the global table is used.
                        GifColorTable table = layout.enabled ? new GifColorTable(layout.gravity, this.input, this.blockBuffer) : this.loopInfo;
                        layoutOffsets.add(new int[]{layout.left, layout.top});
                        backgroundList.add(Integer.valueOf(background));
                        // Frames are named by index: 0.gif, 1.gif, and so on.
                        File imageFile = new File(this.outputDir, frameIndex + ".gif");
                        GifCodec.writeGif(imageFile, this.header, table, layout, this.graphicControl, this.input, this.blockBuffer);
                        this.frameFiles.add(imageFile);
                        frameIndex++;
                        ArrayList<Integer> delayList = this.delays;
                        GraphicControl delayControl = this.graphicControl;
                        // A frame without a graphic control gets delay 0 and NOT_SPECIFIED
                        // disposal.
                        delayList.add(Integer.valueOf(delayControl == null ? 0 : delayControl.delay));
                        ArrayList<GraphicControl.DisposalMethod> disposalList = this.disposalMethods;
                        GraphicControl disposalControl = this.graphicControl;
                        disposalList.add(disposalControl == null ? GraphicControl.DisposalMethod.NOT_SPECIFIED : disposalControl.disposalMethod);
                        // 44 lies in 0..127, so the graphic control is cleared after every image
                        // and never carries over to the next frame.
                        resetControlBlock(blockLabel);
                    }
                } else {
                    int extensionLabel = GifStreamIo.readByte(this.input, this.blockBuffer);
                    // 249 is a graphic control extension and 255 an application extension. Only a
                    // NETSCAPE application block sets loopCount, and every other extension is
                    // skipped sub-block by sub-block.
                    if (extensionLabel != 249) {
                        if (extensionLabel != 255) {
                            GifCodec.skipSubBlocks(this.input, this.blockBuffer);
                        } else if (GifCodec.isNetscapeExtension(this.input, this.blockBuffer)) {
                            loopCount = new ResponseHeader(this.input, this.blockBuffer).getCode();
                        } else {
                            GifCodec.skipSubBlocks(this.input, this.blockBuffer);
                        }
                    } else {
                        this.graphicControl = GifCodec.readGraphicControl(this.input, this.blockBuffer);
                    }
                    // 249 and 255 lie outside 0..127, so a graphic control just read survives
                    // until the next image, while an extension whose label is inside the range
                    // discards it.
                    resetControlBlock(extensionLabel);
                }
            }
            File[] images = this.frameFiles.toArray(new File[this.frameFiles.size()]);
            // Each image appended one entry to every list, so all lists have frameFiles.size()
            // entries in the same order.
            int[][] offsets = new int[this.frameFiles.size()][];
            int[] backgrounds = new int[this.frameFiles.size()];
            int[] delayValues = new int[this.frameFiles.size()];
            for (int i = 0; i < backgrounds.length; i++) {
                offsets[i] = layoutOffsets.get(i);
                backgrounds[i] = backgroundList.get(i).intValue();
                // GIF delays count hundredths of a second, so multiplying by 10 gives
                // milliseconds; for example, 5 becomes 50 ms.
                delayValues[i] = this.delays.get(i).intValue() * 10;
            }
            GifFrames frames = new GifFrames(this.header.width, this.header.height, loopCount, images, offsets, backgrounds, delayValues, this.disposalMethods.toArray(new GraphicControl.DisposalMethod[this.disposalMethods.size()]));
            return frames;
        }
        // Reached when prepareOutput was not called or returned false.
        throw new IllegalStateException("This is not a gif, I'm not able to break it.");
    }
}
