/*
 * Two static checks compare the running SDK_INT with fixed API levels, so callers can branch
 * before using the newer bitmap calls.
 */
package app.net;

import android.os.Build;

/**
 * Which bitmap features the device's Android version has (BitmapCache).
 */
public class SdkCompat {

    /** BitmapFactory.Options.inBitmap: API 11. */
    public static boolean isInBitmapSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Bitmap.getAllocationByteCount: API 19. */
    public static boolean isAllocationByteCountSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
