/*
 * Loads one red packet's detail by the extra "rpktNo" as soon as the view is set up. From the
 * answer it fills in the sender's head and name, the greeting, a summary line and one row per
 * person who took a share. A null body leaves the views as laid out.
 */
package com.umbrella.im.xianxin.wallet.redpacket

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.BaseViewModel
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.WalletApi
import app.net.loadHead
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.RedPacketDetailBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

/** The detail of the red packet of the extra "rpktNo": its sender, amount and who took how much. */
class RedPacketDetailActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_redpacket_detail

    override fun initView() {
        Net.instance.create(WalletApi::class.java).getRedPacketDetails(mutableMapOf("rpktNo" to intent.getStringExtra("rpktNo")))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<RedPacketDetailBean>>(this@RedPacketDetailActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<RedPacketDetailBean>) {
                    t.body?.let { show(it) }
                }
            })
    }

    private fun show(detail: RedPacketDetailBean) {
        findViewById<ImageView>(R.id.ivHead)!!.loadHead(detail.headUrl)
        findViewById<TextView>(R.id.tvName)!!.text = detail.remarkName
        findViewById<TextView>(R.id.tvContent)!!.text = detail.rpktContent
        // A null receive list counts as empty, so the summary shows 0 taken and no rows are added.
        val received = detail.receiveList ?: emptyList()
        // Combines the total amount, the packet count and how many were taken, for example an
        // amount of 10.00 in 5 packets with 3 taken.
        findViewById<TextView>(R.id.tvSummary)!!.text =
            getString(R.string.redpacket_summary, detail.amount, detail.rpktCount, received.size)
        val list = findViewById<LinearLayout>(R.id.llReceive)!!
        // Cleared first, so a second call does not append duplicate rows.
        list.removeAllViews()
        received.forEach {
            list.addView(TextView(this).apply {
                // setPadding takes raw pixels, so 16 is not scaled by screen density.
                setPadding(0, 16, 0, 16)
                // Each row is the taker's name and amount; a null name or amount prints as "null".
                text = "${it.name}    ${it.amount}元"
            })
        }
    }
}
