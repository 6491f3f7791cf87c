/*
 * Lists the saved accounts from AccountSwitchViewModel and acts on each by its activeUserId. A
 * null id is the add-account entry, the current user's id is left alone, and any other id logs in
 * through LoginViewModel with the stored phone and password. A long press clears the cached data
 * of an account other than the current one. The adapter compares each row with UserCache's current
 * user to label it.
 */
package com.umbrella.im.xianxin.me

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.AccountSwitchViewModel
import app.net.LoginViewModel
import app.net.StatusBarActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.login.LoginActivity
import com.umbrella.im.xxcore.util.SwitchAccount
import com.umbrella.im.xxcore.util.UserCache

/**
 * The accounts logged in on this device, the current one first: another one logs in in its
 * place, the blank entry at the end adds an account (the login screen), a long press forgets one.
 */
class AccountSwitchActivity : StatusBarActivity() {

    private lateinit var viewModel: AccountSwitchViewModel
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Created together with the activity, so initView can set it on the RecyclerView before any
     * list arrives.
     */
    private val adapter = object : BaseQuickAdapter<SwitchAccount, BaseViewHolder>(R.layout.item_switch_account) {
        override fun convert(holder: BaseViewHolder, item: SwitchAccount) {
            // A row is current when its id equals the cached user's id string.
            val current = item.activeUserId == UserCache.instance.user.userIdString
            // A row with a null activeUserId is labelled as the add-account entry instead of
            // showing a nickname.
            holder.setText(R.id.tvName, if (item.activeUserId == null) getString(R.string.add_account) else item.nickName)
            // The current row shows the current-account label; other rows show their phone, or
            // nothing when it is null.
            holder.setText(R.id.tvDesc, if (current) getString(R.string.current_account) else item.phoneNo.orEmpty())
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(AccountSwitchViewModel::class.java)
        viewModel.attachView(this)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_account_switch

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvAccount)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.switchAccounts.observe(this) { adapter.setList(it) }
        adapter.setOnItemClickListener { _, _, position ->
            val account = adapter.data[position]
            when (account.activeUserId) {
                null -> startActivity(Intent(this, LoginActivity::class.java))
                // Tapping the account already in use does nothing.
                UserCache.instance.user.userIdString -> {}
                else -> loginViewModel.login(account.phoneNo, account.password, null, false)
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val userId = adapter.data[position].activeUserId
            // The add-account entry and the current account are never cleared. Returning true
            // marks the long press as handled.
            if (userId != null && userId != UserCache.instance.user.userIdString) viewModel.clearUserCache(userId)
            true
        }
    }
}
