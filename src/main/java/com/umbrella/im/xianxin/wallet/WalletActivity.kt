/*
 * Runs the wallet screen: it lists the supported wallets and shows the balance of the one
 * selected. Recharge, withdrawal and the SXY phone code each go through their own view model.
 * Wallets reload on every onResume, and each reload or tap reloads the selected wallet's balance.
 * Withdrawal is a chain: loadRate posts the fee, its observer fetches the pay methods, the
 * WithdrawDialogs callback calls withdraw, and transferSuccess closes the dialog tagged "1" and
 * refreshes.
 */
package com.umbrella.im.xianxin.wallet

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.NetCallback
import app.net.PayViewModel2
import app.net.PaymentViewModel
import app.net.SmsCodeViewModel
import app.net.StatusBarActivity
import app.net.WalletAdapter
import app.net.WalletApi
import app.net.WalletCallback
import app.net.WithdrawDialogs
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.WalletBean
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import com.umbrella.im.xxcore.http.Net

/**
 * The wallet: the user's wallets, the balance of the one picked, recharge (an order the gateway
 * pays) and withdrawal (pay method, fee, pay password), the SXY wallet's phone (a code is sent to
 * it), and the ways to the cards, the pay password, the bills and the Alipay binding.
 */
class WalletActivity : StatusBarActivity() {

    /**
     * Balance and recharge orders; its schedulers also serve the direct WalletApi calls below.
     */
    private lateinit var payment: PaymentViewModel
    /**
     * Holds the withdrawal rate, the withdrawal itself and the signal that a pay password must be
     * set first.
     */
    private lateinit var pay: PayViewModel2
    private lateinit var smsCode: SmsCodeViewModel
    private lateinit var adapter: WalletAdapter
    private lateinit var etAmount: EditText

    override fun initData() {
        payment = ViewModelProvider(this).get(PaymentViewModel::class.java)
        payment.attachView(this)
        pay = ViewModelProvider(this).get(PayViewModel2::class.java)
        pay.attachView(this)
        smsCode = ViewModelProvider(this).get(SmsCodeViewModel::class.java)
        smsCode.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_wallet

    override fun initView() {
        etAmount = findViewById(R.id.etAmount)!!
        adapter = WalletAdapter()
        findViewById<RecyclerView>(R.id.rvWallet)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // A tap moves the selection and reloads only that wallet's balance; the whole list is
        // redrawn so the old highlight clears.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
            adapter.notifyDataSetChanged()
            payment.loadUserInfo(adapter.data[position].getWalletId())
        }
        payment.userInfoLiveData.observe(this) {
            findViewById<TextView>(R.id.tvBalance)!!.text = getString(R.string.wallet_balance, it.balance)
        }
        payment.aliPayLiveData.observe(this) {
            findViewById<TextView>(R.id.tvOrder)!!.text = getString(R.string.wallet_order_unpaid, it.orderNo, it.amount)
        }
        // Each new rate both updates the fee line and starts a fresh pay-method fetch, so every
        // withdraw tap with a valid amount ends in a new dialog.
        pay.rate.observe(this) {
            findViewById<TextView>(R.id.tvFee)!!.text = getString(R.string.wallet_fee_of, it.fee, it.rate)
            choosePayType()
        }
        // "1" must match the tag the withdrawal dialog was shown under; with no match the safe
        // cast yields null and nothing is dismissed.
        pay.transferSuccess.observe(this) {
            (supportFragmentManager.findFragmentByTag("1") as? DialogFragment)?.dismiss()
            showMessage(getString(R.string.wallet_withdraw_done))
            refresh()
        }
        pay.needPassword.observe(this) { startActivity(Intent(this, PayPasswordActivity::class.java)) }
        smsCode.sendCodeResult.observe(this) { showMessage(getString(R.string.code_sent)) }
        findViewById<View>(R.id.btnPayPhone)!!.setOnClickListener {
            smsCode.sendSms(findViewById<EditText>(R.id.etPayPhone)!!.text.toString().trim())
        }
        findViewById<View>(R.id.btnRecharge)!!.setOnClickListener { payment.recharge(amount()) }
        findViewById<View>(R.id.btnWithdraw)!!.setOnClickListener {
            // An empty or non-numeric amount such as "" or "abc" gives null and the tap does
            // nothing; "12.5" loads the rate for 12.5 in WALLET_NEW_PAY.
            amount().toDoubleOrNull()?.let { pay.loadRate(it, WalletEnum.WALLET_NEW_PAY) }
        }
        open(R.id.btnBankCard, BankCardActivity::class.java)
        open(R.id.btnPayPassword, PayPasswordActivity::class.java)
        open(R.id.btnBill, BillActivity::class.java)
        open(R.id.btnAliPay, AliPayBindActivity::class.java)
    }

    /**
     * Returning from any screen opened here reloads the list and the balance.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun open(id: Int, screen: Class<*>) {
        findViewById<View>(id)!!.setOnClickListener { startActivity(Intent(this, screen)) }
    }

    private fun amount() = etAmount.text.toString().trim()

    /** Reloads the wallets, then the balance of the one selected. */
    private fun refresh() {
        Net.instance.create(WalletApi::class.java).getSupportWalletList()
            .compose(payment.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<MutableList<WalletBean>>>(this@WalletActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<MutableList<WalletBean>>) {
                    adapter.setNewInstance(t.body)
                    // selectedPosition is kept across reloads; if the new list is shorter,
                    // getOrNull yields null and no balance is loaded.
                    adapter.data.getOrNull(adapter.selectedPosition)?.let { payment.loadUserInfo(it.getWalletId()) }
                }
            })
    }

    /** The withdrawal's pay methods; the balance one asks for the pay password. */
    private fun choosePayType() {
        // Read once and captured for the dialog, so the withdrawal uses the field's value at the
        // time the rate came back.
        val amount = amount()
        Net.instance.create(WalletApi::class.java).getPayMethodList()
            .compose(payment.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<MutableList<NewPayTypeBean>>>(this@WalletActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<MutableList<NewPayTypeBean>>) {
                    WithdrawDialogs(getString(R.string.wallet_withdraw), object : WalletCallback {
                        override fun onCancel() {
                            startActivity(Intent(this@WalletActivity, BankCardActivity::class.java))
                        }

                        // The password dialog hands the password on as its second argument.
                        override fun onSurePay(payWay: Int, bankCardCode: String?, payPassword: String?) {
                            // A null card code is sent as an empty string.
                            pay.withdraw(amount.toDouble(), bankCardCode ?: "")
                        }

                        override fun onPaySelected(payWay: Int) {}

                        override fun onCancelPay() {
                            showMessage(getString(R.string.wallet_balance_short))
                        }
                    }).showPayTypeDialog(supportFragmentManager, amount, t.body ?: mutableListOf())
                }
            })
    }
}
