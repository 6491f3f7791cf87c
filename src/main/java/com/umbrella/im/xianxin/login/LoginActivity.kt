/*
 * Logs the user in with phone and password, or with a WeChat account, and opens MainActivity once
 * the server accepts. A device check turns login() into two steps. The SMS layout's visibility
 * marks that a check is pending, sendCode asks for a code, and the next login first has the code
 * checked, then hides the layout and logs in. Each request runs on the view model's schedulers and
 * reports through a NetCallback bound to this screen. The privacy flag lives in its own shared
 * preferences file.
 */
package com.umbrella.im.xianxin.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.ApiService
import app.net.BaseView
import app.net.ExtraKeys
import app.net.HttpClient
import app.net.LoginViewModel
import app.net.NetCallback
import app.net.PrivacyDialogFragment
import app.net.StatusBarActivity
import app.net.UserCallback
import app.net.UserInfo
import app.net.WeChatAuth
import app.net.parseErrorWithView
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.WXUser
import com.umbrella.im.xianxin.main.MainActivity
import com.umbrella.im.xianxin.register.RegisterActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.encodePassword

/**
 * The launcher: log in with phone and password. When the server asks for this device to be
 * checked (LoginViewModel.verifyRequired), an SMS code is sent and checked before the next login.
 * The privacy agreement covers it until agreed to; it leads to registering and to WeChat sign-in.
 */
class LoginActivity : StatusBarActivity() {

    /**
     * Owns the password login and the verifyRequired flag. Its schedulers also serve the requests
     * this screen sends itself.
     */
    private lateinit var viewModel: LoginViewModel
    private lateinit var etPhone: EditText
    private lateinit var etPassword: EditText
    private lateinit var etSmsCode: EditText
    /**
     * Its visibility is the only record that a device check is pending. login() reads it to choose
     * between logging in directly and checking the code first.
     */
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
                // The flag is written only here, so a user who never agrees meets the dialog again
                // on every start. The dialog cannot be cancelled.
                agreeCallback = { prefs.edit().putBoolean(AGREED, true).apply() }
            }.show(fragmentManager)
        }
        viewModel.verifyRequired.observe(this) {
            // Only true opens the check. False or null leaves the layout as it is, so a check,
            // once shown, stays until a code passes.
            if (it == true) {
                smsLayout.visibility = View.VISIBLE
                showMessage(getString(R.string.device_check))
            }
        }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { sendCode() }
        findViewById<View>(R.id.btnLogin)!!.setOnClickListener { login() }
        findViewById<View>(R.id.btnWeChat)!!.setOnClickListener {
            WeChatAuth.login(this, object : UserCallback {
                override fun onUser(user: WXUser) = wxLogin(user)
                override fun onMessage(message: String) = showMessage(message)
            })
        }
        findViewById<View>(R.id.btnRegister)!!.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
    }

    /**
     * Trimmed on every call, so stray spaces in the field never reach the server; the password is
     * taken as typed.
     */
    private fun phone() = etPhone.text.toString().trim()

    private fun login() {
        val password = etPassword.text.toString()
        // If either field is empty, one error naming both fields is shown and nothing is sent.
        if (phone().isEmpty() || password.isEmpty()) {
            showError(getString(R.string.phone) + " / " + getString(R.string.password))
            return
        }
        if (smsLayout.visibility != View.VISIBLE) {
            viewModel.login(phone(), encodePassword(password), null, false)
            return
        }
        // A device check is pending, so the code is checked first. Only a successful check leads
        // to the login, which uses the password read before the request was sent.
        Net.instance.create(ApiService::class.java)
            .checkValidate(mapOf("mobile" to phone(), "validateNum" to etSmsCode.text.toString(), "type" to DEVICE_CHECK))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@LoginActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    // Hiding the layout ends the check, so a later login goes straight to
                    // viewModel.login.
                    smsLayout.visibility = View.GONE
                    viewModel.login(phone(), encodePassword(password), null, false)
                }
            })
    }

    /** Signs in with the WeChat account; one the server has no phone for registers first. */
    private fun wxLogin(user: WXUser) {
        // Only the WeChat openid identifies the account here; phone and password are passed as
        // null.
        HttpClient.login(null, null, user.openid, false)
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<UserInfo>>(this@LoginActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<UserInfo>) {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    // Finishing this screen keeps it from sitting behind MainActivity.
                    finish()
                }

                override fun onError(e: Throwable) {
                    val bean = parseErrorWithView(e, this@LoginActivity, false)
                    // A WeChat account with no phone goes to registering, with the WeChat user
                    // attached. Other parsed errors show their message, and an error that parses
                    // to null shows nothing more here.
                    if (bean?.errorCode == WX_NOT_BOUND) {
                        startActivity(Intent(this@LoginActivity, RegisterActivity::class.java).putExtra(ExtraKeys.WX_USER, user))
                    } else if (bean != null) {
                        showError(bean.errMsg ?: "")
                    }
                }
            })
    }

    private fun sendCode() {
        // Sends a code, for the device-check purpose, to the phone in the field. The reply needs
        // no handling, since the code is read from etSmsCode at the next login.
        Net.instance.create(ApiService::class.java)
            .getValidateNum(mapOf("mobile" to phone(), "type" to DEVICE_CHECK))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@LoginActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {}
            })
    }

    companion object {
        /**
         * The file name and key of the one flag that records the privacy agreement.
         */
        private const val PREFS = "privacy"
        private const val AGREED = "agreed"

        /** The SMS-code purpose sent for the device check. */
        private const val DEVICE_CHECK = "4"
        /** The server's answer to a WeChat account that no phone is bound to. */
        private const val WX_NOT_BOUND = 10010005L
    }
}
