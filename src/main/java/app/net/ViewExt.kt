/*
 * Kotlin extensions that forward to setOnClickListener and ImageLoader, so call sites can use
 * member-style calls with default arguments.
 */
package app.net

import android.view.View
import android.widget.ImageView

fun View.setClickListener(listener: View.OnClickListener?) = setOnClickListener(listener)

/**
 * placeholder and defaultDraw default to 0 and are passed on to ImageLoader as given.
 */
fun ImageView.loadImage(url: String?, placeholder: Int = 0, defaultDraw: Int = 0) =
    ImageLoader.loadImage(this, url, placeholder, defaultDraw)

/** A user's head picture; the default head while there is none. */
fun ImageView.loadHead(url: String?) = ImageLoader.loadImage(this, url, com.shengns.xmgou.R.drawable.head_defaul, com.shengns.xmgou.R.drawable.head_defaul)

fun ImageView.loadRoundImage(url: String?, radius: Int = 0, defaultDraw: Int = 0) =
    ImageLoader.display(this, url, radius, defaultDraw)

fun loadRounded(view: ImageView, url: String, radius: Int) = ImageLoader.display(view, url, radius)
