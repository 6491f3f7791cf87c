/*
 * Sets or resets the login password, and initData must run before initListener because the
 * listeners use both view models. Whether the cached user already has a password (isSetLoginPwd
 * equal to 1) decides the whole screen. With one, the code row shows and submit goes to the reset
 * model with the SMS code. Without one, the plain password goes to setPassword on the register
 * model. Each model reports back through LiveData, and success closes the screen.
 */
package com.umbrella.im.xianxin.me

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.PasswordViewModel
import app.net.RegisterViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.util.UserCache

/**
 * The login password: an account without one (registered with WeChat) sets its first; one that
 * has a password resets it with an SMS code sent to its phone.
 */
class LoginPasswordActivity : StatusBarActivity() {

    private lateinit var first: RegisterViewModel
    private lateinit var reset: PasswordViewModel

    override fun initData() {
        first = ViewModelProvider(this).get(RegisterViewModel::class.java)
        first.attachView(this)
        reset = ViewModelProvider(this).get(PasswordViewModel::class.java)
        reset.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_login_password

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        val user = UserCache.instance.user
        // Read once when the listeners are set, so a later change to the cached user does not
        // switch this screen's mode.
        val hasPassword = user.isSetLoginPwd == 1
        findViewById<View>(R.id.codeLayout)!!.visibility = if (hasPassword) View.VISIBLE else View.GONE
        first.passwordResult.observe(this) { if (it) finish() }
        reset.smsCodeVerified.observe(this) { showMessage(getString(R.string.code_sent)) }
        reset.passwordChanged.observe(this) {
            showMessage(getString(R.string.saved))
            finish()
        }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { reset.requestValidateCode(PASSWORD_CODE, user.phoneNo) }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            val pwd = findViewById<EditText>(R.id.etPwd)!!.text.toString()
            val code = findViewById<EditText>(R.id.etCode)!!.text.toString()
            when {
                pwd.isEmpty() -> showError(getString(R.string.password_empty))
                // The code's purpose goes here as a string, but as the Int constant when the code
                // is requested.
                hasPassword -> reset.bindPayPassword(user.phoneNo.orEmpty(), pwd, code, PASSWORD_CODE.toString(), null)
                else -> first.setPassword(pwd)
            }
        }
    }

    companion object {
        /** The SMS-code purpose sent for the login password. */
        private const val PASSWORD_CODE = 2
    }
}
