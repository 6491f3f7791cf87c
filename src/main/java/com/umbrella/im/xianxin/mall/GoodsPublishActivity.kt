/*
 * Collects a goods listing from the form and hands it, with the picked pictures, to
 * GoodsPublishViewModel.publish. A true publishResult shows a toast and closes the screen.
 * Categories arrive from GoodsCategoryViewModel and fill the spinner, and the same list is kept so
 * that the spinner's selected position maps back to a category id. Pictures come one at a time:
 * PicturePicker.pick starts the chooser, and onActivityResult appends the returned item and
 * updates the count.
 */
package com.umbrella.im.xianxin.mall

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.GoodsCategoryViewModel
import app.net.GoodsPublishViewModel
import app.net.StatusBarActivity
import app.net.ToastUtil
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.GoodsCategory
import com.umbrella.im.xianxin.report.SelectorPictureAdapter

/** Publishes goods: title, price, stock, category, origin, new or not, pick-up or shipped, pictures. */
class GoodsPublishActivity : StatusBarActivity() {

    private lateinit var viewModel: GoodsPublishViewModel
    /**
     * Grows by one each time a picture comes back; it is passed as it stands to publish and is
     * never cleared here.
     */
    private val pictures = mutableListOf<SelectorPictureAdapter.PictureItem>()
    /**
     * Kept in the same order as the spinner's entries, so spinner position i is categories[i]; it
     * stays empty until the first list arrives.
     */
    private var categories: List<GoodsCategory> = emptyList()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(GoodsPublishViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_goods_publish

    override fun initView() {
        val spinner = findViewById<Spinner>(R.id.spCategory)!!
        val categoryModel = ViewModelProvider(this).get(GoodsCategoryViewModel::class.java)
        categoryModel.attachView(this)
        categoryModel.getCategories().observe(this) { list ->
            categories = list
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list.map { it.categoriesName })
        }
        categoryModel.loadCategories()
        viewModel.publishResult.observe(this) {
            // Compared with true, so a false or null result leaves the screen open.
            if (it == true) {
                ToastUtil.show(this, getString(R.string.mall_publish_success))
                finish()
            }
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<TextView>(R.id.btnAddPicture)!!.setOnClickListener { PicturePicker.pick(this) }
        findViewById<TextView>(R.id.btnPublish)!!.setOnClickListener {
            // Arguments in order: pictures, title, price, new flag (0 when cbNew is checked, else
            // 1), stock, category id, origin, pick-up flag (0 when cbSelfMention is checked, else
            // 1). The category id is an empty string when nothing is loaded or nothing is
            // selected, since getOrNull gives null for position -1 or an out-of-range index.
            viewModel.publish(
                pictures,
                text(R.id.etTitle),
                text(R.id.etPrice),
                if (findViewById<CheckBox>(R.id.cbNew)!!.isChecked) 0 else 1,
                text(R.id.etNum),
                categories.getOrNull(findViewById<Spinner>(R.id.spCategory)!!.selectedItemPosition)?.id ?: "",
                text(R.id.etOrigin),
                if (findViewById<CheckBox>(R.id.cbSelfMention)!!.isChecked) 0 else 1
            )
        }
    }

    /**
     * Reads an EditText by id and trims surrounding whitespace, so a field holding only spaces
     * gives an empty string.
     */
    private fun text(id: Int) = findViewById<EditText>(id)!!.text.toString().trim()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // picked returns null unless this result is for PicturePicker's own request and it
        // succeeded, so other results and a cancelled pick change nothing.
        PicturePicker.picked(this, requestCode, resultCode, data)?.let {
            pictures.add(it)
            findViewById<TextView>(R.id.tvPictureCount)!!.text = getString(R.string.mall_picture_count, pictures.size)
        }
    }
}
