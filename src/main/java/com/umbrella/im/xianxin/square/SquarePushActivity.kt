/*
 * Pictures picked through PicturePicker build up in a list, and submit hands the trimmed text and
 * that list to SquareViewModel's uploadComplaint. A true complaintResult closes the page.
 */
package com.umbrella.im.xianxin.square

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.SquareViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.mall.PicturePicker
import com.umbrella.im.xianxin.report.SelectorPictureAdapter

/** Posts on the square: a text and the pictures picked, uploaded before the post is sent. */
class SquarePushActivity : StatusBarActivity() {

    private lateinit var viewModel: SquareViewModel
    /**
     * Grows with each pick and is never emptied here, so every picture picked since the page
     * opened is sent.
     */
    private val pictures = mutableListOf<SelectorPictureAdapter.PictureItem>()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(SquareViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_square_push

    override fun initView() {
        viewModel.complaintResult.observe(this) { if (it == true) finish() }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<TextView>(R.id.btnAddPicture)!!.setOnClickListener { PicturePicker.pick(this) }
        findViewById<TextView>(R.id.btnSubmit)!!.setOnClickListener {
            viewModel.uploadComplaint(findViewById<EditText>(R.id.etContent)!!.text.toString().trim(), pictures)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that PicturePicker does not turn into a PictureItem gives null and changes
        // nothing.
        PicturePicker.picked(this, requestCode, resultCode, data)?.let {
            pictures.add(it)
            // The label shows the running total, for example 3 after three picks.
            findViewById<TextView>(R.id.tvPictureCount)!!.text = getString(R.string.mall_picture_count, pictures.size)
        }
    }
}
