/*
 * Keeps friends, groups and group members in three concurrent maps, and reads through to the
 * database on a miss, storing only rows that exist. Members are keyed groupId/memberId, and every
 * method builds that key the same way, so clear and remove can drop entries by prefix or by
 * suffix. The methods that change a group call the database first and then patch the cached object
 * in place. A single instance is shared, created lazily on first access.
 */
package com.umbrella.im.im_core.model

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.util.UserCache
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of the current user's friends, groups and group members, filled from the
 * database on first use; clear(id) drops an entry (and a group's members) so the next read comes
 * from the database again.
 */
class CacheModel private constructor() {
    private val friends = ConcurrentHashMap<String, FriendInfo>()
    private val groups = ConcurrentHashMap<String, Group>()
    /**
     * ConcurrentHashMap holds no null values, so a lookup for a row that does not exist is never
     * cached and goes to the database again each time.
     */
    private val members = ConcurrentHashMap<String, GroupMember>()

    fun getFriend(friendId: String?): FriendInfo? {
        if (friendId == null) return null
        return friends[friendId] ?: DBClient.instance.getDatabase().friendDao().getFriendById(friendId)
            ?.also { friends[friendId] = it }
    }

    fun getFriendInfo(friendId: String?): FriendInfo? = getFriend(friendId)

    fun getGroup(groupId: String?): Group? {
        if (groupId == null) return null
        return groups[groupId] ?: DBClient.instance.getDatabase().groupDao().queryGroupById(groupId)
            ?.also { groups[groupId] = it }
    }

    fun getGroupInfo(groupId: String?): Group? = getGroup(groupId)

    /** Whether this group member is cached. */
    fun isCached(groupId: String?, memberId: String?): Boolean = members.containsKey("$groupId/$memberId")

    /** Reloads these members from the database into the cache. */
    fun saveCacheList(list: List<Pair<String?, String?>>) {
        list.forEach { (groupId, memberId) -> if (groupId != null && memberId != null) put(groupId, memberId) }
    }

    fun getGroupMember(groupId: String, memberId: String): GroupMember? =
        members["$groupId/$memberId"] ?: put(groupId, memberId)

    /**
     * Unlike getGroupMember, this reloads from the database even when the member is already
     * cached.
     */
    fun loadGroupMember(groupId: String?, memberId: String?) {
        if (groupId != null && memberId != null) put(groupId, memberId)
    }

    /** Reads the member from the database into the cache; a member who left drops out. */
    fun put(groupId: String, memberId: String): GroupMember? {
        val member = DBClient.instance.getDatabase().groupMemberDao().getMember(groupId, memberId)
        // Removing the entry when the row is missing keeps the cache from handing out a member
        // whose row is gone.
        if (member == null) members.remove("$groupId/$memberId") else members["$groupId/$memberId"] = member
        return member
    }

    fun putGroup(groupId: String, group: Group) {
        groups[groupId] = group
    }

    fun reloadGroupFromDB(groupId: String) {
        // Removing the group first makes getGroup miss and read the row again; if the row is gone,
        // the group stays uncached.
        groups.remove(groupId)
        getGroup(groupId)
    }

    fun putGroupName(groupId: String, name: String) {
        // If the group is not cached, only the database call takes effect, and the next getGroup
        // reads the row from there.
        DBClient.instance.groupTable.updateGroupName(groupId, name)
        groups[groupId]?.groupName = name
    }

    fun putGroupUrl(groupId: String, url: String) {
        DBClient.instance.groupTable.updateHeadUrl(groupId, url)
        groups[groupId]?.headUrl = url
    }

    fun putJoinType(joinType: Int, groupId: String) {
        DBClient.instance.groupTable.updateJoinType(joinType, groupId)
        groups[groupId]?.joinType = joinType
    }

    /** The current user's nickname in the group. */
    fun updateMemberMarkName(groupId: String, markName: String) {
        val me = UserCache.instance.user.userIdString
        DBClient.instance.groupMemberTable.updateMarkName(groupId, me, markName)
        // Reloads the current user's member row so that the cached copy carries the new markName.
        put(groupId, me)
    }

    fun reloadMembers(list: List<GroupMember?>) {
        list.forEach { if (it?.groupId != null && it.memberId != null) put(it.groupId!!, it.memberId!!) }
    }

    fun removeMembers(list: List<Pair<String?, String?>>) {
        list.forEach { (groupId, memberId) -> members.remove("$groupId/$memberId") }
    }

    /** Drops this user from every group's cached members. */
    fun remove(memberId: String) {
        // The slash makes the match exact: memberId "7" drops "g1/7" and "g2/7" but keeps "g1/17".
        members.keys.removeIf { it.endsWith("/$memberId") }
    }

    fun clear(id: String) {
        friends.remove(id)
        groups.remove(id)
        // The trailing slash keeps clear("g1") from touching "g10/7".
        members.keys.removeIf { it.startsWith("$id/") }
    }

    companion object {
        private val model by lazy { CacheModel() }

        val instance: CacheModel
            /**
             * JvmName gives Java the name instance(), which keeps this getter from clashing with
             * the getInstance function below.
             */
            @JvmName("instance") get() = model

        @JvmStatic
        fun getInstance(): CacheModel = model
    }
}
