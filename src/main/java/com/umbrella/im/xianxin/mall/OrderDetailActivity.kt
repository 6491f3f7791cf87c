/*
 * Loads one order by the "orderNo" extra and fills the text views when orderDetail emits; a null
 * value is ignored. A missing extra is sent as an empty string.
 */
package com.umbrella.im.xianxin.mall

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.OrderDetailViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** An order's detail (extra "orderNo"): the goods, the amount, whether it is paid, the address. */
class OrderDetailActivity : StatusBarActivity() {

    private lateinit var viewModel: OrderDetailViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(OrderDetailViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_order_detail

    override fun initView() {
        viewModel.orderDetail.observe(this) { order ->
            if (order == null) return@observe
            findViewById<TextView>(R.id.tvOrderNo)!!.text = order.orderNo
            findViewById<TextView>(R.id.tvGoodsName)!!.text = order.productName
            // A null amount shows just the currency sign.
            findViewById<TextView>(R.id.tvAmount)!!.text = "￥${order.amount ?: ""}"
            // Status 1 reads as paid; any other value, including null, reads as unpaid.
            findViewById<TextView>(R.id.tvStatus)!!.setText(if (order.status == 1) R.string.mall_order_paid else R.string.mall_order_unpaid)
            // Each missing address part becomes empty; for example, a name alone gives the name, a
            // space, a line break and a space. With no address at all the text is set to null,
            // which leaves the view empty.
            findViewById<TextView>(R.id.tvAddress)!!.text = order.address?.let {
                "${it.name ?: ""} ${it.telephone ?: ""}\n${it.area ?: ""} ${it.detailedInformation ?: ""}"
            }
        }
        viewModel.loadOrderDetail(intent.getStringExtra("orderNo") ?: "")
    }
}
