/*
 * Transfers a typed amount to the chat partner named by the extra "targetId". A tap first fetches
 * the pay-method list and takes the balance entry, the one whose id equals
 * NewPayTypeEnum.TYPE_WITHDRAW.id. It then opens the confirm-pay dialog, whose listener posts the
 * transfer with the hashed password. On success the dialog is dismissed and TransferDetailActivity
 * opens with the returned transfer number, replacing this screen.
 */
package com.umbrella.im.xianxin.wallet

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.BaseViewModel
import app.net.NetCallback
import app.net.PayMethodDialogs
import app.net.StatusBarActivity
import app.net.WalletApi
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.TransferReqVo
import com.umbrella.im.xianxin.util.NewPayTypeEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.md532

/**
 * Transfers an amount from the balance to the chat's friend (extra "targetId"), confirmed with the
 * pay password; the friend then takes it or returns it (TransferDetailActivity).
 */
class TransferActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_transfer

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnTransfer)!!.setOnClickListener {
            // Read once per tap and captured by the dialog listener, so later edits to the field
            // do not change what is sent; it goes out as typed text, unparsed.
            val amount = findViewById<EditText>(R.id.etAmount)!!.text.toString().trim()
            Net.instance.create(WalletApi::class.java).getPayMethodList()
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<MutableList<NewPayTypeBean>>>(this@TransferActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<MutableList<NewPayTypeBean>>) {
                        // Without a balance entry the callback returns quietly and no dialog
                        // appears.
                        val balance = t.body?.firstOrNull { it.id == NewPayTypeEnum.TYPE_WITHDRAW.id } ?: return
                        PayMethodDialogs.showSurePayDialog(supportFragmentManager, amount, getString(R.string.wallet_transfer),
                            balance, t.body, listener(amount))
                    }
                })
        }
    }

    private fun listener(amount: String) = object : PayMethodDialogs.PayMethodListener {
        override fun onPayTypeSelected(payTypeBean: NewPayTypeBean) {}

        override fun onPasswordConfirmed(pwd: String, payTypeBean: NewPayTypeBean) {
            // The password is sent only as its md532 hash; receiveId is read from the intent each
            // time a password is confirmed.
            val params = mutableMapOf<String, Any?>("receiveId" to intent.getStringExtra("targetId"),
                "amount" to amount, "payPwd" to pwd.md532())
            Net.instance.create(WalletApi::class.java).sendTransfer(params)
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<TransferReqVo>>(this@TransferActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<TransferReqVo>) {
                        PayMethodDialogs.surePayFragment?.dismiss()
                        startActivity(Intent(this@TransferActivity, TransferDetailActivity::class.java)
                            .putExtra("tranNo", t.body?.tranNo))
                        finish()
                    }

                    // The base callback handles the error first, then the confirm dialog is closed
                    // while this screen stays open.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        PayMethodDialogs.dismissSurePay()
                    }
                })
        }
    }
}
