/*
 * Feeds an in-memory GIF through GifParser and checks the GifFrames that decode returns: per-frame
 * delay, disposal, offset and background color, and each frame written as an image file of its
 * own. It also saves the result to JSON and checks that a reload gives back the same values.
 * prepareOutput is called before decode in both tests. For a PNG's bytes it returns false, and
 * decode then throws IllegalStateException.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifParserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A 2x1 GIF: red frame at (0,0), then a blue frame at (1,0) with a transparent index. */
    static final int[] TWO_FRAMES = {
            'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, 0x80, 0, 0,
            0xFF, 0, 0, 0, 0, 0xFF,
            0x21, 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 3, 0, 0,
            0x21, 0xF9, 4, 0x08, 7, 0, 0, 0,
            0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, 0xF9, 4, 0x01, 10, 0, 0, 0,
            0x2C, 1, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0,
            0x3B};

    /**
     * Narrows each int to a byte, so entries above 127 such as 0xFF keep their low eight bits. The
     * table is held as ints so such values need no casts.
     */
    static byte[] bytes(int[] values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void splitsEachFrameIntoAGifOfItsOwnWithItsTimingAndDisposal() throws Exception {
        File dir = new File(tmp.getRoot(), "frames");
        GifParser parser = new GifParser(new ByteArrayInputStream(bytes(TWO_FRAMES)), dir);
        // The frames directory is only named, not created, by the test; prepareOutput must still
        // report true before decode is called.
        assertTrue(parser.prepareOutput());
        GifFrames frames = parser.decode();

        assertEquals(2, frames.getFrameCount());
        assertEquals(2, frames.getWidth());
        assertEquals(1, frames.getHeight());
        assertEquals(3, frames.loopCount);
        assertEquals(70, frames.getDelay(0));
        assertEquals(100, frames.getDelay(1));
        assertEquals(DisposalMethod.RESTORE_TO_BACKGROUND_COLOR, frames.getDisposal(0));
        assertEquals(DisposalMethod.NOT_SPECIFIED, frames.getDisposal(1));
        assertArrayEquals(new int[]{1, 0}, frames.getOffset(1));
        // The first frame's background reads as opaque red in ARGB, while the second frame's reads
        // 0.
        assertEquals(0xFFFF0000, frames.getBackgroundColor(0));
        assertEquals(0, frames.getBackgroundColor(1));

        // getFile gives each frame its own image, so ImageIO reads it 1 pixel wide rather than at
        // the 2x1 canvas size.
        BufferedImage first = ImageIO.read(frames.getFile(0));
        BufferedImage second = ImageIO.read(frames.getFile(1));
        assertEquals(1, first.getWidth());
        assertEquals(0xFFFF0000, first.getRGB(0, 0));
        // Only the RGB bits of the second frame are compared; masking with 0xFFFFFF leaves its
        // alpha unchecked.
        assertEquals(0x0000FF, second.getRGB(0, 0) & 0xFFFFFF);

        File saved = new File(tmp.getRoot(), "frames.json");
        frames.save(saved);
        GifFrames again = new GifFrames(saved);
        assertEquals(100, again.getDelay(1));
        assertEquals(DisposalMethod.RESTORE_TO_BACKGROUND_COLOR, again.getDisposal(0));
        // The reloaded file path is compared with the original's absolute path, so save must keep
        // paths in absolute form for this to pass.
        assertEquals(frames.getFile(1).getAbsolutePath(), again.getFile(1).getPath());
    }

    @Test(expected = IllegalStateException.class)
    public void aPngIsNoGif() throws Exception {
        File png = tmp.newFile("a.png");
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        GifParser parser = new GifParser(new ByteArrayInputStream(Files.readAllBytes(png.toPath())),
                new File(tmp.getRoot(), "x"));
        // decode must still throw IllegalStateException after a false prepareOutput; that
        // exception is what this test expects.
        assertFalse(parser.prepareOutput());
        parser.decode();
    }
}
