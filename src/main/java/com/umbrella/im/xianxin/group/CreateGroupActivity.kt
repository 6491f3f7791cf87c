/*
 * Lets the user tick friends and then either creates a new group with them or invites them into an
 * existing one, depending on whether groupId came in the intent. initView builds the pickable rows
 * from the local friend table and records each friend in friends, which create and invite later
 * read by id. Creating first merges member heads into one bitmap, saves and uploads it, then asks
 * the server for the group and opens its chat. Inviting sends the chosen friends' info and closes
 * on success.
 */
package com.umbrella.im.xianxin.group

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.ChatApi
import app.net.GroupMemberSelectAdapter
import app.net.MergeBitmapUtil
import app.net.GroupSaveCallback
import app.net.NetCallback
import app.net.StatusBarActivity
import app.net.ToastUtil
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.db.table.GroupMemberOut
import com.umbrella.im.xianxin.chat.ChatActivity
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * Picks friends for a new group, or with the extra "groupId" friends to invite into that group
 * (those already in it are left out), and creates the group or invites them on the server.
 */
class CreateGroupActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel
    private val adapter = GroupMemberSelectAdapter()
    /**
     * Null means create mode; it is set once in initData, before initView reads it.
     */
    private var groupId: String? = null
    /**
     * Maps a friend id to its FriendInfo. It is filled while the rows are built, so every memberId
     * in the adapter has an entry here.
     */
    private val friends = HashMap<String, FriendInfo>()

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
        groupId = intent.getStringExtra("groupId")
    }

    override fun contentView(): Int = R.layout.activity_group_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvList)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val db = DBClient.instance.getDatabase()
        val id = groupId
        // Friends without an id are dropped; in invite mode, so is anyone the local member table
        // already lists for the group. Rows are sorted by pinYin, with null sorting as empty, and
        // each row's own pinYin holds only the first capital letter.
        adapter.setList(db.friendDao().getActiveFriends()
            .filter { it.friendId != null && (id == null || db.groupMemberDao().getMember(id, it.friendId) == null) }
            .sortedBy { it.pinYin ?: "" }
            .map { friend ->
                friends[friend.friendId!!] = friend
                GroupMemberOut().apply {
                    memberId = friend.friendId
                    nickName = friend.nickName
                    headUrl = friend.headUrl
                    friendRemark = friend.remark
                    firstUpperCase = friend.firstUpperCase
                    pinYin = friend.firstUpperCase?.toString()
                }
            })
        findViewById<View>(R.id.btnSure)!!.visibility = View.VISIBLE
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // A tap toggles the row's check; the confirm button reads these flags later.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isChecked = !adapter.data[position].isChecked
            adapter.notifyItemChanged(position)
        }
        findViewById<View>(R.id.btnSure)!!.setOnClickListener {
            // Ids come in adapter order, which is the pinYin sort order, not the order of ticking.
            val ids = adapter.data.filter { it.isChecked }.mapNotNull { it.memberId }
            if (ids.isEmpty()) {
                ToastUtil.show("请选择群成员")
                return@setOnClickListener
            }
            val id = groupId
            // With no groupId a new group is created; otherwise the chosen friends are invited to
            // that group.
            if (id == null) create(ids) else invite(id, ids)
        }
    }

    private fun create(ids: List<String>) {
        // The group's head: the heads of its first members, merged into one picture.
        val heads = (listOf(UserCache.instance.user.headUrl) + ids.map { friends[it]?.headUrl }).map { it ?: "" }
        // heads holds the user's own head first, then each chosen friend's, with missing URLs as
        // empty strings, so three ticked friends give four entries. Merging, saving and uploading
        // run on the io scheduler, and the upload's result is the head passed to createGroup with
        // an empty group name.
        MergeBitmapUtil.combineBitmaps(this, HEAD_SIZE, HEAD_SIZE, heads)
            .subscribeOn(Schedulers.io())
            .map { XOSSClient.instance.uploadFile("group/", save(it)) }
            .flatMap { ChatApi.createGroup("", it, *ids.toTypedArray()) }
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Group>>(this@CreateGroupActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Group>) {
                    // The returned group goes to GroupSaveCallback before the chat opens with its
                    // groupId and this screen closes.
                    GroupSaveCallback.accept(t)
                    startActivity(Intent(this@CreateGroupActivity, ChatActivity::class.java)
                        .putExtra("targetId", t.body?.groupId)
                        .putExtra("targetType", MsgTargetTypeEnum.GROUP))
                    finish()
                }
            })
    }

    private fun save(head: Bitmap): String {
        // Always the same cache file, so each new group head overwrites the last. The PNG is
        // written at quality 100 and the stream is closed before the path is returned.
        val file = File(cacheDir, "group_head.png")
        FileOutputStream(file).use { head.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun invite(groupId: String, ids: List<String>) {
        // Each id maps to the FriendInfo stored in initView, so the server receives full friend
        // records rather than bare ids.
        ChatApi.addGroupMembers(ids.map { friends[it] }.toMutableList(), groupId)
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<List<GroupMember>>>(this@CreateGroupActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<List<GroupMember>>) {
                    finish()
                }
            })
    }

    companion object {
        /**
         * Width and height passed to combineBitmaps for the merged group head.
         */
        private const val HEAD_SIZE = 150
    }
}
