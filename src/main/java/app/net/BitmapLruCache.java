/*
 * A string-keyed LruCache of bitmaps that sizes each entry in bytes, so maxSize is a byte budget
 * and not an entry count.
 */
package app.net;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    public final BitmapCache owner;

    public BitmapLruCache(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    public int sizeOfBitmap(String key, Bitmap value) {
        // Row bytes times row count gives the pixel buffer size; e.g. 400 row bytes and 50 rows
        // count as 20000.
        return value.getRowBytes() * value.getHeight();
    }

    public void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Removal callbacks pass through notifyEntryRemoved to LruCache's own default.
        notifyEntryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
}
