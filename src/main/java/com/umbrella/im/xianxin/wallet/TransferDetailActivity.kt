/*
 * Shows one transfer, named by the extra "tranNo", through TransferDetailViewModel and lets its
 * receiver confirm or return it while it waits. The observer is registered before setTranNo, so
 * the first detail loaded is rendered.
 */
package com.umbrella.im.xianxin.wallet

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.StatusBarActivity
import app.net.TransferDetailViewModel
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.util.UserCache

/** A transfer (extra "tranNo"): its amount and state; its receiver takes it or returns it. */
class TransferDetailActivity : StatusBarActivity() {

    private lateinit var viewModel: TransferDetailViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(TransferDetailViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_transfer_detail

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        val states = resources.getStringArray(R.array.wallet_transfer_states)
        viewModel.transferDetail.observe(this) {
            findViewById<TextView>(R.id.tvMoney)!!.text = getString(R.string.wallet_money, it.amount)
            // status indexes wallet_transfer_states directly, so every status value the server
            // sends needs an entry at that position.
            findViewById<TextView>(R.id.tvStatus)!!.text = states[it.status]
            // The actions show only for status 0 seen by the receiver; the sender, or any other
            // status, gets them hidden.
            val waiting = it.status == 0 && it.receiveId == UserCache.instance.user.userIdString
            findViewById<View>(R.id.actions)!!.visibility = if (waiting) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.btnConfirm)!!.setOnClickListener { viewModel.confirmTransfer() }
        findViewById<View>(R.id.btnCancel)!!.setOnClickListener { viewModel.cancelTransfer() }
        viewModel.setTranNo(intent.getStringExtra("tranNo")!!)
    }
}
