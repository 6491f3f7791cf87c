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

    /** A placeholder of 0 shows none. */
    fun loadImage(view: ImageView, url: String, placeholder: Int = 0) {
        Glide.with(view).load(url).placeholder(placeholder).into(view)
    }

    /** An image of the phone's own content, such as a contact's photo. */
    fun loadImage(view: ImageView, uri: Uri) {
        Glide.with(view).load(uri).into(view)
    }
}
