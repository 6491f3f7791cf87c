/*
 * load asks WalletApi for the page after the last one received, PAGE_SIZE bills at a time, and
 * appends them to BillAdapter. The more button is shown only while a full page came back.
 * BillAdapter turns each bill's type and wallet into display names through BillWalletMapping's
 * tables and the string arrays.
 */
package com.umbrella.im.xianxin.wallet

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.BillWalletMapping
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.WalletApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.NewPayBillBean
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xianxin.util.BillType
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

/** The wallet's bills, newest first, a page at a time. */
class BillActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel
    private val adapter = BillAdapter()
    /**
     * The last page the server returned bills for; it is 0 before any, so the first request asks
     * for page 1.
     */
    private var page = 0

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_bill

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<RecyclerView>(R.id.rvBill)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<View>(R.id.btnMore)!!.setOnClickListener { load() }
        load()
    }

    private fun load() {
        Net.instance.create(WalletApi::class.java).getWalletRecordPage(mutableMapOf("current" to page + 1, "size" to PAGE_SIZE))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<PageBean<NewPayBillBean>>>(this@BillActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<PageBean<NewPayBillBean>>) {
                    val records = t.body?.records.orEmpty()
                    // Only a non-empty page moves page, to the server's own current, so after an
                    // empty answer the next press repeats the same request.
                    if (records.isNotEmpty()) page = t.body!!.current
                    adapter.addData(records)
                    // Fewer than 10 bills marks the last page: 7 bills hide the button, while
                    // exactly 10 keep it, and the next press may then bring an empty page that
                    // hides it.
                    findViewById<View>(R.id.btnMore)!!.visibility = if (records.size < PAGE_SIZE) View.GONE else View.VISIBLE
                }
            })
    }

    /** A bill: what it was, from which wallet, the signed amount. */
    class BillAdapter : BaseQuickAdapter<NewPayBillBean, BaseViewHolder>(R.layout.item_bill) {
        override fun convert(holder: BaseViewHolder, item: NewPayBillBean) {
            val types = context.resources.getStringArray(R.array.wallet_bill_types)
            val wallets = context.resources.getStringArray(R.array.wallet_names)
            // An unknown type or wallet id gives null and falls back to name index 0.
            val type = BillType.values().firstOrNull { it.type == item.type }
            val wallet = WalletEnum.fromCode(item.walletType)
            // The constant's ordinal indexes BillWalletMapping's table, and the value found there
            // indexes the name array.
            holder.setText(R.id.tvName, types[type?.let { BillWalletMapping.`$SwitchMap$com$umbrella$im$xianxin$util$BillType`[it.ordinal] } ?: 0])
            holder.setText(R.id.tvTag, wallets[wallet?.let { BillWalletMapping.`$SwitchMap$com$umbrella$im$xianxin$util$WalletEnum`[it.ordinal] } ?: 0])
            holder.setText(R.id.tvMoney, item.amount)
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
