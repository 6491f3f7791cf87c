/*
 * Shows a pager over the PreViewBox extra, starting at its position. A long-pressed item is saved
 * through ImageSaveViewModel once the user taps the dialog's single entry.
 */
package com.umbrella.im.xianxin.picture

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.net.ImageSaveViewModel
import app.net.PhotoPagerAdapter
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.PreViewBox

/**
 * Pages through the pictures and videos of the "preViewBox" extra, from its position on; a long
 * press on a picture offers to save it to the gallery.
 */
class PreViewGalleryActivity : StatusBarActivity() {

    private lateinit var viewModel: ImageSaveViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(ImageSaveViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_pre_view_gallery

    override fun initView() {
        val box = intent.getParcelableExtra<PreViewBox>("preViewBox")
        // The box is null when the extra is missing, and it is passed to the adapter as it is.
        val adapter = PhotoPagerAdapter(box)
        adapter.setOnItemLongClickListener { item ->
            AlertDialog.Builder(this)
                .setItems(arrayOf(getString(R.string.save_picture))) { _, _ -> viewModel.saveImage(item) }
                .show()
            // Returning true consumes the long press.
            true
        }
        findViewById<ViewPager>(R.id.viewPager)!!.let {
            it.adapter = adapter
            // Set after the adapter, because the pager bounds the index by its item count; a
            // missing box starts at 0.
            it.currentItem = box?.position ?: 0
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {}
}
