/*
 * Caches one Room database per user id and remembers the user given to openDb as the current one.
 * The no-argument getDatabase and the table properties always resolve through that current user.
 */
package com.umbrella.im.db

import androidx.room.Room
import app.net.ConversationDao
import app.net.DBCache
import app.net.GroupDao
import app.net.GroupMemberDao
import app.net.GroupTransInfoDao
import app.net.MessageDao
import com.umbrella.im.xianxin.App
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the Room database of each user: after login openDb(userId) makes that user's
 * database the current one.
 */
class DBClient private constructor() {
    /**
     * Each entry holds one built DB and the time it was last handed out.
     */
    private val databases = ConcurrentHashMap<String, DBCache>()

    @Volatile
    private var userId: String? = null

    fun openDb(userId: String): DB {
        // userId is volatile, so a thread calling getDatabase() sees the user set by the latest
        // openDb.
        this.userId = userId
        return getDatabase(userId)
    }

    /** The database of the user who logged in last. */
    fun getDatabase(): DB = getDatabase(userId ?: throw IllegalStateException("no user database open"))

    /**
     * Each property fetches the current database on every read, so after openDb for another user
     * it returns that user's DAO.
     */
    val groupTable: GroupDao get() = getDatabase().groupDao()
    val groupMemberTable: GroupMemberDao get() = getDatabase().groupMemberDao()
    val conversationTable: ConversationDao get() = getDatabase().conversationDao()
    val messageHistoryTable: MessageDao get() = getDatabase().messageDao()
    val groupTransInfoTable: GroupTransInfoDao get() = getDatabase().transferDao()

    @Synchronized
    fun getDatabase(userId: String): DB {
        // The file name comes from the user id: user 42 gets im_42.db. allowMainThreadQueries lets
        // callers query on the UI thread.
        val cache = databases.getOrPut(userId) {
            DBCache(
                Room.databaseBuilder(App.getContext(), DB::class.java, "im_$userId.db")
                    .allowMainThreadQueries()
                    .build(), 0L
            )
        }
        // The access time is refreshed on every call, not only when the database is built.
        cache.lastTime = System.currentTimeMillis()
        return cache.db
    }

    companion object {
        private val client by lazy { DBClient() }

        val instance: DBClient
            @JvmName("instance") get() = client

        @JvmStatic
        fun getInstance(): DBClient = client
    }
}
