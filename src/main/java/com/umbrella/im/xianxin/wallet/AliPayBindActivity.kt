/*
 * All the wiring happens in initListener: the observers are registered first, then checkPayPwdSet
 * and status.reload run, so their first results reach the views. AliPayBindViewModel reports
 * whether a pay password is set, and that gates the bind button. StatusViewModel holds the
 * red-packet service switch and its server state.
 */
package com.umbrella.im.xianxin.wallet

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.AliPayBindViewModel
import app.net.BaseView
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.StatusViewModel
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.bean.BaseNetBean

/**
 * Binds the Alipay wallet (the pay password first; the authorization goes to Alipay's app) or
 * unbinds it, and turns the automatic red-packet service on or off.
 */
class AliPayBindActivity : StatusBarActivity() {

    private lateinit var viewModel: AliPayBindViewModel
    /**
     * Made directly rather than through ViewModelProvider, so it lives with this activity
     * instance.
     */
    private val status = StatusViewModel()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(AliPayBindViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_alipay_bind

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        val swService = findViewById<CompoundButton>(R.id.swService)!!
        viewModel.payPwdSetLiveData.observe(this) {
            findViewById<TextView>(R.id.tvState)!!.setText(if (it) R.string.wallet_pwd_set else R.string.wallet_pwd_unset)
            findViewById<View>(R.id.btnBind)!!.isEnabled = it
        }
        findViewById<View>(R.id.btnBind)!!.setOnClickListener { viewModel.verifyFace("", "") }
        findViewById<View>(R.id.btnUnbind)!!.setOnClickListener { viewModel.unbindAlipay() }
        status.enabled.observe(this) { swService.isChecked = it }
        swService.setOnClickListener {
            // The click arrives after the switch has toggled, so isChecked is already the new
            // state, which is sent as "1" or "0".
            status.postRequest(mapOf("sendRedpktStatus" to if (swService.isChecked) "1" else "0"))
                .subscribe(object : NetCallback<BaseNetBean<String>>(this@AliPayBindActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<String>) {
                        // Only a success reloads the server state, which the enabled observer then
                        // writes back to the switch.
                        status.refresh()
                    }
                })
        }
        viewModel.checkPayPwdSet()
        status.reload()
    }
}
