/*
 * Thin Glide wrappers in which each method starts a request tied to the view's lifecycle through
 * Glide.with(view) and loads into that view, replacing any earlier request on it. Many methods are
 * aliases that differ only in name and forward to loadUrl, loadHead or loadImage.
 */
package app.net

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.umbrella.im.xxcore.R

/** Shows the view, or hides it without keeping its room. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Loads images into views through Glide. */
object ImageLoader {

    fun loadUrl(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }

    /**
     * This does the same as the extension, for callers in Java.
     */
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun loadResource(view: ImageView, resId: Int) {
        Glide.with(view).load(resId).into(view)
    }

    /** A user's head; one without a head shows the default head. */
    fun loadHead(view: ImageView, url: String?) {
        // The default head serves both while loading and when the URL is null or fails to load.
        Glide.with(view).load(url).placeholder(R.mipmap.head_defaul).error(R.mipmap.head_defaul).into(view)
    }

    /**
     * User avatars and group avatars share the head's default image.
     */
    fun loadAvatar(view: ImageView, url: String?) = loadHead(view, url)

    fun loadGroupAvatar(view: ImageView, url: String?) = loadHead(view, url)
    fun loadIconUrl(view: ImageView, url: String) = loadUrl(view, url)

    fun loadRoundedResource(view: ImageView, resId: Int, radius: Int) {
        // RoundedCorners takes the radius in pixels, not dp.
        Glide.with(view).load(resId).transform(RoundedCorners(radius)).into(view)
    }

    fun load(view: ImageView, url: String?) = loadImage(view, url)

    fun load(view: ImageView, url: String?, placeholder: Int, error: Int) = loadImage(view, url, placeholder, error)

    fun displayImage(view: ImageView, url: String, placeholder: Int, error: Int) = loadImage(view, url, placeholder, error)
    fun loadRounded(view: ImageView, url: String, radius: Int) {
        Glide.with(view).load(url).transform(RoundedCorners(radius)).into(view)
    }

    fun loadRoundImage(view: ImageView, url: String, radius: Int, placeholder: Int, error: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).transform(RoundedCorners(radius)).into(view)
    }

    /** A picked picture, a local file or a URL; mode 1 crops it to fill the view. */
    fun loadPicture(view: ImageView, path: String, mode: Int) {
        // Any mode other than 1 keeps Glide's default scaling for the view.
        Glide.with(view).load(path).let { if (mode == 1) it.centerCrop() else it }.into(view)
    }

    fun loadHeadImage(view: ImageView, url: String) = loadUrl(view, url)

    /** A pay method's icon by the address the server names. */
    fun loadIcon(view: ImageView, url: String) = loadUrl(view, url)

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
        // A roundPixels of 0 or less loads without rounding, and 8 rounds each corner by 8 pixels.
        val request = Glide.with(imgView).load(url).error(error)
        (if (roundPixels > 0) request.transform(RoundedCorners(roundPixels)) else request).into(imgView)
    }
}
