/*
 * An LruCache of bitmaps keyed by string whose size is counted in thousands of bytes, so maxSize
 * is roughly a kilobyte budget.
 */
package app.net;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

public final class BitmapLruCache3 extends LruCache<String, Bitmap> {

    public BitmapLruCache3(int maxSize) {
        super(maxSize);
    }

    /**
     * Example: a 1,000,000-byte bitmap counts as 1000, and a bitmap under 1000 bytes counts as 0.
     * From API 19 the allocated size is used instead of the pixel byte count.
     */
    public int sizeOfBitmap(String key, Bitmap value) {
        if (Build.VERSION.SDK_INT >= 19) {
            return value.getAllocationByteCount() / 1000;
        }
        return value.getByteCount() / 1000;
    }

    public void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        notifyEntryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
}
