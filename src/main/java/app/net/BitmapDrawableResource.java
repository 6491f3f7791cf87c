/*
 * Adapts a Glide Bitmap resource into a BitmapDrawable resource. Size, initialization and
 * recycling are handed to the wrapped bitmap resource, and the Resources set the density of each
 * drawable built. The deprecated factories get a BitmapResource from a bitmap pool and pass it
 * through wrap, which returns null when there is no bitmap resource.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Preconditions;

public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
    public final Resource<Bitmap> bitmapResource;
    public final Resources resources;

    @Deprecated
    public static BitmapDrawableResource createFromContext(Context context, Bitmap bitmap) {
        // This form uses the app-wide Glide bitmap pool. The cast cannot fail, because wrap
        // returns either null or a new BitmapDrawableResource.
        return (BitmapDrawableResource) wrap(context.getResources(), BitmapResource.obtain(bitmap, Glide.get(context).getBitmapPool()));
    }

    @Deprecated
    public static BitmapDrawableResource createFromPool(Resources resources, BitmapPool bitmapPool, Bitmap bitmap) {
        return (BitmapDrawableResource) wrap(resources, BitmapResource.obtain(bitmap, bitmapPool));
    }

    @Nullable
    public static Resource<BitmapDrawable> wrap(@NonNull Resources resources, @Nullable Resource<Bitmap> resource) {
        // A null bitmap resource is passed through as null instead of being wrapped.
        if (resource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, resource);
    }

    public BitmapDrawableResource(@NonNull Resources resources, @NonNull Resource<Bitmap> resource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(resource);
    }

    @Override
    public void initialize() {
        Resource<Bitmap> resource = this.bitmapResource;
        // Initialization is forwarded only to wrapped resources that implement Initializable.
        if (resource instanceof Initializable) {
            ((Initializable) resource).initialize();
        }
    }

    @Override
    public int getSize() {
        return this.bitmapResource.getSize();
    }

    @Override
    @NonNull
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    @NonNull
    public BitmapDrawable get() {
        // Each call builds a new drawable around the same Bitmap, so no drawable from here should
        // be used after recycle hands that Bitmap back.
        return new BitmapDrawable(this.resources, this.bitmapResource.get());
    }

    @Override
    public void recycle() {
        this.bitmapResource.recycle();
    }
}
