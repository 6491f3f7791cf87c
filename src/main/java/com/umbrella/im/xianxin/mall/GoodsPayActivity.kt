/*
 * Runs a purchase as a chain of PayViewModel LiveData. Submitting creates the order. When the
 * order arrives, its orderNo and amount are stored and the order's pay types are loaded, and the
 * pay-type list opens ChoosePayDialog. The chosen type decides the path: Alipay pays directly,
 * while any other wallet asks for the pay password first, and needPassword can also ask for it.
 * paySuccess ends the screen on the order detail, and the address is reloaded on every resume.
 */
package com.umbrella.im.xianxin.mall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.net.ChoosePayDialog
import app.net.ExtraKeys
import app.net.PayViewModel
import app.net.StatusBarActivity
import app.net.ValidatePayPasswordDialog
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.GoodsOrder
import com.umbrella.im.xianxin.bean.StoreAddress
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.NewPayTypeBean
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
    private var amount = ""
    /**
     * The pay type chosen last. It starts at the new-pay wallet and is passed as the preselected
     * item of every later pay dialog.
     */
    private var walletType = WalletEnum.WALLET_NEW_PAY.id

    override fun initData() {
        viewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_goods_pay

    override fun initView() {
        viewModel.storeAddress.observe(this) {
            address = it
            // Null shows the no-address text, and each missing field prints as empty.
            findViewById<TextView>(R.id.tvAddress)!!.text =
                it?.let { a -> "${a.name ?: ""} ${a.telephone ?: ""}\n${a.area ?: ""} ${a.detailedInformation ?: ""}" } ?: getString(R.string.mall_no_address)
        }
        viewModel.purchaseOrder.observe(this) {
            // orderNo and amount are kept for the later pay calls and the password dialog, which
            // read these fields rather than the order.
            orderNo = it.orderNo
            amount = it.amount ?: ""
            findViewById<TextView>(R.id.tvAmount)!!.text = "￥$amount"
            viewModel.loadPayTypes(GoodsOrder().apply { orderNo = it.orderNo })
        }
        viewModel.goodsOrderPayTypes.observe(this) { (types, _) ->
            ChoosePayDialog(object : ChoosePayDialog.Callback {
                override fun onBack(dialogFragment: DialogFragment) = dialogFragment.dismiss()

                override fun onItemSelected(payTypeBean: NewPayTypeBean, dialogFragment: DialogFragment) {
                    dialogFragment.dismiss()
                    walletType = payTypeBean.id
                    // Only Alipay skips the password; every other pay type goes through
                    // askPassword and then payByWallet with this walletType.
                    if (walletType == WalletEnum.WALLET_ALIPAY.id) viewModel.payByAlipay(orderNo, walletType) else askPassword()
                }
            }).apply {
                arguments = Bundle().apply {
                    // types may be null, in which case orEmpty gives the dialog an empty array.
                    putParcelableArray("datas", types.orEmpty().toTypedArray())
                    putInt("selectId", walletType)
                }
            }.show(supportFragmentManager, "choosePay")
        }
        // Only true asks for the password; false and null do nothing.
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
        // Reloading on each resume picks up an address set in StoreAddressActivity when the user
        // comes back.
        viewModel.loadStoreAddress()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnAddress)!!.setOnClickListener { startActivity(Intent(this, StoreAddressActivity::class.java)) }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            // With no address loaded, an empty address id is sent. orderNo is set only when
            // purchaseOrder answers.
            viewModel.purchaseGoods(intent.getStringExtra(ExtraKeys.GOODS_ID) ?: "", address?.userAddressId ?: "")
        }
    }

    private fun askPassword() {
        // lateinit lets the completion listener dismiss the dialog it belongs to. The listener
        // runs only after the assignment.
        lateinit var dialog: ValidatePayPasswordDialog
        dialog = ValidatePayPasswordDialog(object : ValidatePayPasswordDialog.OnPasswordCompleteListener {
            override fun onPasswordComplete(pwd: String) {
                dialog.dismiss()
                // The password is sent as its md532 hash, with the order and the wallet type
                // chosen last.
                viewModel.payByWallet(orderNo, pwd.md532(), walletType)
            }
        })
        dialog.arguments = Bundle().apply {
            putString("typeStr", getString(R.string.mall_pay_password))
            putString("moneyStr", amount)
        }
        dialog.show(supportFragmentManager, "payPassword")
    }
}
