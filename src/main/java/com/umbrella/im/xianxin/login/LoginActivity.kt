package com.umbrella.im.xianxin.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.ApiService
import app.net.BaseView
import app.net.LoginViewModel
import app.net.NetCallback
import app.net.PrivacyDialogFragment
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.register.RegisterActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.encodePassword

/**
 * The launcher: log in with phone and password. When the server asks for this device to be
 * checked (LoginViewModel.verifyRequired), an SMS code is sent and checked before the next login.
 */
class LoginActivity : StatusBarActivity() {

    private lateinit var viewModel: LoginViewModel
    private lateinit var etPhone: EditText
    private lateinit var etPassword: EditText
    private lateinit var etSmsCode: EditText
    private lateinit var smsLayout: View

    override fun initData() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_login

    override fun initView() {
        etPhone = findViewById(R.id.etPhone)!!
        etPassword = findViewById(R.id.etPassword)!!
        etSmsCode = findViewById(R.id.etSmsCode)!!
        smsLayout = findViewById(R.id.smsLayout)!!
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // The agreement comes first: until it is agreed to, it covers the screen on every start.
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        if (!prefs.getBoolean(AGREED, false)) {
            PrivacyDialogFragment().apply {
                isCancelable = false
                agreeCallback = { prefs.edit().putBoolean(AGREED, true).apply() }
            }.show(fragmentManager)
        }
        viewModel.verifyRequired.observe(this) {
            if (it == true) {
                smsLayout.visibility = View.VISIBLE
                showMessage(getString(R.string.device_check))
            }
        }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { sendCode() }
        findViewById<View>(R.id.btnLogin)!!.setOnClickListener { login() }
        findViewById<View>(R.id.btnRegister)!!.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
    }

    private fun phone() = etPhone.text.toString().trim()

    private fun login() {
        val password = etPassword.text.toString()
        if (phone().isEmpty() || password.isEmpty()) {
            showError(getString(R.string.phone) + " / " + getString(R.string.password))
            return
        }
        if (smsLayout.visibility != View.VISIBLE) {
            viewModel.login(phone(), encodePassword(password), null, false)
            return
        }
        Net.instance.create(ApiService::class.java)
            .checkValidate(mapOf("mobile" to phone(), "validateNum" to etSmsCode.text.toString(), "type" to DEVICE_CHECK))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@LoginActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    smsLayout.visibility = View.GONE
                    viewModel.login(phone(), encodePassword(password), null, false)
                }
            })
    }

    private fun sendCode() {
        Net.instance.create(ApiService::class.java)
            .getValidateNum(mapOf("mobile" to phone(), "type" to DEVICE_CHECK))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@LoginActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {}
            })
    }

    companion object {
        private const val PREFS = "privacy"
        private const val AGREED = "agreed"

        /** The SMS-code purpose sent for the device check. */
        private const val DEVICE_CHECK = "4"
    }
}
