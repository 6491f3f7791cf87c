/*
 * Picks a BitmapFactory sample size from the outWidth and outHeight of a bounds-only decode.
 */
package com.umbrella.im.xxcore.alioss.view

import android.graphics.BitmapFactory

/** Shows OSS images; here only the sample size that decodes one near a requested size. */
object UIDisplayer {
    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var sampleSize = 1
        // Doubles while the next size still covers both sides: 4000x3000 for 1000x700 goes 1, 2, 4
        // (1000x750) and stops, since 500x375 is too small. A request larger than the image keeps
        // 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
