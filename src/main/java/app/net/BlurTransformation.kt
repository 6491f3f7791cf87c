/*
 * Shrinks the incoming bitmap by the sampling factor into a pooled ARGB_8888 bitmap, then passes
 * it with the radius to BitmapUtils.fastBlur, as a Glide transformation. The disk cache key,
 * equals and hashCode all derive from radius and sampling, so two instances with the same
 * parameters share cached results.
 */
package app.net

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation as BitmapTransform
import java.security.MessageDigest

/**
 * 模糊图片
 */
class BlurTransformation(val radius: Int = 25, val sampling: Int = 1) : BitmapTransform() {

    /**
     * This fixed string, together with radius and sampling, forms the disk cache key.
     */
    private val cacheKey = "com.umbrella.im.xxcore.util.BlurTransformation"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {



        // Both parameters go into the digest, so radius 25 and radius 10 at the same sampling
        // never share a cached image.
        messageDigest.update("$cacheKey($radius,$sampling)".toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        val width = toTransform.width
        val height = toTransform.height
        val scaledWidth: Int = width / sampling
        val scaledHeight: Int = height / sampling

        var bitmap = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888]
        if (bitmap != null) {
            val canvas = Canvas(bitmap)
            // With sampling 4, a 1080x720 source gets a 270x180 target and scale 0.25, so the
            // whole image fits it.
            canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
            val paint = Paint()
            paint.flags = Paint.FILTER_BITMAP_FLAG
            canvas.drawBitmap(toTransform, 0f, 0f, paint)
        }

        bitmap = BitmapUtils.fastBlur(bitmap, radius, true)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation && other.radius == radius && other.sampling == sampling
    }

    override fun hashCode(): Int {
        return "$cacheKey($radius,$sampling)".hashCode()
    }
}
