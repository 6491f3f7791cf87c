/*
 * A Glide decoder that turns a GifDecoder into its next frame as a pooled Bitmap resource. It
 * accepts every GifDecoder and ignores the requested size and options.
 */
package app.net;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class GifFrameDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
    public final BitmapPool bitmapPool;

    @Override
    public boolean handles(@NonNull GifDecoder gifDecoder, @NonNull Options decodeOptions) {
        return true;
    }

    public GifFrameDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull GifDecoder gifDecoder, int i, int i2, @NonNull Options decodeOptions) {
        // Each call advances the decoder by one frame. The frame is wrapped so that recycling
        // returns it to the pool, and a null frame yields null.
        return BitmapResource.obtain(gifDecoder.getNextFrame(), this.bitmapPool);
    }
}
