package app.net;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Ignores the requested size and returns the decoder's next frame.
 */
public final class GifFrameDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
    public final BitmapPool2 bitmapPool;

    @Override
    public boolean handles(@NonNull GifDecoder gifDecoder, @NonNull DecodeOptions decodeOptions) {
        return true;
    }

    public GifFrameDecoder(BitmapPool2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull GifDecoder gifDecoder, int i, int i2, @NonNull DecodeOptions decodeOptions) {
        // Each call advances the GIF by one frame, so calls must follow frame order.
        return BitmapResources.obtain(gifDecoder.getNextFrame(), this.bitmapPool);
    }
}
