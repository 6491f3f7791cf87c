/*
 * Pairs a DB instance with a mutable Long time value.
 */
package app.net

import com.umbrella.im.db.DB

data class DBCache(var db: DB, var lastTime: Long)
