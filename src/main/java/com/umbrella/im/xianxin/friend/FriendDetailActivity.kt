/*
 * Shows one user's profile from the server and offers actions that depend on whether that user is
 * a friend. initView fetches the user's info. Every answer that carries a FriendInfo goes through
 * call, which hands it to show. show both redraws the page and stores the info in friend, so later
 * clicks on chat, remark and blacklist act on the last info shown. Each button starts its own
 * request or screen, and delete closes the page once the server answers with success.
 */
package com.umbrella.im.xianxin.friend

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.BaseView
import app.net.BaseViewModel
import app.net.FriendNet
import app.net.ImageLoader
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.ToastUtil
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xianxin.bean.IsNeedAuthBean
import com.umbrella.im.xianxin.chat.ChatActivity
import com.umbrella.im.xianxin.report.ReportActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable

/**
 * A user's detail page, opened with the extra "userId" (and, from a group, "targetId" and
 * "targetType"): the user's profile, a friend request to a stranger, and for a friend the
 * chat with it, the remark, blacklist and delete.
 */
class FriendDetailActivity : StatusBarActivity() {

    /**
     * initData attaches this activity to it as the view that network callbacks report to; every
     * request here takes its schedulers from it.
     */
    private lateinit var viewModel: BaseViewModel
    private lateinit var userId: String
    /**
     * The info last passed to show. It is null until the first answer arrives, so until then chat
     * creates no conversation, the remark box starts empty and the blacklist button takes the
     * non-1 branch.
     */
    private var friend: FriendInfo? = null

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_friend_detail

    override fun initView() {
        userId = intent.getStringExtra("userId") ?: ""
        // The server's answer is saved to the local database on its way (FriendNet).
        call(FriendNet.fetchFriendInfo(userId))
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnAdd)!!.setOnClickListener {
            // The answer only picks which toast to show; the page is not refetched, so the add
            // button stays as it was.
            FriendNet.checkNeedAuth(userId, "")
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<IsNeedAuthBean?>>(this@FriendDetailActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<IsNeedAuthBean?>) {
                        // As SquareViewModel reads it: 1 means the request waits for consent.
                        ToastUtil.show(getString(if (t.body?.isNeedAuth == 1) R.string.wait_friend_validate else R.string.add_friend_success))
                    }
                })
        }
        findViewById<View>(R.id.btnChat)!!.setOnClickListener {
            // ConversationUtil names a single chat only from the friend's messages: a chat begun here
            // gets its conversation now, named as the friend shows (remark, else nickname, and head).
            val conversations = DBClient.instance.conversationTable
            val info = friend
            // A conversation is inserted only when the friend's info is known and no single chat
            // with this user exists yet, so a second tap keeps the existing row. The chat opens
            // either way, and receiveTip 0 becomes isDisturb true.
            if (info != null && conversations.getConversation(userId, MsgTargetTypeEnum.MAM) == null) {
                conversations.insertConversation(ConversationIn().apply {
                    targetId = userId
                    targetType = MsgTargetTypeEnum.MAM
                    targetName = info.name
                    targetHeadUrl = info.headUrl
                    isDisturb = info.receiveTip == 0
                })
            }
            startActivity(Intent(this, ChatActivity::class.java).putExtra("targetId", userId).putExtra("targetType", MsgTargetTypeEnum.MAM))
        }
        findViewById<View>(R.id.btnRemark)!!.setOnClickListener {
            // The box is prefilled with the current remark, or empty before the info has loaded.
            // The update's answer returns through call, so the page redraws with what the server
            // sent back.
            val input = EditText(this).apply { setText(friend?.remark ?: "") }
            AlertDialog.Builder(this).setTitle(R.string.set_remark).setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> call(FriendNet.updateRemark(userId, input.text.toString())) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        findViewById<View>(R.id.btnBlacklist)!!.setOnClickListener {
            // With blackState 1 this asks fetchFriendDetail; with any other value, or no info yet,
            // it asks fetchFriendInfoStrict. Either answer goes through call and show, which set
            // the button's label from the returned blackState.
            call(if (friend?.blackState == 1) FriendNet.fetchFriendDetail(userId) else FriendNet.fetchFriendInfoStrict(userId))
        }
        findViewById<View>(R.id.btnReport)!!.setOnClickListener {
            // The report screen gets the target type as its int value, while the chat screen is
            // given the enum itself.
            startActivity(Intent(this, ReportActivity::class.java).putExtra("targetId", userId)
                .putExtra("targetType", MsgTargetTypeEnum.MAM.typeInt))
        }
        findViewById<View>(R.id.btnDelete)!!.setOnClickListener {
            FriendNet.deleteFriend(userId)
                .compose(viewModel.applyObservableSchedulers())
                .subscribe(object : NetCallback<BaseNetBean<Any?>>(this@FriendDetailActivity as BaseView) {
                    override fun onSuccess(t: BaseNetBean<Any?>) {
                        // Only onSuccess closes the page.
                        finish()
                    }
                })
        }
    }

    /** Runs a call that answers with the user's info, and shows it. */
    private fun call(request: Observable<BaseNetBean<FriendInfo?>>) {
        request.compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<FriendInfo?>>(this@FriendDetailActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<FriendInfo?>) {
                    // An answer without a body leaves the page and friend unchanged.
                    t.body?.let { show(it) }
                }
            })
    }

    private fun show(info: FriendInfo) {
        friend = info
        ImageLoader.loadHeadImage(findViewById<ImageView>(R.id.ivHead)!!, info.headUrl ?: "")
        findViewById<TextView>(R.id.tvName)!!.text = info.name
        findViewById<TextView>(R.id.tvNickName)!!.text = info.nickName
        findViewById<TextView>(R.id.tvPhone)!!.text = info.mobile
        // friendState 1 counts as a friend: add hides, and chat, remark and delete show. Any other
        // value flips all four, while report and blacklist stay visible in both cases.
        val isFriend = info.friendState == 1
        findViewById<View>(R.id.btnAdd)!!.visibility = if (isFriend) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btnChat)!!.visibility = if (isFriend) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btnRemark)!!.visibility = if (isFriend) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btnDelete)!!.visibility = if (isFriend) View.VISIBLE else View.GONE
        // blackState 1 labels the button for removal from the blacklist; any other value labels it
        // for adding.
        findViewById<Button>(R.id.btnBlacklist)!!.setText(if (info.blackState == 1) R.string.remove_blacklist else R.string.add_blacklist)
    }
}
