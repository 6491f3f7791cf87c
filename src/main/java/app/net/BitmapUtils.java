/*
 * Static helpers for Android bitmaps: laying one image centred over another, sampled resource
 * decoding, raw pixel export, cropping the current window's drawing cache, a stack blur that can
 * work in place, and writing JPEGs to the external cache directory, optionally registering them
 * with the media store. The methods share no state, and each works only on its arguments plus
 * screen metrics from ScreenUtils. fastBlur runs a horizontal pass and then a vertical pass: the
 * first fills separate colour arrays from the pixel array, and the second reads those arrays and
 * writes the result back into the pixel array.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.umbrella.im.xxcore.alioss.view.UIDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * 两个bitmap合成一张，第一个为背景，第二个是其上层。
     */
    public static Bitmap overlayBitmap(Bitmap bg, Bitmap fg) {
        // With no background there is nothing to draw on, so the result is null; a zero-sized
        // background below also gives null.
        if (bg == null) {
            return null;
        }
        // Without a foreground, the background object itself is returned uncopied, as it also is
        // for a zero-sized foreground below.
        if (fg == null) {
            return bg;
        }
        int w0 = bg.getWidth();
        int h0 = bg.getHeight();
        int w1 = fg.getWidth();
        int h1 = fg.getHeight();
        if (w0 == 0 || h0 == 0) {
            return null;
        }
        if (w1 == 0 || h1 == 0) {
            return bg;
        }
        // The scale makes the foreground one fifth of the background's width: w0 = 1000 and w1 =
        // 100 give 1000 / 5 / 100 = 2.0, so the foreground is drawn 200 pixels wide, with its
        // height scaled by the same factor. The zero checks above keep w1 from being a zero
        // divisor.
        float scale = ((float) w0) * 1.0f / 5.0f / ((float) w1);
        Bitmap newbmp = Bitmap.createBitmap(w0, h0, Bitmap.Config.ARGB_8888);
        try {
            Canvas cv = new Canvas(newbmp);
            cv.drawBitmap(bg, 0, 0, null);
            // Scaling about the background's centre and then drawing the foreground with its own
            // centre at that same point keeps the scaled foreground centred.
            cv.scale(scale, scale, w0 / 2, h0 / 2);
            cv.drawBitmap(fg, (w0 - w1) / 2, (h0 - h1) / 2, null);
            cv.save();
            cv.restore();
        } catch (Exception e) {
            e.getStackTrace();
            newbmp = null;
        }
        return newbmp;
    }

    public static Bitmap decodeSampledResource(int resId, double width,
                                               double height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in the dimensions and allocates no pixels. The sample size
        // is computed from them, and the same options object is reused for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ResourceUtil.getResources(), resId, options);
        options.inSampleSize = UIDisplayer.calculateInSampleSize(options, (int) width,
                (int) width);
        Log.d("SampleSize", String.valueOf(options.inSampleSize));
        // This must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ResourceUtil.getResources(), resId, options);
    }

    /**
     * Copies the raw pixels in the bitmap's own in-memory layout rather than an encoded image, so
     * width, height and config are needed separately to rebuild it. The buffer is sized by
     * getByteCount, which matches what copyPixelsToBuffer writes.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Crops the activity window's rendering at full screen width, from below the status bar plus
     * top down to the bottom of the screen. The context must be an Activity or the cast throws,
     * and createBitmap throws if the region runs past the cached bitmap.
     */
    public static Bitmap captureScreen(Context context, int top) {
        int width = ScreenUtils.INSTANCE.getScreenWidth();
        // Example: a screen 1920 pixels tall, a status bar of 60 and top = 100 give a crop 1760
        // pixels high starting at y = 160.
        int height = ScreenUtils.INSTANCE.getScreenHeight() - top - ScreenUtils.INSTANCE.getStatusBarHeight();
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        int y = ScreenUtils.INSTANCE.getStatusBarHeight() + top;
        return Bitmap.createBitmap(decorView.getDrawingCache(), 0, y, width, height);
    }

    /**
     * Stack blur: each colour channel becomes a weighted average over 2 × radius + 1 neighbours,
     * with weights rising linearly towards the centre. It is applied along rows and then down
     * columns, and the result is written back into bitmap. With reuseSource true the source is
     * changed in place; otherwise a mutable copy is blurred. A radius below 1 returns null, and
     * edge pixels are repeated beyond the borders.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean reuseSource) {
        Bitmap bitmap;
        if (reuseSource) {
            bitmap = source;
        } else {
            bitmap = source.copy(source.getConfig(), true);
        }

        if (radius < 1) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastX = width - 1;
        int lastY = height - 1;
        int diameter = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Holds clamped sample positions per column in the first pass and row offsets in the
        // second. They depend only on x or y, so they are filled during the first row or column
        // and reused afterwards.
        int[] edges = new int[Math.max(width, height)];
        int halfSpan = diameter + 1 >> 1;
        // For offsets -radius..radius the weights are radius + 1 - |offset|, which sum to (radius
        // + 1)²; radius 2 gives weights 1,2,3,2,1 and a weightTotal of 9.
        int weightTotal = halfSpan * halfSpan;
        // The largest weighted sum is 255 × weightTotal, so 256 × weightTotal entries cover every
        // possible index; radius 2 needs 2304 entries.
        int tableSize = weightTotal * 256;
        // lookup table for dividing a weighted sum by the total weight
        int[] divideTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            divideTable[i] = i / weightTotal;
        }
        // Ring buffer holding the RGB values of the diameter samples currently in the window,
        // addressed through stackPointer.
        int[][] stack = new int[diameter][3];
        int weightBase = radius + 1;
        int pixelIndex = 0;
        int rowStart = 0;

        // horizontal pass
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // Primes the window for x = 0. Offsets left of the image clamp to index 0, which
            // repeats the first pixel. Samples right of centre go into the incoming sums, and the
            // centre and left samples go into the outgoing sums.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[pixelIndex + Math.min(lastX, Math.max(offset, 0))];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Looking up the weighted sum in the table divides it by weightTotal, giving this
                // pixel's averaged channel.
                reds[pixelIndex] = divideTable[redSum];
                greens[pixelIndex] = divideTable[greenSum];
                blues[pixelIndex] = divideTable[blueSum];
                // Subtracting the outgoing sum lowers the weight of every left-half sample by one,
                // which is the first half of sliding the window right.
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // This slot holds the oldest sample, which is leaving the window. Its values are
                // removed from the outgoing sum, and the slot is reused for the new rightmost
                // sample.
                int[] entry = stack[(stackPointer - radius + diameter) % diameter];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (y == 0) {
                    // The new rightmost sample sits radius + 1 past x, clamped to the row end so
                    // that the last pixel repeats.
                    edges[x] = Math.min(x + radius + 1, lastX);
                }
                int pixel = pixels[rowStart + edges[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                // Adding the incoming sum raises every right-half weight by one, which completes
                // the shift.
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                // The sample that becomes the new centre moves from the incoming side to the
                // outgoing side.
                stackPointer = (stackPointer + 1) % diameter;
                entry = stack[stackPointer];
                redOut += entry[0];
                greenOut += entry[1];
                blueOut += entry[2];
                redIn -= entry[0];
                greenIn -= entry[1];
                blueIn -= entry[2];
                pixelIndex++;
            }
            rowStart += width;
        }

        // vertical pass
        for (int x = 0; x < width; x++) {
            int offset = -radius;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // rowOffset starts radius rows above the top, and Math.max clamps those rows to row 0.
            // It stops advancing once offset reaches lastY, so an image shorter than the window
            // repeats its last row.
            int rowOffset = offset * width;
            for (; offset <= radius; offset++) {
                int sampleIndex = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[sampleIndex];
                entry[1] = greens[sampleIndex];
                entry[2] = blues[sampleIndex];
                int weight = weightBase - Math.abs(offset);
                redSum += reds[sampleIndex] * weight;
                greenSum += greens[sampleIndex] * weight;
                blueSum += blues[sampleIndex] * weight;
                if (offset > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                if (offset < lastY) {
                    rowOffset += width;
                }
            }
            int stackPointer = radius;
            int targetIndex = x;
            for (int y = 0; y < height; y++) {
                // keep the alpha channel, replace the colour channels
                pixels[targetIndex] = pixels[targetIndex] & ~0xffffff | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                int[] entry = stack[(stackPointer - radius + diameter) % diameter];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (x == 0) {
                    // Stores the start of the clamped row weightBase rows below y, already
                    // multiplied by width, for reuse in every later column.
                    edges[y] = Math.min(y + weightBase, lastY) * width;
                }
                int sourceIndex = edges[y] + x;
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                entry = stack[stackPointer];
                redOut += entry[0];
                greenOut += entry[1];
                blueOut += entry[2];
                redIn -= entry[0];
                greenIn -= entry[1];
                blueIn -= entry[2];
                targetIndex += width;
            }
        }

        // setPixels needs a mutable bitmap; the copy always is one, and a reused source must be
        // one too.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Same crop as captureScreen, shortened by bottomOffset rows at the bottom: a 1760-row crop
     * with an offset of 200 gives 1560 rows.
     */
    public static Bitmap captureScreenRegion(Context context, int top, int bottomOffset) {
        int width = ScreenUtils.INSTANCE.getScreenWidth();
        int height = ScreenUtils.INSTANCE.getScreenHeight() - top - ScreenUtils.INSTANCE.getStatusBarHeight();
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        int y = ScreenUtils.INSTANCE.getStatusBarHeight() + top;
        return Bitmap.createBitmap(decorView.getDrawingCache(), 0, y, width, height - bottomOffset);
    }

    /**
     * Writes a quality-100 JPEG, named by the current time in milliseconds, into a subfolder of
     * the app's external cache directory. Returns that file, or null if opening or writing the
     * stream fails. mkdir creates only that last folder level.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        File dir = new File(context.getExternalCacheDir(), "Boohee");
        if (!dir.exists()) {
            dir.mkdir();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        String fileName = builder.toString();
        File file = new File(dir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Performs the same JPEG write as saveBitmapToFile, then registers the file with the media
     * store and broadcasts a media-scanner request for it. Failures are only printed, and each
     * later step still runs.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        File dir = new File(context.getExternalCacheDir(), "Boohee");
        if (!dir.exists()) {
            dir.mkdir();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        String fileName = builder.toString();
        File file = new File(dir, fileName);

        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Registers the image with the system image collection, using the file name as its
            // title and no description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The broadcast asks the media scanner to index the file at its own file URI.
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        context.sendBroadcast(intent);
    }
}
