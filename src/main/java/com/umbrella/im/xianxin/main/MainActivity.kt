/*
 * Builds the main screen once: the conversation list from the logged-in user's database, the
 * contacts tab with its header links and "+" menu, and the Me page. Both lists follow LiveData, so
 * they change as their tables change. The friend sync and the version check run as the screen
 * starts, and logout asks the server first. Clicks hand ids on to the next screen as intent
 * extras: targetId and targetType for a chat, userId for a friend.
 */
package com.umbrella.im.xianxin.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseObserver
import app.net.BaseView
import app.net.BaseViewModel
import app.net.ConversationAdapter
import app.net.FriendInfoViewModel
import app.net.FriendListAdapter
import app.net.FriendListViewModel
import app.net.FriendNet
import app.net.HttpClient
import app.net.MenuAdapter3
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.UpdateDialogHelper
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xianxin.bean.MenuItem
import com.umbrella.im.xianxin.bean.MenuType
import com.umbrella.im.xianxin.bean.VersionBean
import com.umbrella.im.xianxin.friend.AddFriendActivity
import com.umbrella.im.xianxin.friend.BlacklistActivity
import com.umbrella.im.xianxin.friend.FriendDetailActivity
import com.umbrella.im.xianxin.friend.NewFriendActivity
import com.umbrella.im.xianxin.group.CreateGroupActivity
import com.umbrella.im.xianxin.mall.MallActivity
import com.umbrella.im.xianxin.square.SquareActivity
import com.umbrella.im.xianxin.square.SquarePushActivity
import com.umbrella.im.xianxin.scan.CaptureActivity
import com.umbrella.im.xianxin.search.SearchActivity
import com.umbrella.im.xianxin.me.MePage
import com.umbrella.im.xianxin.version.VersionActivity
import com.umbrella.im.xianxin.wallet.WalletActivity
import com.umbrella.im.xianxin.chat.ChatActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The hub after login: shows who is logged in, the user's conversations (pinned first, then the
 * newest), the contacts with the "+" menu, the "Me" page (MePage), and logs out.
 */
class MainActivity : StatusBarActivity() {

    /**
     * Supplies the schedulers for the logout and version requests and acts as this screen's view
     * model for them.
     */
    private lateinit var viewModel: BaseViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_main

    override fun initView() {
        // Read once, when the view is built; a later change to the cached nickname is not shown
        // until the screen is built again.
        findViewById<TextView>(R.id.tvNickName)!!.text = UserCache.instance.user.nickName
        val adapter = ConversationAdapter()
        findViewById<RecyclerView>(R.id.rvConversation)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Room's LiveData: a saved message's conversation shows up without a reload.
        DBClient.instance.openDb(UserCache.instance.user.userIdString).conversationDao()
            .getActiveConversationsWithTop().observe(this) { adapter.setList(it) }
        // A conversation opens the chat of its target, which is identified by targetId and
        // targetType together.
        adapter.setOnItemClickListener { _, _, position ->
            val conversation = adapter.getItem(position)
            startActivity(Intent(this, ChatActivity::class.java)
                .putExtra("targetId", conversation.targetId)
                .putExtra("targetType", conversation.targetType))
        }
        initContacts()
        MePage(this).bind()
    }

    /** The contacts tab: the friends in the local database, synced with the server's list here. */
    private fun initContacts() {
        val friends = FriendListAdapter()
        // Inflated without a parent, because it is added as the adapter's header and so scrolls
        // with the friend list.
        val header = layoutInflater.inflate(R.layout.header_friend_list, null)
        friends.addHeaderView(header)
        findViewById<RecyclerView>(R.id.rvFriend)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = friends
        }
        // The friends shown come only from this LiveData; the server fetch below never touches the
        // adapter.
        ViewModelProvider(this).get(FriendListViewModel::class.java).getFriendList().observe(this) { friends.setList(it) }
        friends.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("userId", friends.data[position].friendId))
        }
        header.findViewById<View>(R.id.tvNewFriend).setOnClickListener { startActivity(Intent(this, NewFriendActivity::class.java)) }
        header.findViewById<View>(R.id.tvBlacklist).setOnClickListener { startActivity(Intent(this, BlacklistActivity::class.java)) }
        val service = ViewModelProvider(this).get(FriendInfoViewModel::class.java)
        service.attachView(this)
        // Observed before any click can load it. Each friend info that arrives opens that friend's
        // detail.
        service.friendInfo.observe(this) {
            startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("userId", it.friendId))
        }
        // The service link opens no screen by itself; the screen opens only when loadFriendInfo
        // delivers a result to the observer above.
        header.findViewById<View>(R.id.tvService).setOnClickListener { service.loadFriendInfo() }
        // The mall and the square, until the "Me" page leads to them.
        findViewById<View>(R.id.btnMall)!!.setOnClickListener { startActivity(Intent(this, MallActivity::class.java)) }
        findViewById<View>(R.id.btnSquare)!!.setOnClickListener { startActivity(Intent(this, SquareActivity::class.java)) }
        // Fetches the friend list on a single background thread and delivers the reply on the main
        // thread. onNext leaves the reply unused.
        FriendNet.fetchFriendListSince()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseNetBean<List<FriendInfo>?>?>(this@MainActivity as BaseView) {
                override fun onNext(t: BaseNetBean<List<FriendInfo>?>) {}
            })
        findViewById<View>(R.id.tvSearch)!!.setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        // The "+" menu; the screens of its other entries join as they come.
        findViewById<View>(R.id.tvMainMenu)!!.setOnClickListener {
            // A new adapter and dialog are built on every tap, so the menu keeps no state between
            // openings.
            val menu = MenuAdapter3()
            menu.setList(listOf(
                MenuItem(getString(R.string.add_friend), R.drawable.menu_add_friend, MenuType.TYPE_ADD_FRIEND),
                MenuItem(getString(R.string.create_group), R.drawable.menu_create_group, MenuType.TYPE_CREATE_GROUP),
                MenuItem(getString(R.string.scan), R.drawable.menu_scan, MenuType.TYPE_SCAN),
                MenuItem(getString(R.string.square_push), R.drawable.menu_square_push, MenuType.TYPE_SQUARE_PUSH)
            ))
            val list = RecyclerView(this).apply {
                layoutManager = LinearLayoutManager(this@MainActivity)
                adapter = menu
            }
            // show() returns the dialog, which the click listener below dismisses before it opens
            // the chosen screen.
            val dialog = AlertDialog.Builder(this).setView(list).show()
            menu.setOnItemClickListener { _, _, position ->
                dialog.dismiss()
                // A type with no branch only closes the dialog.
                when (menu.data[position].type) {
                    MenuType.TYPE_ADD_FRIEND -> startActivity(Intent(this, AddFriendActivity::class.java))
                    MenuType.TYPE_CREATE_GROUP -> startActivity(Intent(this, CreateGroupActivity::class.java))
                    MenuType.TYPE_SQUARE_PUSH -> startActivity(Intent(this, SquarePushActivity::class.java))
                    MenuType.TYPE_SCAN -> startActivity(Intent(this, CaptureActivity::class.java))
                    else -> {}
                }
            }
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnWallet)!!.setOnClickListener {
            startActivity(Intent(this, WalletActivity::class.java))
        }
        findViewById<View>(R.id.btnLogout)!!.setOnClickListener {
            // The server ends the session first; then the local logout opens LoginActivity.
            HttpClient.getAuthStatus()
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<Any>>(this@MainActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<Any>) {
                        // The local logout runs only after getAuthStatus succeeds, so a failed
                        // request leaves the user logged in.
                        HttpClient.logout(this@MainActivity)
                    }
                })
        }
        // Called every time the listeners are set up, so the update offer can appear on every
        // start of this screen.
        checkVersion()
    }

    /** The server's newest version is offered when it is newer than this app's. */
    private fun checkVersion() {
        HttpClient.getVersion()
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<VersionBean>>(this@MainActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<VersionBean>) {
                    // A reply with no body offers nothing.
                    val newest = t.body ?: return
                    val current = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
                    if (!isNewer(newest.versionName, current)) return
                    // lateinit lets the cancel and OK listeners refer to the dialog that
                    // buildDialog is still building. They run only on clicks, which come after the
                    // assignment.
                    lateinit var dialog: Dialog
                    // A forced update (isForce == 1) hides the cancel button, leaving OK, which
                    // opens VersionActivity.
                    dialog = UpdateDialogHelper.buildDialog(this@MainActivity, msg = newest.content,
                        hideCancel = newest.isForce == 1, cancelListener = { dialog.dismiss() }, okListener = {
                            dialog.dismiss()
                            startActivity(Intent(this@MainActivity, VersionActivity::class.java))
                        })
                    dialog.show()
                }
            })
    }

    /**
     * Compares dotted versions part by part, as numbers. For 1.10.0 against 1.9 the parts are
     * [1,10,0] and [1,9]; part 1 differs by 10 - 9 = 1, so it is newer. Missing or unreadable
     * parts count as 0, so 1.2 against 1.2.0 gives false.
     */
    private fun isNewer(version: String, than: String): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        // The first part that differs decides the result; equal versions run through the loop and
        // return false.
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
}
