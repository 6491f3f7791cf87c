/*
 * Turns a frame file's path into a Bitmap with the platform decoder, asking for 32-bit colour so
 * transparent pixels keep their alpha.
 */
package com.valnezo.sdk.codec.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes one frame file that the GIF splitting wrote (a one-image GIF) into a bitmap.
 */
public class GifDecoder {

    /**
     * Null when the file can't be read or decoded.
     */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null instead of throwing when the file is missing or can't be
        // decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
