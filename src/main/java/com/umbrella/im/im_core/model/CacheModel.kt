package com.umbrella.im.im_core.model

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of the current user's friends and groups, filled from the database on first
 * use; clear(id) drops an entry so the next read comes from the database again.
 */
class CacheModel private constructor() {
    private val friends = ConcurrentHashMap<String, FriendInfo>()
    private val groups = ConcurrentHashMap<String, Group>()
    private val cachedMembers = ConcurrentHashMap.newKeySet<Pair<String?, String?>>()

    fun getFriend(friendId: String?): FriendInfo? {
        if (friendId == null) return null
        return friends[friendId] ?: DBClient.instance.getDatabase().friendDao().getFriendById(friendId)
            ?.also { friends[friendId] = it }
    }

    fun getGroup(groupId: String?): Group? {
        if (groupId == null) return null
        return groups[groupId] ?: DBClient.instance.getDatabase().groupDao().queryGroupById(groupId)
            ?.also { groups[groupId] = it }
    }

    /** Whether this group member's details are cached. */
    fun isCached(groupId: String?, memberId: String?): Boolean = cachedMembers.contains(Pair(groupId, memberId))

    fun saveCacheList(list: List<Pair<String?, String?>>) {
        cachedMembers.addAll(list)
    }

    fun clear(id: String) {
        friends.remove(id)
        groups.remove(id)
    }

    companion object {
        private val model by lazy { CacheModel() }

        val instance: CacheModel
            @JvmName("instance") get() = model

        @JvmStatic
        fun getInstance(): CacheModel = model
    }
}
