/*
 * Shows the user's wallets with their balances, sends a verification code on request and submits
 * the typed code to cancelAccount. The wallet list is loaded as soon as its observer is attached.
 * Each emission of resultLiveData shows the code-sent message, whatever value it holds.
 */
package com.umbrella.im.xianxin.me

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.AccountViewModel
import app.net.StatusBarActivity
import app.net.WalletListViewModel
import com.shengns.xmgou.R

/**
 * Cancels the account: a code is sent to the user's phone, and the account goes once it is given.
 * The user's wallets and their balances (the cancel condition) show above.
 */
class AccountCancelActivity : StatusBarActivity() {

    private lateinit var viewModel: AccountViewModel
    private lateinit var wallets: WalletListViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        viewModel.attachView(this)
        wallets = ViewModelProvider(this).get(WalletListViewModel::class.java)
        wallets.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_account_cancel

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // A null list shows nothing; otherwise each wallet takes one line with its name and its
        // formatted balance.
        wallets.walletList.observe(this) { list ->
            findViewById<TextView>(R.id.tvWallets)!!.text =
                list.orEmpty().joinToString("\n") { "${it.walletName} ${getString(R.string.wallet_money, it.getBalance())}" }
        }
        wallets.loadWallets()
        viewModel.resultLiveData.observe(this) { showMessage(getString(R.string.code_sent)) }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { viewModel.sendVerifyCode() }
        findViewById<View>(R.id.btnCancelAccount)!!.setOnClickListener {
            // The code is trimmed, so surrounding spaces are dropped; an empty field is sent as an
            // empty string.
            viewModel.cancelAccount(findViewById<EditText>(R.id.etSmsCode)!!.text.toString().trim())
        }
    }
}
