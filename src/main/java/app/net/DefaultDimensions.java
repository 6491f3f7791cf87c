/*
 * A fallback Dimensions in which both paddings return zero pixels.
 */
package app.net;

/**
 * The store's paddings while the app sets none (StoreApi.setStoreListener): none.
 */
public class DefaultDimensions implements Dimensions {
    @Override
    public int getPaddingX() {
        return 0;
    }

    @Override
    public int getPaddingY() {
        return 0;
    }
}
