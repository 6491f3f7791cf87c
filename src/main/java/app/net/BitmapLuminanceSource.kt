/*
 * Wraps an Android bitmap for ZXing. The bitmap's ARGB pixels are copied once into an
 * RGBLuminanceSource, which turns them into greyscale, and both rows and the full matrix are read
 * from it.
 */
package app.net

import android.graphics.Bitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.RGBLuminanceSource

/** A picture's pixels as ZXing reads them (through ZXing's own RGBLuminanceSource). */
class BitmapLuminanceSource private constructor(private val source: RGBLuminanceSource) :
    LuminanceSource(source.width, source.height) {

    constructor(bitmap: Bitmap) : this(RGBLuminanceSource(bitmap.width, bitmap.height, pixels(bitmap)))

    override fun getRow(y: Int, row: ByteArray?): ByteArray = source.getRow(y, row)

    override fun getMatrix(): ByteArray = source.matrix

    private companion object {
        /**
         * Row-major pixels with the stride equal to the width, so pixel (x, y) sits at index y ×
         * width + x.
         */
        fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
            bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        }
    }
}
