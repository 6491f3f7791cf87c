/*
 * A single-method callback; the array's length and order are set by the caller, as ImageInfo's
 * width then height.
 */
package app.net;

/**
 * Hands on a size or position as an int array (ImageInfo gives {width, height}).
 */
public interface IntArrayCallback {
    void onResult(int[] result);
}
