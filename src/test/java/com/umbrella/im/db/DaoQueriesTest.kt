/*
 * Opens the database for one user name and empties every table before each test. The tests then
 * drive the conversation, conversation-state, group, member, message and friend-request DAOs with
 * small rows built by local helpers. The conversation tests check list order: rows with a state
 * row come first, then the rest by newest sendTime, and inactive rows are left out. The other
 * tests check that each update or delete touches only the rows its keys name, and several check
 * the row count it returns.
 */
package com.umbrella.im.db

import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.db.table.NewFriendInfo
import com.umbrella.im.db.table.XMMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoQueriesTest {
    private lateinit var db: DB

    @Before
    fun open() {
        // Clearing on every test keeps rows from an earlier test out of the order and count
        // checks.
        db = DBClient.instance.openDb("dao-user").apply { clearAllTables() }
    }

    /**
     * Every helper row is an active MAM target; a test overrides targetType or isActive where it
     * needs another case.
     */
    private fun conversation(id: String, time: Long) = ConversationIn().apply {
        targetId = id
        targetType = MsgTargetTypeEnum.MAM
        sendTime = time
        isActive = true
    }

    @Test
    fun conversationsListPinnedFirstThenNewest() {
        val dao = db.conversationDao()
        dao.insertConversation(conversation("old", 1), conversation("new", 3), conversation("pinned", 2))
        // This row has the newest sendTime, 4, but it is inactive, so the list must leave it out.
        dao.insertConversation(conversation("hidden", 4).apply { isActive = false })
        db.conversationStateDao().insert(ConversationState("pinned", MsgTargetTypeEnum.MAM, 1, 1))
        // Saving the pin again replaces the state row instead of adding a second one.
        db.conversationStateDao().insert(ConversationState("pinned", MsgTargetTypeEnum.MAM, 1, 1))

        val list = dao.getActiveConversationsRx().blockingGet()
        // pinned has sendTime 2 but comes first because of its state row; the rest sort by
        // sendTime, new (3) before old (1).
        assertEquals(listOf("pinned", "new", "old"), list.map { it.targetId })
        // isTop comes out true only for the row with a state row; no conversation row is given a
        // top state in this test.
        assertEquals(listOf(true, false, false), list.map { it.isTop })
    }

    @Test
    fun groupSingleColumnUpdatesTakeGroupIdFirst() {
        val dao = db.groupDao()
        dao.insertGroup(Group().apply { groupId = "g1"; groupName = "old" })
        // Each single-column update takes the group id first and the new value second.
        dao.updateHeadUrl("g1", "head.png")
        dao.updateGroupName("g1", "new")
        dao.updateBgUrl("g1", "bg.png")

        val group = dao.queryGroupById("g1")!!
        assertEquals("head.png", group.headUrl)
        assertEquals("new", group.groupName)
        assertEquals("bg.png", group.bgurl)
    }

    @Test
    fun memberMarkNameAndLeavingGroup() {
        val dao = db.groupMemberDao()
        dao.insertMembers(listOf(
            GroupMember().apply { groupId = "g1"; memberId = "m1"; isActive = true },
            GroupMember().apply { groupId = "g2"; memberId = "m1"; isActive = true }))

        // The mark name by member id alone changes the member in every group.
        assertEquals(2, dao.updateMarkName("m1", "Bob"))
        assertEquals("Bob", dao.getMember("g2", "m1").markName)

        // Leaving g1 makes that membership invisible to getMember. The g2 row, and the mark name
        // set across groups, stay in place.
        dao.updateMemberState("g1", "m1", 1, 0)
        assertNull(dao.getMember("g1", "m1"))
        assertEquals("Bob", dao.findGroupMember("g2", "m1").markName)
    }

    @Test
    fun pinThenUnpinAsTheStateCallbacksDo() {
        val dao = db.conversationDao()
        // Two rows share target b with different types, so pinning and top state have to be keyed
        // on id and type together.
        dao.insertConversation(conversation("a", 2), conversation("b", 1), conversation("b", 1).apply {
            targetType = MsgTargetTypeEnum.GROUP
        })
        // Pin: state row with priority 999 and top state on the conversation.
        db.conversationStateDao().insert(ConversationState("b", MsgTargetTypeEnum.MAM, 1, 999))
        dao.updateTopState("b", MsgTargetTypeEnum.MAM, 1)
        // The MAM row b leads as pinned; a (sendTime 2) comes before the GROUP row b (sendTime 1).
        assertEquals(listOf("b", "a", "b"), dao.getActiveConversationsRx().blockingGet().map { it.targetId })
        assertEquals(1, dao.getConversation("b", MsgTargetTypeEnum.MAM)!!.topState)
        // The GROUP row with the same id keeps top state 0, because updateTopState matched on type
        // as well.
        assertEquals(0, dao.getConversation("b", MsgTargetTypeEnum.GROUP)!!.topState)

        // Unpin: only the MAM state row goes, the order falls back to the newest first.
        db.conversationStateDao().deleteByTarget("b", MsgTargetTypeEnum.MAM)
        dao.updateTopState("b", MsgTargetTypeEnum.MAM, 0)
        // Without the state row, order is by sendTime alone: a at 2, then both b rows at 1.
        assertEquals(listOf("a", "b", "b"), dao.getActiveConversationsRx().blockingGet().map { it.targetId })
        assertEquals(0, dao.getConversation("b", MsgTargetTypeEnum.MAM)!!.topState)
    }

    @Test
    fun unreadCountReadStateAndClearingTouchOnlyTheirTarget() {
        val conversations = db.conversationDao()
        conversations.insertConversation(conversation("a", 1).apply { unreadCount = 3 },
            conversation("b", 2).apply { unreadCount = 2 })
        conversations.updateUnreadCount("a", MsgTargetTypeEnum.MAM, 0)
        // Only a's count changes, from 3 to 0; b keeps its 2.
        assertEquals(listOf(0, 2), listOf("a", "b").map { conversations.getConversation(it, MsgTargetTypeEnum.MAM)!!.unreadCount })

        val messages = db.messageDao()
        fun message(id: String, target: String) = XMMessage().apply {
            msgId = id; targetId = target; targetType = MsgTargetTypeEnum.MAM; readStatus = MessageReadTypeEnum.UNREAD
        }
        messages.insertMessages(message("m1", "a"), message("m2", "a"), message("m3", "b"))
        // m2 belongs to target a like m1 but is left out of the id list, so it stays UNREAD; the
        // update is by message id, not by target.
        messages.updateReadStatusByMsgIds(listOf("m1", "m3"), MessageReadTypeEnum.READ_ED)
        assertEquals(listOf(MessageReadTypeEnum.READ_ED, MessageReadTypeEnum.UNREAD, MessageReadTypeEnum.READ_ED),
            listOf("m1", "m2", "m3").map { messages.getByMsgId(it).readStatus })

        // Clearing a chat deletes its messages; a deactivated conversation keeps its row off the list.
        assertEquals(2, messages.deleteByTarget("a", MsgTargetTypeEnum.MAM))
        assertEquals(listOf("m3"), messages.getAll().map { it.msgId })
        // Deactivating returns 1, the number of rows changed, and the row stays in the table with
        // isActive false.
        assertEquals(1, conversations.deactivateConversation("a", MsgTargetTypeEnum.MAM))
        assertEquals(listOf("b"), conversations.getActiveConversationsRx().blockingGet().map { it.targetId })
        assertEquals(false, conversations.getConversation("a", MsgTargetTypeEnum.MAM)!!.isActive)
    }

    @Test
    fun groupRequestPassedByMemberAndGroupOnly() {
        val dao = db.newFriendDao()
        fun request(member: String, group: String?, t: Int) = NewFriendInfo().apply {
            newFriendId = member; groupId = group; type = t
        }
        // m1 has two group requests that differ only by group, plus a type-0 request with no
        // group.
        dao.insertAll(request("m1", "g1", 1), request("m1", "g2", 1), request("m1", null, 0))
        // The update is keyed by member and group, so only the g1 row passes; the g2 row and the
        // null-group row stay false.
        dao.updatePassStateByGroup("m1", "g1", true)
        assertEquals(listOf(true, false, false), dao.getAll().map { it.isPassState })

        // The null-group row is found by its type and deleted by its id, which the test expects to
        // be set once the row is inserted.
        dao.deleteById(dao.getAll().first { it.type == 0 }.id!!)
        assertEquals(listOf("g1", "g2"), dao.getAll().map { it.groupId })
    }
}
