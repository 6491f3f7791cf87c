/*
 * Lists the account and security entries and routes taps by InfoType. showItems rebuilds the rows
 * from the cached user on every resume and whenever the Alipay model reports a binding. This keeps
 * the phone number and the WeChat bound label current. WeChat binding runs WeChatAuth and passes
 * the returned openid to the view model. Log-out makes the getAuthStatus request and calls
 * HttpClient.logout only from its success callback.
 */
package com.umbrella.im.xianxin.me

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.AliPayBindViewModel
import app.net.BaseView
import app.net.HttpClient
import app.net.InfoItem
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.UserCallback
import app.net.WeChatAuth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.WXUser
import com.umbrella.im.xianxin.set.InfoType
import com.umbrella.im.xianxin.wallet.AliPayBindActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache

/**
 * Account and security: change the password or the phone, bind WeChat or Alipay, log out. The
 * password, the phone and Alipay open their pages; WeChat's authorization, as the login asks it,
 * binds the WeChat account.
 */
class SafeActivity : StatusBarActivity() {

    private lateinit var viewModel: AliPayBindViewModel
    /**
     * Created in initView, so showItems called from onResume relies on initView having run before
     * the first resume.
     */
    private lateinit var adapter: BaseQuickAdapter<InfoItem, BaseViewHolder>

    override fun initData() {
        viewModel = ViewModelProvider(this).get(AliPayBindViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_safe

    override fun initView() {
        adapter = object : BaseQuickAdapter<InfoItem, BaseViewHolder>(R.layout.item_info) {
            override fun convert(holder: BaseViewHolder, item: InfoItem) {
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvDesc, item.desc)
            }
        }
        // Taps dispatch on the row's type, not its position, so reordering showItems keeps each
        // action on its row.
        adapter.setOnItemClickListener { _, _, position ->
            when (adapter.data[position].type) {
                InfoType.TYPE_CHANGE_PWD -> startActivity(android.content.Intent(this, LoginPasswordActivity::class.java))
                InfoType.TYPE_CHANGE_PHONE -> startActivity(android.content.Intent(this, ChangePhoneActivity::class.java))
                InfoType.TYPE_BIND_WX -> WeChatAuth.login(this, object : UserCallback {
                    // Only the openid is sent; the bound label updates when boundLiveData emits
                    // and the rows are rebuilt.
                    override fun onUser(user: WXUser) = viewModel.bindOpenId(user.openid)
                    override fun onMessage(message: String) = showMessage(message)
                })
                InfoType.TYPE_BIND_ALIPAY -> startActivity(android.content.Intent(this, AliPayBindActivity::class.java))
                InfoType.TYPE_LOGOUT -> logout()
                else -> {}
            }
        }
        findViewById<RecyclerView>(R.id.rvInfo)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Any emission rebuilds the rows from the cached user; the emitted value itself is not
        // read.
        viewModel.boundLiveData.observe(this) { showItems() }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on resume picks up changes made on the password, phone and Alipay screens
        // opened from here.
        showItems()
    }

    private fun showItems() {
        val user = UserCache.instance.user
        // The row order is fixed. The desc is the phone number, the bound label when wxOpenId is
        // set, or empty.
        adapter.setList(listOf(
            InfoItem(getString(R.string.change_password), type = InfoType.TYPE_CHANGE_PWD),
            InfoItem(getString(R.string.change_phone), user.phoneNo.orEmpty(), InfoType.TYPE_CHANGE_PHONE),
            InfoItem(getString(R.string.bind_wechat), if (user.wxOpenId.isNullOrEmpty()) "" else getString(R.string.bound), InfoType.TYPE_BIND_WX),
            InfoItem(getString(R.string.bind_alipay), type = InfoType.TYPE_BIND_ALIPAY),
            InfoItem(getString(R.string.logout), type = InfoType.TYPE_LOGOUT)
        ))
    }

    /** As MainActivity's log-out: the server ends the session, then the login screen opens. */
    private fun logout() {
        // Failure never reaches onSuccess, so a failed request leaves the user logged in on this
        // screen.
        HttpClient.getAuthStatus()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@SafeActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    HttpClient.logout(this@SafeActivity)
                }
            })
    }
}
