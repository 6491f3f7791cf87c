package com.umbrella.im.xianxin.me

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.AccountViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** Cancels the account: a code is sent to the user's phone, and the account goes once it is given. */
class AccountCancelActivity : StatusBarActivity() {

    private lateinit var viewModel: AccountViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_account_cancel

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.resultLiveData.observe(this) { showMessage(getString(R.string.code_sent)) }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { viewModel.sendVerifyCode() }
        findViewById<View>(R.id.btnCancelAccount)!!.setOnClickListener {
            viewModel.cancelAccount(findViewById<EditText>(R.id.etSmsCode)!!.text.toString().trim())
        }
    }
}
