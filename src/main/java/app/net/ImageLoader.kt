package app.net

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads images into views through Glide. */
object ImageLoader {

    fun loadUrl(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    fun loadResource(view: ImageView, resId: Int) {
        Glide.with(view).load(resId).into(view)
    }

    fun loadIconUrl(view: ImageView, url: String) = loadUrl(view, url)

    fun loadRoundedResource(view: ImageView, resId: Int, radius: Int) {
        Glide.with(view).load(resId).transform(RoundedCorners(radius)).into(view)
    }
}
