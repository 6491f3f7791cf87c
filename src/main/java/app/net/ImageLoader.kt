package app.net

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads images into views through Glide. */
object ImageLoader {

    fun loadUrl(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    fun loadRoundedResource(view: ImageView, resId: Int, radius: Int) {
        Glide.with(view).load(resId).transform(RoundedCorners(radius)).into(view)
    }

    fun load(view: ImageView, url: String) = loadUrl(view, url)

    /** A placeholder of 0 shows none. */
    fun loadImage(view: ImageView, url: String?, placeholder: Int = 0) {
        Glide.with(view).load(url).placeholder(placeholder).into(view)
    }

    /** With rounded corners of roundPixels; error (0: none) shows when the image fails to load. */
    fun display(imgView: ImageView, url: String, roundPixels: Int, error: Int = 0) {
        Glide.with(imgView).load(url).transform(RoundedCorners(roundPixels)).error(error).into(imgView)
    }
}
