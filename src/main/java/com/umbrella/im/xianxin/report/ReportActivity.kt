/*
 * Builds one checkbox per report_reasons entry at runtime and keeps them in reasons, in array
 * order. Submit turns the checked boxes into ReportRecords numbered from 1 by position and reads
 * the target from the intent. It sends them with the picked pictures through ReportViewModel, and
 * a true result shows a toast and closes. The add button is shown or hidden by a data observer on
 * the picture adapter whenever its contents change.
 */
package com.umbrella.im.xianxin.report

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.PictureSelectAdapter
import app.net.ReportViewModel
import app.net.StatusBarActivity
import app.net.ToastUtil
import com.shengns.xmgou.R
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.bean.ReportRecord
import com.umbrella.im.xianxin.mall.PicturePicker

/**
 * Reports a user or a group (extras "targetId" and "targetType", MsgTargetTypeEnum's typeInt):
 * the reasons the user ticks and up to nine pictures picked from the device.
 */
class ReportActivity : StatusBarActivity() {

    private lateinit var viewModel: ReportViewModel
    private lateinit var adapter: PictureSelectAdapter
    private lateinit var btnAddPicture: View
    /**
     * Index i here becomes reason id i + 1 at submit, so the array's order fixes the ids.
     */
    private val reasons = mutableListOf<CheckBox>()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(ReportViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_report

    override fun initView() {
        val reasonLayout = findViewById<LinearLayout>(R.id.reasonLayout)!!
        resources.getStringArray(R.array.report_reasons).forEach {
            reasons.add(CheckBox(this).apply { text = it; reasonLayout.addView(this) })
        }
        adapter = PictureSelectAdapter(this, showDelete = true)
        // Fires on notifyDataSetChanged, which onActivityResult calls, so the button hides once
        // the adapter reports no room.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showAdd()
        })
        findViewById<RecyclerView>(R.id.rvPicture)!!.let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        // Until the first data change, the button keeps the visibility the layout gives it.
        btnAddPicture = findViewById(R.id.btnAddPicture)!!
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        btnAddPicture.setOnClickListener {
            PicturePicker.pick(this)
        }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            val ids = ArrayList<ReportRecord>()
            // Ticking the first and third reasons gives records with ids 1 and 3.
            reasons.forEachIndexed { i, box -> if (box.isChecked) ids.add(ReportRecord(i + 1, box.text.toString())) }
            // A missing extra defaults to MAM's typeInt, and a null from fromTypeInt also falls
            // back to MAM below.
            val type = MsgTargetTypeEnum.fromTypeInt(intent.getIntExtra("targetType", MsgTargetTypeEnum.MAM.typeInt))
            viewModel.submitReport(adapter.pictures, ids, intent.getStringExtra("targetId") ?: "", type ?: MsgTargetTypeEnum.MAM)
        }
        viewModel.submitResult.observe(this) {
            if (it == true) {
                ToastUtil.show(this, getString(R.string.commit_success))
                finish()
            }
        }
    }

    private fun showAdd() {
        btnAddPicture.visibility = if (adapter.canAddMore()) View.VISIBLE else View.GONE
    }

    /** The picked picture is copied into the app's cache, whence it is uploaded. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A full adapter drops the returned picture here too, which covers a pick started before
        // the limit was reached.
        if (!adapter.canAddMore()) return
        PicturePicker.picked(this, requestCode, resultCode, data)?.let {
            adapter.pictures.add(it)
            adapter.notifyDataSetChanged()
        }
    }
}
