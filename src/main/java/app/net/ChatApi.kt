package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.im_core.model.CacheModel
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
}
