package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.db.table.ConversationTopStateNet
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.db.table.GroupTransInfo
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.bean.GroupMemberRecord
import com.umbrella.im.xianxin.bean.RouterGroup
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache

object ChatApi {

    /**
     * Accepts any response and ignores it, for subscriptions that need a success consumer but have
     * nothing to do with the result.
     */
    object NoopBaseNetConsumer : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            // noop
        }
    }

    /**
     * Ignores the upstream response and fetches the current user's own membership in this group.
     */
    class GroupMemberLoader<T, R>(private val groupId: String) :
        Function3<BaseNetBean<Any>, Observable4<BaseNetBean<GroupMember>>> {
        override fun apply(it: BaseNetBean<Any>): Observable4<BaseNetBean<GroupMember>> {
            return ChatApi.getGroupMember(groupId, UserCache.instance.getUserInfo().getUserId())
        }
    }

    /**
     * Ignores the upstream response and fetches this group's info.
     */
    class GroupLoader<T, R>(private val groupId: String) : Function3<BaseNetBean<Any>, Observable4<BaseNetBean<Group>>> {
        override fun apply(it: BaseNetBean<Any>): Observable4<BaseNetBean<Group>> {
            return ChatApi.getGroupInfo(groupId)
        }
    }

    class GroupMembersFetcher<T, R>(private val groupId: String, private val members: List<GroupMember>) :
        Function3<List<GroupMember>, Observable4<BaseNetBean<Any>>> {
        /**
         * The incoming list is ignored; the ids sent are those of the members given at
         * construction.
         */
        override fun apply(it: List<GroupMember>): Observable4<BaseNetBean<Any>> {
            val uj = Net.instance.create(GroupApi::class.java)
            return uj.remGroupMembers(
                mapOf(
                    "groupId" to groupId,
                    "merberUserIds" to members.map { it.memberId }.toTypedArray(),
                )
            )
        }
    }

    /**
     * Members are kept and marked inactive with del = 1, then re-cached rather than deleted. A
     * null list is still passed on to the cache call.
     */
    class GroupMemberRemover<T>(private val members: List<GroupMember>?, private val groupId: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            members?.forEach {
                it.isActive = false
                it.del = 1
            }
            ChatApi.cacheGroupMembers(groupId, members)
        }
    }

    class GroupMuteConsumer<T>(private val members: List<GroupMember>, private val muteTime: Long) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            members.forEach {
                // A positive muteTime sets status 2 and stores the time as text. Zero or negative
                // sets status 1 and an empty time.
                if (muteTime > 0) {
                    it.muteStatus = 2
                    it.silenceTime = muteTime.toString()
                } else {
                    it.muteStatus = 1
                    it.silenceTime = ""
                }
            }
            DBClient.instance.getDatabase().groupMemberDao().updateMembers(members)
        }
    }

    class GroupCacheRefreshConsumer<T>(private val groupId: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            ChatApi.clearLocalGroup(groupId)
        }
    }

    class GroupMemberRoleUpdater<T>(private val members: List<GroupMember>, private val role: Int) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            members.forEach { it.role = role }
            DBClient.instance.getDatabase().groupMemberDao().updateMembers(members)
        }
    }

    class GroupMessageTimeCleaner<T>(private val hours: String, private val conversationId: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            // toInt throws on non-numeric text. The 60L makes the product Long so large hour
            // counts don't overflow Int; "24" gives a cutoff of now minus 86,400,000 ms.
            val time = System.currentTimeMillis() - hours.toInt() * 60L * 60 * 1000
            DBClient.instance.getDatabase().messageDao().deleteMessages(
                time,
                conversationId,
                MsgTargetTypeEnum.GROUP
            )
        }
    }

    class ConversationDeleteConsumer<T>(private val targetId: String?, private val type: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            // The cache for this type is cleared after the row is removed so a cached list doesn't
            // still show the conversation.
            DBClient.instance.getDatabase().conversationDao().deleteConversation(targetId, type)
            CacheModel.instance.clearConversationCache(type)
        }
    }

    class ConversationReadFlagUpdater<T>(private val flag: Boolean, private val conversationId: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            // The flag is stored as 1 for true and 0 for false.
            DBClient.instance.getDatabase().conversationDao().updateReadState(conversationId, if (flag) 1 else 0)
        }
    }

    object ConversationStatesSaver : Consumer<BaseNetBean<List<ConversationState>>> {
        override fun accept(t: BaseNetBean<List<ConversationState>>?) {
            // A null response or body saves nothing.
            t?.body?.let { DBClient.instance.getDatabase().conversationStateDao().saveAll(it) }
        }
    }

    object ConversationStatesLoader : Function3<BaseNetBean<Any>, Observable4<BaseNetBean<List<ConversationState>>>> {
        /**
         * Ignores the upstream response and refetches all conversation states.
         */
        override fun apply(it: BaseNetBean<Any>): Observable4<BaseNetBean<List<ConversationState>>> {
            return ChatApi.getConversationStates()
        }
    }

    class CacheKeyClearConsumer<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clearCache(key)
        }
    }

    class CacheKeyClearConsumerB<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clearCache(key)
        }
    }

    class CacheKeyClearConsumerC<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clearCache(key)
        }
    }

    class CacheKeyClearConsumerD<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clearCache(key)
        }
    }

    class CacheKeyClearConsumerE<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clearCache(key)
        }
    }

    class CacheKeyClearConsumerF<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clearCache(key)
        }
    }

    class NullableCacheKeyClearConsumer<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        /**
         * Unlike the variants above, this one takes a nullable response, so a null value is
         * accepted.
         */
        override fun accept(t: BaseNetBean<Any>?) {
            CacheModel.instance.clearCache(key)
        }
    }

    fun inviteMember(
        groupId: String,
        merberUserId: String,
        type: String,
        inviteUserId: String
    ): Observable4<BaseNetBean<Any?>> {
        // Keys such as merberUserId are sent exactly as written; the server side matches on these
        // names.
        return Net.instance.create(
            GroupApi::class.java
        ).invite(
            mapOf(
                "groupId" to groupId,
                "merberUserId" to merberUserId,
                "type" to type,
                "inviteUserId" to inviteUserId
            )
        )
            .doOnSuccess {
                // The group is reloaded after a successful invite rather than patched locally.
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun getGroupMembers(groupId: String): Observable4<BaseNetBean<List<GroupMember>>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .memberList(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess { rsp ->
                // 缓存成员列表
                val memberList = rsp.data
                // A null data field skips the write. An empty list still reaches saveMembers and
                // inserts nothing.
                if (memberList != null) {
                    saveMembers(groupId, memberList)
                }
            }
    }

    /**
     * 保存群员，并移除其已有的内存缓存
     */
    private fun saveMembers(groupId: String, members: List<GroupMember>) {
        // The database insert comes first. Then only members already in the cache are evicted, one
        // removeMembers call each. The cache key uses each member's own groupId, not the groupId
        // parameter.
        DBClient.instance.database().groupMemberDao().insertAll(members)
        for (member in members) {
            if (CacheModel.instance.containsMember(member.groupId, member.memberId)) {
                CacheModel.instance.removeMembers(mutableListOf(Pair(member.groupId, member.memberId)))
            }
        }
    }

    /**
     * 清除本地群数据
     */
    private fun clearGroupData(groupId: String) {
        // This clears the current user's local trace of the group in a fixed order: member state,
        // messages, conversation row, chat list row. It is run after quitGroup and setGroupAdmin
        // succeed.
        val memberDao = DBClient.instance.database().groupMemberDao()
        // A null user id is passed as an empty string rather than skipping the state update.
        val imId = UserCache.instance.getUser().id
        memberDao.updateMemberState(
            groupId,
            imId ?: "",
            1,
            0
        )

        // 删除消息
        DBClient.instance.database().messageDao()
            .deleteMessages(groupId, MsgTargetTypeEnum.GROUP)

        // 删除最近聊天 会话列表
        DBClient.instance.database().conversationDao()
            .deleteByTargetId(groupId)

        // 删除消息列表
        DBClient.instance.database().chatListDao()
            .delete(groupId, MsgTargetTypeEnum.GROUP)
    }

    /**
     * memberId is sent under the "userId" key.
     */
    fun getGroupMember(groupId: String, memberId: String): Observable4<BaseNetBean<GroupMember>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .memberInfo(
                mapOf(
                    "groupId" to groupId,
                    "userId" to memberId
                )
            )
            .doOnSuccess { rsp ->
                val member = rsp.data
                // The single member goes through saveMembers so its cached copy is evicted the
                // same way as a list.
                if (member != null) {
                    saveMembers(groupId, mutableListOf(member))
                }
            }
    }

    fun getGroupMemberRecord(
        groupId: String,
        targetId: String
    ): Observable4<BaseNetBean<GroupMemberRecord>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .memberRecord(
                mapOf(
                    "groupId" to groupId,
                    "targetId" to targetId
                )
            )
            .doOnSuccess {
                // The cache entry is updated from the ids alone; the returned record is not
                // stored.
                CacheModel.instance.updateMemberRecord(
                    groupId, targetId
                )
            }
    }

    fun removeGroupMembers(
        delMembers: MutableList<GroupMember?>,
        groupId: String
    ): Observable4<BaseNetBean<Any?>> {
        // This makes no network request. It removes the given members from the cache and emits an
        // empty BaseNetBean, so callers get the same result type as the server-backed calls.
        return Observable4.just(delMembers)
            .map { gmsDel ->
                val gidCache: MutableList<Pair<String, String>> =
                    ArrayList()
                // Cache keys pair each memberId with the groupId argument, not with the member's
                // own groupId field.
                for (gm in gmsDel) {
                    // A null element fails the `!!` check inside the loop, so no cache entry is
                    // removed at all, because removeMembers runs only after every pair is built.
                    gidCache.add(Pair(groupId, gm!!.memberId))
                }
                CacheModel.instance.removeMembers(gidCache)
                BaseNetBean<Any?>()
            }
            .doOnSuccess {
                // reloadGroupMembers receives the original list, including the members just
                // dropped from the cache.
                CacheModel.instance.reloadGroupMembers(groupId, delMembers)
            }
    }

    /**
     * Leaving only reloads the group; messages and conversations stay local, unlike quitGroup.
     */
    fun leaveGroup(groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .leave(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess { CacheModel.instance.reloadGroup(groupId) }
    }

    fun quitGroup(groupId: String, userId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .quit(
                mapOf(
                    "groupId" to groupId,
                    "id" to userId
                )
            )
            .doOnSuccess {
                clearGroupData(groupId)
            }
    }

    /**
     * @desc : 获取群详情
     */
    fun getGroupInfo(groupId: String): Observable4<BaseNetBean<Group>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupInfo(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess { rsp ->
                val ret = rsp.data
                if (ret != null) {
                    // 持久化
                    DBClient.instance.database().groupDao()
                        .save(ret)
                    CacheModel.instance.putGroup(
                        groupId, ret
                    )
                }
            }
    }

    fun silenceGroup(groupId: String, isSlence: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .silence(
                mapOf(
                    "groupId" to groupId,
                    "isSlence" to isSlence,
                    "time" to 0
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun cancelGroupMute(groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(GroupApi::class.java)
            .cancelMute(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun transferGroup(
        info: GroupTransInfo,
        type: Int
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .handleTransfer(
                mapOf(
                    "transferId" to info.transferId,
                    "type" to type
                )
            )
            .doOnSuccess {
                // This mutates the caller's GroupTransInfo, so the caller sees status equal to
                // type after success. It is persisted with that status.
                info.status = type
                DBClient.instance.database().transferDao().insert(info)
            }
    }

    /**
     * No local state is touched; the routing data is returned as received.
     */
    fun getGroupRouter(groupId: String): Observable4<BaseNetBean<RouterGroup>> {
        return Net.instance.create(
            GroupApi::class.java
        ).groupRouter(
            mapOf(
                "groupId" to groupId
            )
        )
    }

    /**
     * This only updates the in-memory cache and never persists the group, unlike getGroupInfo. The
     * response passes through unchanged.
     */
    fun getGroupById(groupId: String): Observable4<BaseNetBean<Group>> {
        return Net.instance.create(GroupApi::class.java)
            .groupDetail(
                mapOf(
                    "groupId" to groupId
                )
            )
            .map { res ->
                val group = res.data
                if (group != null) {
                    CacheModel.instance.putGroup(groupId, group)
                }
                res
            }
    }

    /**
     * 创建群
     */
    fun createGroup(
        groupName: String,
        groupUrl: String,
        vararg ids: String
    ): Observable4<BaseNetBean<Group>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .newGroup(
                mapOf(
                    "name" to groupName,
                    "groupUrl" to groupUrl,
                    "merberUserIds" to ids
                )
            )
            .doOnSuccess { rsp ->
                val group = rsp.data
                // A new group goes to the database only; CacheModel is not updated here.
                if (group != null) {
                    DBClient.instance.database().groupDao().save(group)
                }
            }
    }

    /**
     * This runs the same three local deletions as clearGroupData, but for any target type and
     * without touching member state.
     */
    fun deleteConversation(
        targetId: String, targetTypeEnum: MsgTargetTypeEnum
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .removeConversation(
                mapOf(
                    "targetId" to targetId,
                    "targetType" to targetTypeEnum.typeInt
                )
            )
            .doOnSuccess {
                val database = DBClient.instance.database()
                // 删除消息
                database.messageDao().deleteMessages(targetId, targetTypeEnum)
                // 删除最近聊天 会话列表
                database.conversationDao().deleteByTargetId(targetId)
                // 删除消息列表
                database.chatListDao().delete(targetId, targetTypeEnum)
            }
    }

    fun reviewMemberApply(
        id: Long?, groupId: String,
        memberId: String,
        isAgree: Boolean,
        prohibitedRedpacketStatus: Int? = null,
        silenceTimeStatus: Int? = null
    ): Observable4<BaseNetBean<Any?>> {
        var params: Map<String, Any?>
        // Each of the four branches leaves a null status out of the map entirely rather than
        // sending it as a null value. isAgree goes over the wire as 1 or 0.
        if (prohibitedRedpacketStatus == null && silenceTimeStatus == null) {
            params = mapOf(
                "groupId" to groupId, "memberId" to memberId,
                "isAgree" to (if (isAgree) 1 else 0)
            )
        } else if (prohibitedRedpacketStatus == null) {
            params = mapOf(
                "groupId" to groupId, "memberId" to memberId,
                "isAgree" to (if (isAgree) 1 else 0),
                 "silenceTimeStatus" to silenceTimeStatus
            )
        } else if (silenceTimeStatus == null) {
            params = mapOf(
                "groupId" to groupId, "memberId" to memberId,
                "isAgree" to (if (isAgree) 1 else 0),
                 "prohibitedRedpacketStatus" to prohibitedRedpacketStatus
            )
        } else {
            params = mapOf(
                "groupId" to groupId, "memberId" to memberId,
                "isAgree" to (if (isAgree) 1 else 0),
                 "prohibitedRedpacketStatus" to prohibitedRedpacketStatus,
                 "silenceTimeStatus" to silenceTimeStatus
            )
        }
        return Net.instance.create(
            GroupApi::class.java
        )
            .reviewApply(
               params)
            .doOnSuccess {
                // 该条入群申请记录标记为已读
                DBClient.instance.database().conversationDao().updateApplyState(
                    id, 1
                )
                // 已同意加群时刷新该群员
                if (isAgree) {
                    // Only an accepted application refreshes the member. The apply record is
                    // updated with state 1 either way, using the id as passed, which may be null.
                    CacheModel.instance.reloadMember(groupId, memberId)
                }
            }
    }

    fun setGroupMessageLock(groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(GroupApi::class.java)
            .messageLock(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    /**
     * @desc : 设置个人在群里的昵称
     */
    fun setMemberMarkName(groupId: String, maekName: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .markName(
                mapOf(
                    "groupId" to groupId,
                    "markName" to maekName
                )
            )
            .doOnSuccess {
                // Only the cached mark name is updated. No member is reloaded.
                CacheModel.instance.updateMemberMarkName(groupId, maekName)
            }
    }

    /**
     * No cache or database update follows this call.
     */
    fun resetGroupState(groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .resetState(
                mapOf(
                    "groupId" to groupId
                )
            )
    }

    /**
     * @desc : 添加群成员
     */
    fun addGroupMembers(
        addDatas: MutableList<FriendInfo?>,
        groupId: String,
        prohibitedRedpacketStatus: Int? = null,
        silenceTimeStatus: Int? = null
    ): Observable4<BaseNetBean<List<GroupMember>>> {
        var params: Map<String, Any?>
        val ss = arrayOfNulls<String>(addDatas.size)
        for (i in addDatas.indices) {
            // A null entry in addDatas throws here, before any request is built. ss always has
            // exactly one slot per entry.
            ss[i] = addDatas[i]!!.friendId
        }
        // The same four-way split as in reviewMemberApply, so a null status key is never sent.
        if (prohibitedRedpacketStatus == null && silenceTimeStatus == null) {
            params = mapOf(
                "groupId" to groupId,
                "merberUserIds" to ss
            )
        } else if (prohibitedRedpacketStatus == null) {
            params = mapOf(
                "groupId" to groupId,
                "merberUserIds" to ss,
                 "silenceTimeStatus" to silenceTimeStatus
            )
        } else if (silenceTimeStatus == null) {
            params = mapOf(
                "groupId" to groupId,
                "merberUserIds" to ss,
                 "prohibitedRedpacketStatus" to prohibitedRedpacketStatus
            )
        } else {
            params = mapOf(
                "groupId" to groupId,
                "merberUserIds" to ss,
                 "prohibitedRedpacketStatus" to prohibitedRedpacketStatus,
                 "silenceTimeStatus" to silenceTimeStatus
            )
        }
        return Net.instance.create(GroupApi::class.java)
            .addMembers(params)
            .map { rsp ->
                val addGMs = rsp.data
                if (addGMs != null) {
                    // 持久化
                    saveMembers(groupId, addGMs)
                }
                rsp
            }
    }

    /**
     * @desc : 群员禁言
     */
    fun setMemberMuted(
        groupId: String,
        userId: String,
        status: Int
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .muteMember(
                mapOf(
                    "groupId" to groupId,
                    "prohibitUserId" to userId,
                    "status" to status
                )
            )
            .doOnSuccess {
                // Only the muted member is reloaded, not the whole group.
                CacheModel.instance.reloadMember(groupId, userId)
            }
    }

    /**
     * No local state is updated after the online status change.
     */
    fun setOnlineStatus(groupId: String, onlineStatus: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .onlineStatus(
                mapOf(
                    "groupId" to groupId,
                    "onlineStatus" to onlineStatus
                )
            )
    }

    fun setGroupAdmin(groupId: String, userId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .admin(
                mapOf(
                    "groupId" to groupId,
                    "id" to userId
                )
            )
            .doOnSuccess {
                // On success this clears local group data exactly as quitGroup does.
                clearGroupData(groupId)
            }
    }

    fun setMemberRole(
        role: Int,
        members: MutableList<GroupMember?>,
        groupId: String
    ): Observable4<BaseNetBean<Any?>> {
        val ss = arrayOfNulls<String>(members.size)
        for (i in members.indices) {
            // A null element throws here before the request is sent. setUserId carries one id per
            // member, in list order.
            ss[i] = members[i]!!.memberId
        }
        return Net.instance.create(
            GroupApi::class.java
        )
            .memberRole(
                mapOf(
                    "groupId" to groupId,
                    "setUserId" to ss,
                    "role" to role
                )
            )
            .doOnSuccess {
                // 群员角色改变，刷新群员缓存
                CacheModel.instance.reloadMembers(members)
            }
    }

    fun updateGroupName(name: String, groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupName(
                mapOf(
                    "name" to name,
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                // The new name is put into the cache before the reload from the database.
                CacheModel.instance.putGroupName(groupId, name)
                CacheModel.instance.reloadGroupFromDB(groupId)
            }
    }

    /**
     * @desc : 手动刷新群信息
     */
    fun refreshGroupInfo(groupId: String, isRefresh: Boolean): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .refresh(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    /**
     * @desc : 红包开关
     */
    fun setRedPacketStatus(groupId: String, status: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(GroupApi::class.java)
            .redPacketStatus(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    /**
     * @desc : 拼手气红包开关
     */
    fun setLuckyRedPacketSwitch(groupId: String, status: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .luckyRedPacketSwitch(
                mapOf(
                    "groupId" to groupId,
                    "luckyRedPacketSwitchStatus" to status
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun setViewRedPacketSwitch(groupId: String, status: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .viewRedPacketSwitch(
                mapOf(
                    "groupId" to groupId,
                    "viewRedPacketMessageSwitchStatus" to status
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun setRedPacketAmount(amount: String, groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .redPacketAmount(
                mapOf(
                    "amount" to amount,
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    /**
     * No local refresh follows the owner change here.
     */
    fun transferGroupOwner(groupId: String, transUserId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .transferOwner(
                mapOf(
                    "groupId" to groupId,
                    "transUserId" to transUserId
                )
            )
    }

    fun setJoinType(joinType: Int, groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .joinType(
                mapOf(
                    "groupId" to groupId,
                    "joinType" to joinType
                )
            )
            .doOnSuccess {
                // The join type is written straight into the cache rather than reloading the whole
                // group.
                CacheModel.instance.putJoinType(joinType, groupId)
            }
    }

    fun setGroupSwitch(groupId: String, status: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupSwitch(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    /**
     * Unlike saveMembers, this writes the member to the database without evicting any cached copy.
     */
    fun getSelfMember(groupId: String): Observable4<BaseNetBean<GroupMember>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .selfMember(
                mapOf(
                    "groupId" to groupId
                )
            )
            .map { res ->
                val member = res.data
                if (member != null) {
                    // 持久化
                    DBClient.instance.database().groupMemberDao().insertAll(
                        mutableListOf(member)
                    )
                }
                res
            }
    }

    fun setGroupVisible(groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .visible(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun setDoNotDisturb(groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .doNotDisturb(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess { }
    }

    fun sendGroupRedPacket(
        groupId: String,
        password: String?,
        quantity: String?
    ): Observable4<BaseNetBean<Any?>> {
        // If either value is null or empty, the default endpoint is used with only the groupId.
        // The password argument is sent under the "amount" key, and quantity under "rpktCount".
        if (password.isNullOrEmpty() || quantity.isNullOrEmpty()) {
            return Net.instance.create(
                GroupApi::class.java
            ).sendDefaultRedPacket(
                mapOf(
                    "groupId" to groupId
                )
            )
        } else {
            return Net.instance.create(
                GroupApi::class.java
            )
                .sendRedPacket(
                    mapOf(
                        "groupId" to groupId,
                        "amount" to password,
                        "rpktCount" to quantity
                    )
                )
        }
    }

    fun setMemberSilenceTime(
        groupId: String,
        members: MutableList<GroupMember?>,
        silenceTime: Long
    ): Observable4<BaseNetBean<Any?>> {
        val ss = arrayOfNulls<String>(members.size)
        for (i in members.indices) {
            // Same id extraction as setMemberRole; a null element throws before the request.
            ss[i] = members[i]!!.memberId
        }
        return Net.instance.create(
            GroupApi::class.java
        )
            .memberSilenceTime(
                mapOf(
                    "groupId" to groupId,
                    "setUserId" to ss,
                    "silenceTime" to silenceTime
                )
            )
            .doOnSuccess {
                // Only the affected members are reloaded, not the whole group.
                CacheModel.instance.reloadMembers(members)
            }
    }

    /**
     * The parameter map is returned as received, with nothing cached.
     */
    fun getGroupParams(groupId: String): Observable4<BaseNetBean<Map<String, String>>> {
        return Net.instance.create(
            GroupApi::class.java
        ).groupParams(
            mapOf(
                "groupId" to groupId
            )
        )
    }

    fun getConversationStates(): Observable4<BaseNetBean<List<ConversationState>>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .conversationStates(mutableMapOf())
            .doOnSuccess { rsp ->
                val stateList = rsp.data
                if (stateList != null) {
                    // Each state is parsed in place, so subscribers see the already-converted
                    // objects. A null data list is left untouched.
                    for (state in stateList) {
                        state.compatibleParse()
                    }
                }
            }
    }

    fun setGroupFlag(
        groupId: String,
        readFlag: Boolean
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupFlag(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                // readFlag is never sent to the server; it is only written to the local
                // conversation row.
                DBClient.instance.database().conversationDao()
                    .updateFlag(groupId, readFlag)
            }
    }

    fun updateTopSort(
        topSortList: MutableList<ConversationTopStateNet?>
    ): Observable4<BaseNetBean<List<ConversationState>>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .topSort(
                mapOf(
                    "topSortList" to topSortList
                )
            )
            .map { rsp ->
                val stateList = rsp.data
                // The states are converted inside map, so the returned response carries the parsed
                // objects.
                if ((stateList != null) && !stateList.isEmpty()) {
                    for (i in stateList.indices) {
                        stateList[i].compatibleParse()
                    }
                }
                rsp
            }
    }

    fun setConversationMute(
        targetId: String, targetTypeEnum: MsgTargetTypeEnum
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .conversationMute(
                mapOf(
                    "targetId" to targetId,
                    "targetType" to targetTypeEnum.typeInt
                )
            )
            .doOnSuccess {
                // updateMute takes no value, so the local row changes only in the way the dao
                // defines.
                DBClient.instance.database().chatListDao().updateMute(
                    targetId, targetTypeEnum
                )
            }
    }

    /**
     * 更新群头像
     */
    fun updateGroupHead(headUrl: String, groupId: String): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupHead(
                mapOf(
                    "groupUrl" to headUrl,
                    "groupId" to groupId
                )
            )
            .doOnSuccess {
                // The new URL is put into the cache before the reload from the database.
                CacheModel.instance.putGroupUrl(groupId, headUrl)
                CacheModel.instance.reloadGroupFromDB(groupId)
            }
    }

    fun setGroupSetting(
        groupId: String,
        messageSwitchStatus: Int
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupSetting(
                mapOf(
                    "groupId" to groupId,
                    "status" to messageSwitchStatus
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    /**
     * Unlike setGroupSilence, this does not reload the group afterwards.
     */
    fun setGroupStatus(groupId: String, status: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupStatus(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
    }

    fun setGroupSilence(groupId: String, status: Int): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupSilence(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
            .doOnSuccess {
                CacheModel.instance.reloadGroup(groupId)
            }
    }

    fun setGroupCache(
        groupId: String,
        cacheState: String,
        cacheTime: String
    ): Observable4<BaseNetBean<Any?>> {
        return Net.instance.create(GroupApi::class.java)
            .groupCache(
                mapOf(
                    "groupId" to groupId,
                    "cacheState" to cacheState,
                    "cacheTime" to cacheTime
                )
            )
            .doOnSuccess {
                // 删除缓存时间之前的群消息
                DBClient.instance.database()
                    .messageDao().deleteBefore(
                        groupId, cacheTime, MsgTargetTypeEnum.GROUP
                    )
            }
    }
}
