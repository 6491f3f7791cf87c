package com.umbrella.im.xianxin.mall

import android.app.AlertDialog
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.ExtraKeys
import app.net.PayViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.GoodsOrder
import com.umbrella.im.xianxin.bean.StoreAddress
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.util.md532

/**
 * Buys the goods of extra ExtraKeys.GOODS_ID: to the user's default address (or another one set
 * in the address screen), then pays the order with the pay method picked: a wallet's balance with
 * the pay password, or Alipay. A paid order opens its detail.
 */
class GoodsPayActivity : StatusBarActivity() {

    private lateinit var viewModel: PayViewModel
    private var address: StoreAddress? = null
    private var orderNo = ""
    private var walletType = WalletEnum.WALLET_NEW_PAY.id

    override fun initData() {
        viewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_goods_pay

    override fun initView() {
        viewModel.storeAddress.observe(this) {
            address = it
            findViewById<TextView>(R.id.tvAddress)!!.text =
                it?.let { a -> "${a.name ?: ""} ${a.telephone ?: ""}\n${a.area ?: ""} ${a.detailedInformation ?: ""}" } ?: getString(R.string.mall_no_address)
        }
        viewModel.purchaseOrder.observe(this) {
            orderNo = it.orderNo
            findViewById<TextView>(R.id.tvAmount)!!.text = "￥${it.amount ?: ""}"
            viewModel.loadPayTypes(GoodsOrder().apply { orderNo = it.orderNo })
        }
        viewModel.goodsOrderPayTypes.observe(this) { (types, _) ->
            val list = types.orEmpty()
            AlertDialog.Builder(this).setTitle(R.string.mall_pay_type)
                .setItems(list.map { it.itemName }.toTypedArray()) { _, which ->
                    walletType = list[which].id
                    if (walletType == WalletEnum.WALLET_ALIPAY.id) viewModel.payByAlipay(orderNo, walletType) else askPassword()
                }.show()
        }
        viewModel.needPassword.observe(this) { if (it == true) askPassword() }
        viewModel.paySuccess.observe(this) {
            if (it == true) {
                startActivity(Intent(this, OrderDetailActivity::class.java).putExtra("orderNo", orderNo))
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadStoreAddress()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnAddress)!!.setOnClickListener { startActivity(Intent(this, StoreAddressActivity::class.java)) }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            viewModel.purchaseGoods(intent.getStringExtra(ExtraKeys.GOODS_ID) ?: "", address?.userAddressId ?: "")
        }
    }

    private fun askPassword() {
        val input = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
        AlertDialog.Builder(this).setTitle(R.string.mall_pay_password).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.payByWallet(orderNo, input.text.toString().md532(), walletType) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
