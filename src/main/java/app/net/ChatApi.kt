/*
 * Wraps group and conversation requests to the server and returns each as an RxJava Observable of
 * BaseNetBean. Every request goes through a GroupApi proxy from Net.instance.create, with its
 * parameters sent as a map of named fields. Most methods add a doOnNext or map step that runs only
 * when a response is emitted to a subscriber. That step writes results into the local database
 * through DBClient, or clears or updates CacheModel entries keyed by group id. The nested Consumer
 * and Function classes package the same follow-up steps for chains assembled by callers.
 * cacheGroupMembers and clearLocalGroup are shared: the first stores members, the second wipes a
 * group's local data.
 */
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
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Holds no state of its own. Each method creates a fresh GroupApi proxy per call instead of
 * keeping one.
 */
object ChatApi {
    /**
     * Both this and ConversationApi return the object itself, so either alias reaches the same
     * methods.
     */
    val instance: ChatApi get() = this
    val ConversationApi: ChatApi get() = this

    /**
     * Discards the response. It fits where a subscribe call needs an onNext consumer but no local
     * follow-up is wanted.
     */
    object NoopBaseNetConsumer : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            // noop
        }
    }

    /**
     * Ignores the incoming response and switches to getGroupMember for the current user in
     * groupId. That call then stores the fetched row through cacheGroupMembers.
     */
    class GroupMemberLoader<T, R>(private val groupId: String) :
        Function<BaseNetBean<Any>, Observable<BaseNetBean<GroupMember>>> {
        override fun apply(it: BaseNetBean<Any>): Observable<BaseNetBean<GroupMember>> {
            return ChatApi.getGroupMember(groupId, UserCache.instance.user.userIdString)
        }
    }

    /**
     * Follows any response with getGroupInfo, so the group is fetched again and, when the body is
     * non-null, written to both the database and CacheModel.
     */
    class GroupLoader<T, R>(private val groupId: String) : Function<BaseNetBean<Any>, Observable<BaseNetBean<Group>>> {
        override fun apply(it: BaseNetBean<Any>): Observable<BaseNetBean<Group>> {
            return ChatApi.getGroupInfo(groupId)
        }
    }

    /**
     * Sends a remGroupMembers request built from the members given at construction. Each member
     * contributes its memberId to the array under the merberUserIds key.
     */
    class GroupMembersFetcher<T, R>(private val groupId: String, private val members: List<GroupMember>) :
        Function<List<GroupMember>, Observable<BaseNetBean<Any>>> {
        override fun apply(it: List<GroupMember>): Observable<BaseNetBean<Any>> {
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
     * Marks each member inactive with del = 1, then saves the list through cacheGroupMembers. The
     * rows then carry those flags in the database, and cached copies are evicted. A null list
     * changes nothing, because the forEach is skipped and cacheGroupMembers returns at once.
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

    /**
     * A positive muteTime sets muteStatus 2 and stores muteTime as a decimal string, so 3600 gives
     * silenceTime "3600". Zero or a negative value sets muteStatus 1 and an empty silenceTime.
     */
    class GroupMuteConsumer<T>(private val members: List<GroupMember>, private val muteTime: Long) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            members.forEach {
                if (muteTime > 0) {
                    it.muteStatus = 2
                    it.silenceTime = muteTime.toString()
                } else {
                    it.muteStatus = 1
                    it.silenceTime = ""
                }
            }
            // Only the database rows change here. Unlike cacheGroupMembers, this evicts no
            // CacheModel entry.
            DBClient.instance.getDatabase().groupMemberDao().updateMembers(members)
        }
    }

    /**
     * Runs the full clearLocalGroup wipe for groupId after any response.
     */
    class GroupCacheRefreshConsumer<T>(private val groupId: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            ChatApi.clearLocalGroup(groupId)
        }
    }

    /**
     * Gives every member the same role, then writes the rows back without evicting any cached
     * copy.
     */
    class GroupMemberRoleUpdater<T>(private val members: List<GroupMember>, private val role: Int) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            members.forEach { it.role = role }
            DBClient.instance.getDatabase().groupMemberDao().updateMembers(members)
        }
    }

    /**
     * Deletes the group conversation's local messages older than the given number of hours,
     * measured from the moment the response arrives.
     */
    class GroupMessageTimeCleaner<T>(private val hours: String, private val conversationId: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            // hours.toInt() * 60L switches to Long before the larger factors, so big hour counts
            // cannot overflow Int. For example, "24" gives a cutoff 86,400,000 ms before now. A
            // non-numeric string throws NumberFormatException here.
            val time = System.currentTimeMillis() - hours.toInt() * 60L * 60 * 1000
            DBClient.instance.getDatabase().messageDao().deleteBefore(
                time,
                conversationId,
                MsgTargetTypeEnum.GROUP
            )
        }
    }

    /**
     * type must exactly match the name of a MsgTargetTypeEnum constant, or valueOf throws
     * IllegalArgumentException. A null targetId becomes "" for both the database delete and the
     * cache clear.
     */
    class ConversationDeleteConsumer<T>(private val targetId: String?, private val type: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            DBClient.instance.getDatabase().conversationDao().deleteConversation(targetId ?: "", MsgTargetTypeEnum.valueOf(type))
            CacheModel.instance.clear(targetId ?: "")
        }
    }

    /**
     * Writes an unread count of 1 when flag is true and 0 otherwise, always for a GROUP target.
     */
    class ConversationReadFlagUpdater<T>(private val flag: Boolean, private val conversationId: String) :
        Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            DBClient.instance.getDatabase().conversationDao().updateUnreadCount(conversationId, MsgTargetTypeEnum.GROUP, if (flag) 1 else 0)
        }
    }

    /**
     * A null response or null body skips the insert. The body is copied with toMutableList because
     * insertAll takes a mutable list.
     */
    object ConversationStatesSaver : Consumer<BaseNetBean<List<ConversationState>>> {
        override fun accept(t: BaseNetBean<List<ConversationState>>?) {
            t?.body?.let { DBClient.instance.getDatabase().conversationStateDao().insertAll(it.toMutableList()) }
        }
    }

    /**
     * Chains getConversationStates after any response. Paired with ConversationStatesSaver, this
     * gives a fetch-then-store sequence.
     */
    object ConversationStatesLoader : Function<BaseNetBean<Any>, Observable<BaseNetBean<List<ConversationState>>>> {
        override fun apply(it: BaseNetBean<Any>): Observable<BaseNetBean<List<ConversationState>>> {
            return ChatApi.getConversationStates()
        }
    }

    /**
     * Clears the CacheModel entry for key on every response. The non-null parameter type holds
     * because RxJava never delivers null to onNext. The B to F variants below behave the same way.
     */
    class CacheKeyClearConsumer<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clear(key)
        }
    }

    class CacheKeyClearConsumerB<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clear(key)
        }
    }

    class CacheKeyClearConsumerC<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clear(key)
        }
    }

    class CacheKeyClearConsumerD<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clear(key)
        }
    }

    class CacheKeyClearConsumerE<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clear(key)
        }
    }

    class CacheKeyClearConsumerF<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>) {
            CacheModel.instance.clear(key)
        }
    }

    /**
     * Same clearing step, but accept declares a nullable parameter.
     */
    class NullableCacheKeyClearConsumer<T>(private val key: String) : Consumer<BaseNetBean<Any>> {
        override fun accept(t: BaseNetBean<Any>?) {
            CacheModel.instance.clear(key)
        }
    }

    /**
     * After a response, drops CacheModel's entry for groupId, whatever the body holds.
     */
    fun inviteMember(
        groupId: String,
        merberUserId: String,
        type: String,
        inviteUserId: String
    ): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        ).joinGroupMember(
            mapOf(
                "groupId" to groupId,
                "merberUserId" to merberUserId,
                "type" to type,
                "inviteUserId" to inviteUserId
            )
        )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * Members from the response body are saved through cacheGroupMembers before subscribers
     * receive the response.
     */
    fun getGroupMembers(groupId: String): Observable<BaseNetBean<List<GroupMember>>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .getGroupMembers(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext { rsp ->
                // 缓存成员列表
                val memberList = rsp.body
                // A null data field skips the write. An empty list still reaches cacheGroupMembers and
                // inserts nothing.
                if (memberList != null) {
                    cacheGroupMembers(groupId, memberList)
                }
            }
    }

    /**
     * 保存群员，并移除其已有的内存缓存
     */
    fun cacheGroupMembers(groupId: String, members: List<GroupMember>?) {
        // A null list returns before any database or cache work.
        if (members == null) return
        // Rows are inserted before the eviction loop runs.
        DBClient.instance.getDatabase().groupMemberDao().insertMembers(members)
        for (member in members) {
            // Eviction keys come from each member's own groupId and memberId fields. Only members
            // that CacheModel reports as cached are removed, each in a separate one-element list.
            if (CacheModel.instance.isCached(member.groupId, member.memberId)) {
                CacheModel.instance.removeMembers(mutableListOf(Pair(member.groupId, member.memberId)))
            }
        }
    }

    /**
     * 清除本地群数据
     */
    fun clearLocalGroup(groupId: String) {
        // Updates the current user's member row through updateMemberState with 1 and 0, then
        // deletes the group's messages, conversation row and conversation-state rows.
        val memberDao = DBClient.instance.getDatabase().groupMemberDao()
        // The user's id field is used here. A null id is passed as "".
        val imId = UserCache.instance.user.id
        memberDao.updateMemberState(
            groupId,
            imId ?: "",
            1,
            0
        )

        // 删除消息
        DBClient.instance.getDatabase().messageDao()
            .deleteByTarget(groupId, MsgTargetTypeEnum.GROUP)

        // 删除最近聊天 会话列表
        DBClient.instance.getDatabase().conversationDao()
            .deleteConversation(groupId, MsgTargetTypeEnum.GROUP)

        // 删除消息列表
        DBClient.instance.getDatabase().conversationStateDao()
            .deleteByTarget(groupId, MsgTargetTypeEnum.GROUP)
    }

    /**
     * Fetches one member by groupId and memberId. A null body leaves the database and cache
     * untouched.
     */
    fun getGroupMember(groupId: String, memberId: String): Observable<BaseNetBean<GroupMember>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .getGroupUserDetails(
                mapOf(
                    "groupId" to groupId,
                    "userId" to memberId
                )
            )
            .doOnNext { rsp ->
                val member = rsp.body
                // The single member goes through cacheGroupMembers so its cached copy is evicted the
                // same way as a list.
                if (member != null) {
                    cacheGroupMembers(groupId, mutableListOf(member))
                }
            }
    }

    /**
     * After any response, CacheModel.put receives groupId and targetId, whatever the body holds.
     */
    fun getGroupMemberRecord(
        groupId: String,
        targetId: String
    ): Observable<BaseNetBean<GroupMemberRecord>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .getGroupMemberType(
                mapOf(
                    "groupId" to groupId,
                    "targetId" to targetId
                )
            )
            .doOnNext {
                CacheModel.instance.put(
                    groupId, targetId
                )
            }
    }

    /**
     * Makes no network request. On subscription it removes each (groupId, memberId) pair from
     * CacheModel and emits an empty BaseNetBean, then passes the same list to reloadMembers.
     */
    fun removeGroupMembers(
        delMembers: MutableList<GroupMember?>,
        groupId: String
    ): Observable<BaseNetBean<Any>> {
        return Observable.just(delMembers)
            .map { gmsDel ->
                val gidCache: MutableList<Pair<String?, String?>> =
                    ArrayList()
                for (gm in gmsDel) {
                    // A null element makes !! throw NullPointerException inside map, which reaches
                    // the subscriber as onError. reloadMembers is then never called.
                    gidCache.add(Pair(groupId, gm!!.memberId))
                }
                CacheModel.instance.removeMembers(gidCache)
                // The emitted bean is freshly built and carries no server data.
                BaseNetBean<Any>()
            }
            .doOnNext {
                // reloadMembers receives the original list, including the members just
                // dropped from the cache.
                CacheModel.instance.reloadMembers(delMembers)
            }
    }

    /**
     * Calls the same quitGroup endpoint as quitGroup below, but sends only groupId. Afterwards it
     * clears just the CacheModel entry, not the local database.
     */
    fun leaveGroup(groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .quitGroup(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext { CacheModel.instance.clear(groupId) }
    }

    /**
     * Adds the "id" field to the request. After the response it wipes the group locally with
     * clearLocalGroup.
     */
    fun quitGroup(groupId: String, userId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .quitGroup(
                mapOf(
                    "groupId" to groupId,
                    "id" to userId
                )
            )
            .doOnNext {
                clearLocalGroup(groupId)
            }
    }

    /**
     * @desc : 获取群详情
     */
    fun queryByGroupId(groupId: String) = getGroupInfo(groupId).singleOrError()

    /**
     * A non-null body is written to the database first, then stored in CacheModel. A null body
     * leaves both as they were.
     */
    fun getGroupInfo(groupId: String): Observable<BaseNetBean<Group>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .getGroup(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext { rsp ->
                val ret = rsp.body
                if (ret != null) {
                    // 持久化
                    DBClient.instance.getDatabase().groupDao()
                        .insertGroup(ret)
                    CacheModel.instance.putGroup(
                        groupId, ret
                    )
                }
            }
    }

    /**
     * The time field is always sent as 0, whatever isSlence is.
     */
    fun silenceGroup(groupId: String, isSlence: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupMute(
                mapOf(
                    "groupId" to groupId,
                    "isSlence" to isSlence,
                    "time" to 0
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * Calls the same updateGroupMute endpoint as silenceGroup, but with only groupId.
     */
    fun cancelGroupMute(groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(GroupApi::class.java)
            .updateGroupMute(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * After the response, the caller's GroupTransInfo is changed in place (state = type) before
     * the insert. The caller's object therefore also shows the new state.
     */
    fun transferGroup(
        info: GroupTransInfo,
        type: Int
    ): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .verifyTransferGroup(
                mapOf(
                    "transferId" to info.transferId,
                    "type" to type
                )
            )
            .doOnNext {
                info.state = type
                DBClient.instance.getDatabase().transferDao().insert(info)
            }
    }

    /**
     * Returns the server response with no local step.
     */
    fun getGroupRouter(groupId: String): Observable<BaseNetBean<RouterGroup>> {
        return Net.instance.create(
            GroupApi::class.java
        ).queryQrCodeGroupInformation(
            mapOf(
                "groupId" to groupId
            )
        )
    }

    /**
     * Unlike getGroupInfo, this stores the group only in CacheModel and writes nothing to the
     * database. The map passes the response through unchanged.
     */
    fun getGroupById(groupId: String): Observable<BaseNetBean<Group>> {
        return Net.instance.create(GroupApi::class.java)
            .getGroup(
                mapOf(
                    "groupId" to groupId
                )
            )
            .map { res ->
                val group = res.body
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
    ): Observable<BaseNetBean<Group>> {
        // The vararg ids arrive as an array and are sent whole under merberUserIds. The returned
        // group is stored in the database only, not in CacheModel.
        return Net.instance.create(
            GroupApi::class.java
        )
            .createGroup(
                mapOf(
                    "name" to groupName,
                    "groupUrl" to groupUrl,
                    "merberUserIds" to ids
                )
            )
            .doOnNext { rsp ->
                val group = rsp.body
                if (group != null) {
                    DBClient.instance.getDatabase().groupDao().insertGroup(group)
                }
            }
    }

    /**
     * This runs the same three local deletions as clearLocalGroup, but for any target type and
     * without touching member state.
     */
    fun deleteConversation(
        targetId: String, targetTypeEnum: MsgTargetTypeEnum
    ): Observable<BaseNetBean<Any>> {
        // The target type goes to the server as its typeInt. The local deletes use the enum
        // itself.
        return Net.instance.create(
            GroupApi::class.java
        )
            .delTop(
                mapOf(
                    "targetId" to targetId,
                    "targetType" to targetTypeEnum.typeInt
                )
            )
            .doOnNext {
                val database = DBClient.instance.getDatabase()
                // 删除消息
                database.messageDao().deleteByTarget(targetId, targetTypeEnum)
                // 删除最近聊天 会话列表
                database.conversationDao().deleteConversation(targetId, targetTypeEnum)
                // 删除消息列表
                database.conversationStateDao().deleteByTarget(targetId, targetTypeEnum)
            }
    }

    fun reviewMemberApply(
        id: Long?, groupId: String,
        memberId: String,
        isAgree: Boolean,
        prohibitedRedpacketStatus: Int? = null,
        silenceTimeStatus: Int? = null
    ): Observable<BaseNetBean<Any>> {
        // Four branches keep null optional values out of the map instead of sending them as null.
        // For example, prohibitedRedpacketStatus = 1 with silenceTimeStatus = null takes the third
        // branch: groupId, memberId, isAgree and prohibitedRedpacketStatus. isAgree is sent as 1
        // or 0.
        var params: Map<String, Any?>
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
        // The request and local steps run the same way whichever branch built params.
        return Net.instance.create(
            GroupApi::class.java
        )
            .agreeMemberJoin(
               params)
            .doOnNext {
                // 该条入群申请记录标记为已读
                DBClient.instance.getDatabase().newFriendDao().updatePassStateById(
                    id ?: 0, true
                )
                // 已同意加群时刷新该群员
                if (isAgree) {
                    // Runs only for an accepted request. A null id was already sent to
                    // updatePassStateById as 0.
                    CacheModel.instance.put(groupId, memberId)
                }
            }
    }

    /**
     * Sends only groupId, then clears the group's cache entry.
     */
    fun setGroupMessageLock(groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(GroupApi::class.java)
            .groupScreenshotSwitch(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * @desc : 设置个人在群里的昵称
     */
    fun setMemberMarkName(groupId: String, maekName: String): Observable<BaseNetBean<Any>> {
        // Only groupId and the new mark name go to the server. The cache update also receives no
        // member id.
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupMemberMark(
                mapOf(
                    "groupId" to groupId,
                    "markName" to maekName
                )
            )
            .doOnNext {
                CacheModel.instance.updateMemberMarkName(groupId, maekName)
            }
    }

    /**
     * Returns the server response with no local step.
     */
    fun resetGroupState(groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupQRCode(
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
    ): Observable<BaseNetBean<List<GroupMember>>> {
        // The id array is built when the method is called, not on subscription. A null element
        // therefore throws NullPointerException straight to the caller before any request is made.
        var params: Map<String, Any?>
        val ss = arrayOfNulls<String>(addDatas.size)
        for (i in addDatas.indices) {
            ss[i] = addDatas[i]!!.friendId
        }
        // Uses the same four-way rule as reviewMemberApply, so absent optional values are left out
        // of the map.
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
        // Members returned by the server go through cacheGroupMembers inside map, so they are
        // stored before the response is passed on.
        return Net.instance.create(GroupApi::class.java)
            .joinGroupMembers(params)
            .map { rsp ->
                val addGMs = rsp.body
                if (addGMs != null) {
                    // 持久化
                    cacheGroupMembers(groupId, addGMs)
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
    ): Observable<BaseNetBean<Any>> {
        // After the response, CacheModel.put receives groupId and the muted userId.
        return Net.instance.create(
            GroupApi::class.java
        )
            .prohibitedRedpacket(
                mapOf(
                    "groupId" to groupId,
                    "prohibitUserId" to userId,
                    "status" to status
                )
            )
            .doOnNext {
                CacheModel.instance.put(groupId, userId)
            }
    }

    /**
     * Returns the server response with no local step.
     */
    fun setOnlineStatus(groupId: String, onlineStatus: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .setCsOnlineStatus(
                mapOf(
                    "groupId" to groupId,
                    "onlineStatus" to onlineStatus
                )
            )
    }

    /**
     * Sends groupId and id to the dismissGroup endpoint. After the response, the group's local
     * data is wiped with clearLocalGroup.
     */
    fun setGroupAdmin(groupId: String, userId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .dismissGroup(
                mapOf(
                    "groupId" to groupId,
                    "id" to userId
                )
            )
            .doOnNext {
                clearLocalGroup(groupId)
            }
    }

    fun setMemberRole(
        role: Int,
        members: MutableList<GroupMember?>,
        groupId: String
    ): Observable<BaseNetBean<Any>> {
        // As in addGroupMembers, ids are collected eagerly, so a null element throws before the
        // request exists.
        val ss = arrayOfNulls<String>(members.size)
        for (i in members.indices) {
            ss[i] = members[i]!!.memberId
        }
        // One batch request sets the same role for every listed member. The original list, not the
        // id array, is then passed to reloadMembers.
        return Net.instance.create(
            GroupApi::class.java
        )
            .setGroupMembersRoleBatch(
                mapOf(
                    "groupId" to groupId,
                    "setUserId" to ss,
                    "role" to role
                )
            )
            .doOnNext {
                // 群员角色改变，刷新群员缓存
                CacheModel.instance.reloadMembers(members)
            }
    }

    fun updateGroupName(name: String, groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupName(
                mapOf(
                    "name" to name,
                    "groupId" to groupId
                )
            )
            .doOnNext {
                // The name is written to CacheModel first, then reloadGroupFromDB runs. The two
                // calls run in that order within one response.
                CacheModel.instance.putGroupName(groupId, name)
                CacheModel.instance.reloadGroupFromDB(groupId)
            }
    }

    /**
     * @desc : 手动刷新群信息
     */
    fun refreshGroupInfo(groupId: String, isRefresh: Boolean): Observable<BaseNetBean<Any>> {
        // Sends only groupId to groupUpgrade, then clears the group's cache entry.
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupUpgrade(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * @desc : 红包开关
     */
    fun setRedPacketStatus(groupId: String, status: Int): Observable<BaseNetBean<Any>> {
        // This and the three red-packet setters below each send one switch or amount and then
        // clear the group's CacheModel entry.
        return Net.instance.create(GroupApi::class.java)
            .showRandomRedpacket(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * @desc : 拼手气红包开关
     */
    fun setLuckyRedPacketSwitch(groupId: String, status: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateLuckyRedPacketSwitch(
                mapOf(
                    "groupId" to groupId,
                    "luckyRedPacketSwitchStatus" to status
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    fun setViewRedPacketSwitch(groupId: String, status: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateViewRedPacketMessageSwitch(
                mapOf(
                    "groupId" to groupId,
                    "viewRedPacketMessageSwitchStatus" to status
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    fun setRedPacketAmount(amount: String, groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupSettingAmount(
                mapOf(
                    "amount" to amount,
                    "groupId" to groupId
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * Unlike transferGroup, this records nothing locally.
     */
    fun transferGroupOwner(groupId: String, transUserId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .transferGroup(
                mapOf(
                    "groupId" to groupId,
                    "transUserId" to transUserId
                )
            )
    }

    fun setJoinType(joinType: Int, groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupJoinType(
                mapOf(
                    "groupId" to groupId,
                    "joinType" to joinType
                )
            )
            .doOnNext {
                // putJoinType takes joinType first and groupId second, the reverse of this
                // method's parameters.
                CacheModel.instance.putJoinType(joinType, groupId)
            }
    }

    /**
     * Sends status for groupId, then clears the group's cache entry.
     */
    fun setGroupSwitch(groupId: String, status: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupNumberSwitch(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * Unlike cacheGroupMembers, this writes the member to the database without evicting any cached copy.
     */
    fun getSelfMember(groupId: String): Observable<BaseNetBean<GroupMember>> {
        // No user id is sent, unlike getGroupMember. The fetched row is inserted directly with
        // insertMembers.
        return Net.instance.create(
            GroupApi::class.java
        )
            .getGroupUserDetails(
                mapOf(
                    "groupId" to groupId
                )
            )
            .map { res ->
                val member = res.body
                if (member != null) {
                    // 持久化
                    DBClient.instance.getDatabase().groupMemberDao().insertMembers(
                        mutableListOf(member)
                    )
                }
                res
            }
    }

    /**
     * Sends only groupId, then clears the group's cache entry.
     */
    fun setGroupVisible(groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateShowGroupNickName(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * Sends only groupId, and the doOnNext step changes nothing locally. setConversationMute is
     * the variant that also updates the local conversation.
     */
    fun setDoNotDisturb(groupId: String): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupDoNotDisturb(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext { }
    }

    fun sendGroupRedPacket(
        groupId: String,
        password: String?,
        quantity: String?
    ): Observable<BaseNetBean<Any>> {
        // If either value is null or empty, the parameters are deleted on the server. For example,
        // password "10" with quantity "" takes this branch. Otherwise password is sent under the
        // amount key and quantity under rpktCount.
        if (password.isNullOrEmpty() || quantity.isNullOrEmpty()) {
            return Net.instance.create(
                GroupApi::class.java
            ).delRedPacketParameters(
                mapOf(
                    "groupId" to groupId
                )
            )
        } else {
            return Net.instance.create(
                GroupApi::class.java
            )
                .setRedPacketParameters(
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
    ): Observable<BaseNetBean<Any>> {
        // Ids are collected eagerly, so a null element throws before the request is built.
        // silenceTime is sent as a Long, and the original list goes to reloadMembers afterwards.
        val ss = arrayOfNulls<String>(members.size)
        for (i in members.indices) {
            ss[i] = members[i]!!.memberId
        }
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupMemberMuteStateTime(
                mapOf(
                    "groupId" to groupId,
                    "setUserId" to ss,
                    "silenceTime" to silenceTime
                )
            )
            .doOnNext {
                CacheModel.instance.reloadMembers(members)
            }
    }

    /**
     * Returns the parameter map from the server with no local step.
     */
    fun getGroupParams(groupId: String): Observable<BaseNetBean<Map<String, String>>> {
        return Net.instance.create(
            GroupApi::class.java
        ).getRedPacketParameters(
            mapOf(
                "groupId" to groupId
            )
        )
    }

    /**
     * Sends an empty parameter map. Each returned state is run through compatibleParse in place,
     * before subscribers see the list.
     */
    fun getConversationStates(): Observable<BaseNetBean<List<ConversationState>>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .queryListTop(mutableMapOf())
            .doOnNext { rsp ->
                val stateList = rsp.body
                if (stateList != null) {
                    for (state in stateList) {
                        state.compatibleParse()
                    }
                }
            }
    }

    /**
     * readFlag is not sent to the server. It only sets the local do-not-disturb value of the group
     * conversation after the response.
     */
    fun setGroupFlag(
        groupId: String,
        readFlag: Boolean
    ): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupScreenshotSwitchNotice(
                mapOf(
                    "groupId" to groupId
                )
            )
            .doOnNext {
                DBClient.instance.getDatabase().conversationDao()
                    .updateDoNotDisturb(groupId, MsgTargetTypeEnum.GROUP, readFlag)
            }
    }

    /**
     * The list is sent as given, null entries included. Each returned state gets compatibleParse
     * before the response is passed on. An empty or null body skips the loop.
     */
    fun updateTopSort(
        topSortList: MutableList<ConversationTopStateNet?>
    ): Observable<BaseNetBean<List<ConversationState>>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateTopSort(
                mapOf(
                    "topSortList" to topSortList
                )
            )
            .map { rsp ->
                val stateList = rsp.body
                if ((stateList != null) && !stateList.isEmpty()) {
                    for (i in stateList.indices) {
                        stateList[i].compatibleParse()
                    }
                }
                rsp
            }
    }

    /**
     * The local update always passes true, whatever the server's response body holds.
     */
    fun setConversationMute(
        targetId: String, targetTypeEnum: MsgTargetTypeEnum
    ): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupDoNotDisturb(
                mapOf(
                    "targetId" to targetId,
                    "targetType" to targetTypeEnum.typeInt
                )
            )
            .doOnNext {
                // The local conversation is muted.
                DBClient.instance.getDatabase().conversationDao().updateDoNotDisturb(
                    targetId, targetTypeEnum, true
                )
            }
    }

    /**
     * 更新群头像
     */
    fun updateGroupHead(headUrl: String, groupId: String): Observable<BaseNetBean<Any>> {
        // Like updateGroupName, this writes the new value to CacheModel and then calls
        // reloadGroupFromDB, in that order.
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateGroupHeadUrl(
                mapOf(
                    "groupUrl" to headUrl,
                    "groupId" to groupId
                )
            )
            .doOnNext {
                CacheModel.instance.putGroupUrl(groupId, headUrl)
                CacheModel.instance.reloadGroupFromDB(groupId)
            }
    }

    /**
     * Sends the status for groupId, then clears the group's cache entry.
     */
    fun setGroupSetting(
        groupId: String,
        messageSwitchStatus: Int
    ): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateViewUnaccalimedRedPacket(
                mapOf(
                    "groupId" to groupId,
                    "status" to messageSwitchStatus
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * Returns the server response with no local step.
     */
    fun setGroupStatus(groupId: String, status: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .groupMemberProtection(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
    }

    /**
     * Sends the status for groupId, then clears the group's cache entry.
     */
    fun setGroupSilence(groupId: String, status: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(
            GroupApi::class.java
        )
            .updateIsAdminOpenSrp(
                mapOf(
                    "groupId" to groupId,
                    "status" to status
                )
            )
            .doOnNext {
                CacheModel.instance.clear(groupId)
            }
    }

    /**
     * After the server accepts the setting, group messages older than cacheTime hours are deleted
     * locally. For example, "48" gives a cutoff 172,800,000 ms before now. A non-numeric cacheTime
     * throws NumberFormatException inside doOnNext, which reaches the subscriber as onError even
     * though the request itself succeeded.
     */
    fun setGroupCache(
        groupId: String,
        cacheState: String,
        cacheTime: String
    ): Observable<BaseNetBean<Any>> {
        return Net.instance.create(GroupApi::class.java)
            .updateGroupCache(
                mapOf(
                    "groupId" to groupId,
                    "cacheState" to cacheState,
                    "cacheTime" to cacheTime
                )
            )
            .doOnNext {
                // 删除缓存时间之前的群消息
                DBClient.instance.getDatabase()
                    .messageDao().deleteBefore(
                        System.currentTimeMillis() - cacheTime.toLong() * 60 * 60 * 1000, groupId, MsgTargetTypeEnum.GROUP
                    )
            }
    }
}
