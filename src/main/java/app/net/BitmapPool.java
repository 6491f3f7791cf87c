package app.net;

import android.graphics.Bitmap;

/** Supplies bitmaps, byte arrays and int arrays for image decoding. */
public interface BitmapPool {
    /**
     * Lets decoding code get buffers and bitmaps, and hand bitmaps back.
     */
    public interface PoolAdapter {
        byte[] getByteArray (int size);
        int[] getIntArray (int size);
        Bitmap getBitmap (int width, int height, Bitmap.Config config);
        void putBitmap (Bitmap bitmap);
    }
}
