/*
 * Lists the friend requests stored in the local database and lets the user agree to or refuse each
 * one. The list follows a live query ordered by time, so any change the DAO makes, such as marking
 * a request passed, redraws the rows with no further code here. Clicks on a row's agree and refuse
 * views go to the server.
 */
package com.umbrella.im.xianxin.friend

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseObserver
import app.net.BaseView
import app.net.BaseViewModel
import app.net.FriendNet
import app.net.NetCallback
import app.net.NewFriendAdapter
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The friend requests this user received (saved as they arrive over IM), each to agree to or refuse. */
class NewFriendActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_new_friend

    override fun initView() {
        val adapter = NewFriendAdapter()
        findViewById<RecyclerView>(R.id.rvNewFriend)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val dao = DBClient.instance.getDatabase().newFriendDao()
        // Each emission replaces the whole list, so adapter positions always index the latest
        // query result.
        dao.getAllLiveOrderedByTime().observe(this) { adapter.setList(it) }
        // Only these two child views raise the child-click listener below; a tap elsewhere on the
        // row does nothing.
        adapter.addChildClickViewIds(R.id.tvAgree, R.id.tvRefuse)
        adapter.setOnItemChildClickListener { _, view, position ->
            val request = adapter.data[position] ?: return@setOnItemChildClickListener
            // Group-join requests (type 1) are the groups' own.
            if (request.type == 1 || request.isPassState) return@setOnItemChildClickListener
            if (view.id == R.id.tvAgree) {
                // Agreeing reloads the requester's info from the server. Only on success is the
                // stored request marked passed by its id, which the live query then shows; a
                // request without an id is left unmarked.
                FriendNet.reloadFriendInfo(request.newFriendId ?: "")
                    .compose(viewModel.applyObservableSchedulers())
                    .subscribe(object : NetCallback<BaseNetBean<FriendInfo?>>(this@NewFriendActivity as BaseView) {
                        override fun onSuccess(t: BaseNetBean<FriendInfo?>) {
                            request.id?.let { dao.updatePassStateById(it, true) }
                        }
                    })
            } else {
                // Refusing runs on the single scheduler and returns to the main thread; the answer
                // itself is not used here.
                FriendNet.deleteNewFriendRequest(request)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseNetBean<Any?>?>(this@NewFriendActivity as BaseView) {
                        override fun onNext(t: BaseNetBean<Any?>) {}
                    })
            }
        }
    }
}
