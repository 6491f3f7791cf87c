/*
 * Opens the file through a buffer, lets GifParser prepare its output directory and decode, and
 * returns the frames. Any exception is printed and turned into null.
 */
package app.net;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Splits a GIF file into its frames under framesDir; null when the file is no GIF or can't be read.
 */
public class FrameLoader {
    public static GifFrames loadFrames(File source, File framesDir) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream input = new BufferedInputStream(new FileInputStream(source))) {
            GifParser parser = new GifParser(input, framesDir);
            // decode runs only when prepareOutput returns true. Otherwise the result is null
            // without any decoding.
            return parser.prepareOutput() ? parser.decode() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
