/*
 * An LruCache of drawables whose budget is counted in bytes of their bitmaps rather than in
 * entries.
 */
package app.net;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * BitmapCache's drawables, sized in bytes of their bitmaps as BitmapLruCache sizes bitmaps.
 */
public class BitmapLruCache2 extends LruCache<String, BitmapDrawable> {
    public final BitmapCache owner;

    public BitmapLruCache2(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    public int sizeOf(String key, BitmapDrawable value) {
        // A 100×100 ARGB_8888 bitmap has 400-byte rows, so it counts 40000 toward maxSize.
        return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
    }
}
