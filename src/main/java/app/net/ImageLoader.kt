package app.net

import android.net.Uri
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

    fun load(view: ImageView, url: String) = loadUrl(view, url)

    fun loadHeadImage(view: ImageView, url: String) = loadUrl(view, url)

    /** A placeholder or error image of 0 shows none. */
    fun loadImage(view: ImageView, url: String?, placeholder: Int = 0, error: Int = 0) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }

    /** An image of the phone's own content, such as a contact's photo. */
    fun loadImage(view: ImageView, uri: Uri) {
        Glide.with(view).load(uri).into(view)
    }

    /** With rounded corners of roundPixels; error (0: none) shows when the image fails to load. */
    fun display(imgView: ImageView, url: String?, roundPixels: Int, error: Int = 0) {
        val request = Glide.with(imgView).load(url).error(error)
        (if (roundPixels > 0) request.transform(RoundedCorners(roundPixels)) else request).into(imgView)
    }
}
