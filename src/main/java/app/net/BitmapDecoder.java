/*
 * Decodes image files either whole in 16-bit RGB_565 or subsampled toward a requested size.
 * calculateInSampleSize reads outWidth and outHeight, so it needs a bounds-only decode first,
 * which decodeSampledFile runs before the real decode.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int oriHeight = options.outHeight;
        int oriWidth = options.outWidth;
        int targetWidthWithBuffer = targetWidth;
        int targetHeightWithBuffer = targetHeight;
        // Budget in bytes from MemoryInfo.freeMemoryMb; e.g. 100 MB free gives 100*1024*1024/4*3 =
        // 78,643,200.
        long limitMemSize = MemoryInfo.freeMemoryMb * 1024L * 1024L / 4L * 3L;

        // shrink the target until a 4-byte-per-pixel bitmap of it fits in three quarters of the budget
        while (targetWidthWithBuffer * targetHeightWithBuffer * 4 > limitMemSize) {
            targetWidthWithBuffer -= 50;
            targetHeightWithBuffer -= 50;
        }

        int oriSize = 1;
        if (oriHeight > targetHeightWithBuffer || oriWidth > targetWidthWithBuffer) {
            int heightRatio = Math.round((float) oriHeight / (float) targetHeightWithBuffer);
            int widthRatio = Math.round((float) oriWidth / (float) targetWidthWithBuffer);
            // The smaller rounded ratio keeps one side at or near the target: 4000x3000 toward
            // 1000x1000 gives ratios 4 and 3, so 3.
            oriSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Rounding can give 0, e.g. a 400-pixel side toward 1000, and 0 is not a valid sample
        // size, so fall back to 1.
        return oriSize == 0 ? 1 : oriSize;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }
}
