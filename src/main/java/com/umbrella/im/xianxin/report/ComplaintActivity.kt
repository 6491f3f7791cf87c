/*
 * Collects feedback text, a contact and pictures, and submits them through ComplaintPresenter.
 * Pictures come from PicturePicker. The add button starts a pick only while the adapter accepts
 * more. onActivityResult appends what PicturePicker.picked returns and refreshes the grid. Submit
 * sends the adapter's current list and both fields as typed, with no trimming or checks here.
 */
package com.umbrella.im.xianxin.report

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ComplaintPresenter
import app.net.PictureSelectAdapter
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.mall.PicturePicker

/** Feedback to the app's makers (ComplaintPresenter): a text, a contact and up to nine pictures. */
class ComplaintActivity : StatusBarActivity() {

    private lateinit var presenter: ComplaintPresenter
    private lateinit var adapter: PictureSelectAdapter

    override fun initData() {
        presenter = ViewModelProvider(this).get(ComplaintPresenter::class.java)
        presenter.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_complaint

    override fun initView() {
        adapter = PictureSelectAdapter(this, showDelete = true)
        findViewById<RecyclerView>(R.id.rvPicture)!!.let {
            // Three pictures per row.
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnAddPicture)!!.setOnClickListener {
            // The limit is checked when the pick starts, not when it returns.
            if (adapter.canAddMore()) PicturePicker.pick(this)
        }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            presenter.submitComplaint(adapter.pictures, findViewById<EditText>(R.id.etContent)!!.text.toString(),
                findViewById<EditText>(R.id.etContact)!!.text.toString())
        }
    }

    /** The picked picture is copied into the app's cache, whence it is uploaded. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-null result from picked is added, and the whole grid is refreshed after it.
        PicturePicker.picked(this, requestCode, resultCode, data)?.let {
            adapter.pictures.add(it)
            adapter.notifyDataSetChanged()
        }
    }
}
