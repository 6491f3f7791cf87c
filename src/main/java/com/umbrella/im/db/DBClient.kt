package com.umbrella.im.db

/**
 * The minimum of the app database that the login path (HttpClient.fetchReady) calls; the database
 * itself comes with the db package's own issue. One DB per user, opened by openDb.
 */
class DBClient private constructor() {
    private val dbs = HashMap<String, DB>()
    private var current: DB? = null

    @Synchronized
    fun openDb(userId: String) {
        current = dbs.getOrPut(userId) { DB() }
    }

    @Synchronized
    fun db(): DB = current ?: throw IllegalStateException("no database is open")

    companion object {
        @JvmStatic
        val instance: DBClient by lazy { DBClient() }
    }
}
