/*
 * Abstract Target with a fixed width and height chosen at construction. Load callbacks default to
 * doing nothing. getSize answers at once with the stored size, and setRequest and getRequest keep
 * the request in a field.
 */
package app.net;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SizedTarget<T> implements Target<T> {
    public final int width;
    public final int height;
    @Nullable
    public Request2 request;

    public SizedTarget() {
        // Passes Integer.MIN_VALUE for both dimensions; construction succeeds only if isValidSize
        // accepts that pair.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        // Rejects sizes that DimensionUtil.isValidSize does not accept, before any field is set.
        if (!DimensionUtil.isValidSize(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height);
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(@Nullable Drawable resource) {
    }

    @Override
    public void onLoadCleared() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // The size is known up front, so the callback fires synchronously.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
    }

    @Override
    public final void setRequest(@Nullable Request2 request) {
        this.request = request;
    }

    @Override
    @Nullable
    public final Request2 getRequest() {
        return request;
    }
}
