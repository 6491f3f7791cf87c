/*
 * Fills a BlacklistAdapter with the list that FriendNet.fetchFriendList returns, and loads it
 * again on every resume so changes made on a detail page show on return. A tap opens
 * FriendDetailActivity for the row's friendId.
 */
package com.umbrella.im.xianxin.friend

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.BlacklistAdapter
import app.net.FriendNet
import app.net.NetCallback
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xxcore.bean.BaseNetBean

/** The users this user blacklisted, as the server keeps them; each opens on its detail page. */
class BlacklistActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel
    /**
     * Created with the activity, so the click listener and the network callback always work on the
     * same list.
     */
    private val adapter = BlacklistAdapter()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_blacklist

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvBlacklist)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("userId", adapter.data[position].friendId))
        }
    }

    override fun onResume() {
        super.onResume()
        // The request runs through the view model's schedulers with this activity as NetCallback's
        // view. Only success is handled here, and the body goes to setList as it is, even when
        // null.
        FriendNet.fetchFriendList()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<List<FriendInfo>?>>(this@BlacklistActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<List<FriendInfo>?>) {
                    adapter.setList(t.body)
                }
            })
    }
}
