package com.umbrella.im.xianxin.picture

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import app.net.ImageLoader
import com.umbrella.im.xianxin.bean.PreViewBox

/** Shows the picture of the "preViewBox" extra that it opens on. */
class PreViewGalleryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ImageView(this)
        setContentView(view)
        val box = intent.getSerializableExtra("preViewBox") as PreViewBox?
        box?.datas?.getOrNull(box.position)?.let { ImageLoader.loadUrl(view, it.path) }
    }
}
