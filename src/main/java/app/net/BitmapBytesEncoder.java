/*
 * Turns a decoded Bitmap resource into a byte array for Glide by compressing it with a fixed
 * format and quality. The no-argument constructor picks JPEG at quality 100.
 */
package app.net;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapBytesEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesEncoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Compression must run before recycle below, because recycling hands the bitmap back and
        // it may no longer be readable. Quality ranges from 0 to 100 and is ignored by lossless
        // formats such as PNG.
        resource.get().compress(format, quality, os);
        resource.recycle();
        return new BytesResource(os.toByteArray());
    }
}
