package com.umbrella.im.db

import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember

/** The minimum of a user's database that the login path calls (see DBClient), in memory. */
class DB {
    private val groups = Table<Group>()
    private val friends = Table<FriendInfo>()
    private val groupMembers = Table<GroupMember>()
    private val conversations = Table<ConversationIn>()

    fun groupDao() = groups
    fun friendDao() = friends
    fun groupMemberDao() = groupMembers
    fun conversationDao() = conversations

    class Table<T> {
        private val rows = ArrayList<T>()

        @Synchronized
        fun insertAll(list: List<T>) {
            rows.addAll(list)
        }

        @Synchronized
        fun clearAll() {
            rows.clear()
        }

        @Synchronized
        fun getAll(): List<T> = ArrayList(rows)
    }
}
