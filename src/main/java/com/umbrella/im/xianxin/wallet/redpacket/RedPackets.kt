/*
 * Decides what a tap on a red packet does, based on a fresh detail fetch. The local messages for
 * the packet are first marked taken, used up or expired when the server says so. A packet already
 * taken, no longer open, or sent by the user in a single chat then goes straight to
 * RedPacketDetailActivity. Otherwise RedPacketDialog opens, and its choice either shows the detail
 * or takes a share through the group or single-chat endpoint. Taking a share marks the message
 * again and shows the detail.
 */
package com.umbrella.im.xianxin.wallet.redpacket

import android.app.Dialog
import android.content.Intent
import app.net.BaseView
import app.net.NetCallback
import app.net.RedPacketDialog
import app.net.StatusBarActivity
import app.net.WalletApi
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.xianxin.bean.RedPacketDetailBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A tap on a red packet (its message, its hint or a row of the uncollected list): the open dialog
 * (RedPacketDialog) while the user may take a share, else the packet's detail. The packet's
 * message then shows as opened, taken up or expired.
 */
object RedPackets {

    fun open(activity: StatusBarActivity, rpktNo: String, group: Boolean) {
        val api = Net.instance.create(WalletApi::class.java)
        api.getRedPacketDetails(mutableMapOf("rpktNo" to rpktNo))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetCallback<BaseNetBean<RedPacketDetailBean>>(activity as BaseView) {
                override fun onSuccess(t: BaseNetBean<RedPacketDetailBean>) {
                    val detail = t.body ?: return
                    // The user's own packet is the one whose sendId equals the cached user's id
                    // string.
                    val mine = detail.sendId == UserCache.instance.user.userIdString
                    // received is checked first, so a packet the user took that is now also used
                    // up is stored as taken; status 0 leaves the message state unchanged.
                    when {
                        detail.received -> mark(rpktNo, MessageReadTypeEnum.REDPACKAGE_RECEIVE)
                        detail.status == 1 -> mark(rpktNo, MessageReadTypeEnum.REDPACKAGE_OVER)
                        detail.status == 2 -> mark(rpktNo, MessageReadTypeEnum.REDPACKAGE_EXPIRE)
                    }
                    // the sender of a single chat's packet has nothing to take
                    if (detail.received || detail.status != 0 || mine && !group) {
                        showDetail(activity, rpktNo)
                        return
                    }
                    // Declared before the call so the click lambda can close the very dialog that
                    // show returns.
                    var dialog: Dialog? = null
                    dialog = RedPacketDialog.show(activity, detail, mine) { _, look ->
                        dialog?.dismiss()
                        // look true opens the detail, false takes a share.
                        if (look) showDetail(activity, rpktNo) else take(activity, rpktNo, group)
                    }
                }
            })
    }

    private fun take(activity: StatusBarActivity, rpktNo: String, group: Boolean) {
        val api = Net.instance.create(WalletApi::class.java)
        // Both endpoints get the same one-entry map; group decides which is called.
        val params = mutableMapOf<String, Any?>("rpktNo" to rpktNo)
        (if (group) api.openGroupRedPacket(params) else api.openRedPacket(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(activity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    mark(rpktNo, MessageReadTypeEnum.REDPACKAGE_RECEIVE)
                    showDetail(activity, rpktNo)
                }
            })
    }

    private fun mark(rpktNo: String, state: MessageReadTypeEnum) {
        // Sets the state on this rpktNo's messages of both packet types, random and assigned.
        DBClient.instance.getDatabase().messageDao().updateReadStatusByRpktNo(rpktNo, state,
            arrayOf(MessageTypeEnum.REDPACKAGE_RANDOM, MessageTypeEnum.REDPACKAGE_ASSIGN), state)
    }

    private fun showDetail(activity: StatusBarActivity, rpktNo: String) {
        activity.startActivity(Intent(activity, RedPacketDetailActivity::class.java).putExtra("rpktNo", rpktNo))
    }
}
