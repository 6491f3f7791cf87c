package com.umbrella.im.db

import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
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
        db = DBClient.instance.openDb("dao-user")
    }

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
        dao.insertConversation(conversation("hidden", 4).apply { isActive = false })
        db.conversationStateDao().insert(ConversationState("pinned", MsgTargetTypeEnum.MAM, 1, 1))
        // Saving the pin again replaces the state row instead of adding a second one.
        db.conversationStateDao().insert(ConversationState("pinned", MsgTargetTypeEnum.MAM, 1, 1))

        val list = dao.getActiveConversationsRx().blockingGet()
        assertEquals(listOf("pinned", "new", "old"), list.map { it.targetId })
        assertEquals(listOf(true, false, false), list.map { it.isTop })
    }

    @Test
    fun groupSingleColumnUpdatesTakeGroupIdFirst() {
        val dao = db.groupDao()
        dao.insertGroup(Group().apply { groupId = "g1"; groupName = "old" })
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

        dao.updateMemberState("g1", "m1", 1, 0)
        assertNull(dao.getMember("g1", "m1"))
        assertEquals("Bob", dao.findGroupMember("g2", "m1").markName)
    }
}
