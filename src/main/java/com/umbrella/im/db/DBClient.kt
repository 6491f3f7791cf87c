package com.umbrella.im.db

import androidx.room.Room
import app.net.DBCache
import com.umbrella.im.xianxin.App
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the Room database of each user: after login openDb(userId) makes that user's
 * database the current one.
 */
class DBClient private constructor() {
    private val databases = ConcurrentHashMap<String, DBCache>()

    @Volatile
    private var userId: String? = null

    fun openDb(userId: String): DB {
        this.userId = userId
        return getDatabase(userId)
    }

    /** The database of the user who logged in last. */
    fun getDatabase(): DB = getDatabase(userId ?: throw IllegalStateException("no user database open"))

    @Synchronized
    fun getDatabase(userId: String): DB {
        val cache = databases.getOrPut(userId) {
            DBCache(
                Room.databaseBuilder(App.getContext(), DB::class.java, "im_$userId.db")
                    .allowMainThreadQueries()
                    .build(), 0L
            )
        }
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
