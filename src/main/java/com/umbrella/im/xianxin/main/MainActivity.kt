package com.umbrella.im.xianxin.main

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.ConversationAdapter
import app.net.HttpClient
import app.net.NetCallback
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.xianxin.me.MePage
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache

/**
 * The hub after login: shows who is logged in, the user's conversations (pinned first, then the
 * newest), the "Me" page (MePage) and logs out. Its other tabs come with later issues.
 */
class MainActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_main

    override fun initView() {
        findViewById<TextView>(R.id.tvNickName)!!.text = UserCache.instance.user.nickName
        val adapter = ConversationAdapter()
        findViewById<RecyclerView>(R.id.rvConversation)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Room's LiveData: a saved message's conversation shows up without a reload.
        DBClient.instance.openDb(UserCache.instance.user.userIdString).conversationDao()
            .getActiveConversationsWithTop().observe(this) { adapter.setList(it) }
        MePage(this).bind()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnLogout)!!.setOnClickListener {
            // The server ends the session first; then the local logout opens LoginActivity.
            HttpClient.getAuthStatus()
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<Any>>(this@MainActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<Any>) {
                        HttpClient.logout(this@MainActivity)
                    }
                })
        }
    }
}
