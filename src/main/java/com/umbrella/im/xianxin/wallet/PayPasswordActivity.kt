/*
 * Lets the user set a six-digit pay password or, when one exists, change it by also giving the old
 * one, always with an SMS code. The view model is created in initData, and its observers are
 * registered in initListener before loadPayPasswordStatus is called. The hasPayPassword answer
 * shows or hides the old-password field. On submit, that visibility alone chooses between
 * changePassword and resetPassword, and a passwordChanged event closes the screen.
 */
package com.umbrella.im.xianxin.wallet

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.PasswordViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/**
 * Sets the pay password, or changes it (the old one too), each with an SMS code sent to the
 * user's phone.
 */
class PayPasswordActivity : StatusBarActivity() {

    private lateinit var viewModel: PasswordViewModel
    /**
     * Its visibility is the mode switch: visible means a password exists and the old one must be
     * sent.
     */
    private lateinit var etOldPwd: EditText

    override fun initData() {
        viewModel = ViewModelProvider(this).get(PasswordViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_pay_password

    override fun initView() {
        etOldPwd = findViewById(R.id.etOldPwd)!!
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.hasPayPassword.observe(this) { etOldPwd.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.passwordChanged.observe(this) {
            showMessage(getString(R.string.wallet_pwd_done))
            finish()
        }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { viewModel.requestValidateCode(PAY_PASSWORD_CODE) }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            val pwd = findViewById<EditText>(R.id.etPwd)!!.text.toString()
            val code = findViewById<EditText>(R.id.etCode)!!.text.toString()
            // Only the length is tested here, so "12345" or "1234567" shows the six-digit error
            // and nothing is sent.
            if (pwd.length != 6) {
                showError(getString(R.string.wallet_pwd_six))
            } else if (etOldPwd.visibility == View.VISIBLE) {
                viewModel.changePassword(pwd, code, etOldPwd.text.toString())
            } else {
                viewModel.resetPassword(pwd, code)
            }
        }
        viewModel.loadPayPasswordStatus()
    }

    companion object {
        /** The SMS-code purpose sent for the pay password. */
        private const val PAY_PASSWORD_CODE = 5
    }
}
