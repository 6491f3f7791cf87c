package com.umbrella.im.xianxin.me

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.HttpClient
import app.net.InfoItem
import app.net.NetCallback
import app.net.StatusBarActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.set.InfoType
import com.umbrella.im.xianxin.wallet.AliPayBindActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache

/**
 * Account and security: change the password or the phone, bind WeChat or Alipay, log out. Binding
 * Alipay opens the wallet's page; the other three lead to screens no issue brings yet, and do
 * nothing.
 */
class SafeActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_safe

    override fun initView() {
        val user = UserCache.instance.user
        val adapter = object : BaseQuickAdapter<InfoItem, BaseViewHolder>(R.layout.item_info) {
            override fun convert(holder: BaseViewHolder, item: InfoItem) {
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvDesc, item.desc)
            }
        }
        adapter.setList(listOf(
            InfoItem(getString(R.string.change_password), type = InfoType.TYPE_CHANGE_PWD),
            InfoItem(getString(R.string.change_phone), user.phoneNo.orEmpty(), InfoType.TYPE_CHANGE_PHONE),
            InfoItem(getString(R.string.bind_wechat), if (user.wxOpenId.isNullOrEmpty()) "" else getString(R.string.bound), InfoType.TYPE_BIND_WX),
            InfoItem(getString(R.string.bind_alipay), type = InfoType.TYPE_BIND_ALIPAY),
            InfoItem(getString(R.string.logout), type = InfoType.TYPE_LOGOUT)
        ))
        adapter.setOnItemClickListener { _, _, position ->
            when (adapter.data[position].type) {
                InfoType.TYPE_BIND_ALIPAY -> startActivity(android.content.Intent(this, AliPayBindActivity::class.java))
                InfoType.TYPE_LOGOUT -> logout()
                else -> {}
            }
        }
        findViewById<RecyclerView>(R.id.rvInfo)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    /** As MainActivity's log-out: the server ends the session, then the login screen opens. */
    private fun logout() {
        HttpClient.getAuthStatus()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@SafeActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    HttpClient.logout(this@SafeActivity)
                }
            })
    }
}
