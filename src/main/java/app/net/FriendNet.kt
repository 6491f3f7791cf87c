/*
 * Wraps the friend HTTP calls made through Net.instance.create(FriendApi) in RxJava Observables.
 * Each call sends its arguments as a map of named fields. Side effects that copy server results
 * into the singleton DBClient database, CacheModel and RxBus are attached with doOnNext, so they
 * run only when a response item is emitted. Several operations chain through flatMap into
 * fetchFriendInfo, which makes the Observable emit the re-fetched FriendInfo instead of the first
 * response. That re-fetch then runs the common path: save the friend row, update group member
 * rows, refresh cached ids and post a "changeRemark" event.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.bean.toSocketJson
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.NewFriendInfo
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.bean.IsNeedAuthBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

object FriendNet {
    /**
     * 添加好友
     */
    fun checkNeedAuth(
        friendUserId: String,
        reqMsg: String,
    ): Observable<BaseNetBean<IsNeedAuthBean?>> {
        // Returns the server response unchanged and writes nothing locally.
        return Net.instance.create(FriendApi::class.java).requestAddFriend(
            mapOf(
                "friendUserId" to friendUserId,
                "reqMsg" to reqMsg,
            )
        )
    }

    /**
     * 获取好友信息并保存到本地
     */
    fun fetchFriendInfo(friendUserId: String): Observable<BaseNetBean<FriendInfo?>> {
        // Callers that need the local friend row and group member rows brought up to date chain
        // into this method, because the saver is attached here.
        return Net.instance.create(FriendApi::class.java).queryUserInfo(
            mapOf(
                "friendUserId" to friendUserId,
            )
        ).doOnNext(FriendInfoSaver(friendUserId))
    }

    /**
     * Runs inside doOnNext, so an exception thrown here makes the Observable emit onError instead
     * of the item.
     */
    private class FriendInfoSaver(private val friendUserId: String) : Consumer<BaseNetBean<FriendInfo?>?> {
        override fun accept(friendRecursiveResponse: BaseNetBean<FriendInfo?>?) {
            // A null response or a null body throws, which fails the stream before any database
            // write happens.
            val friendInfo: FriendInfo =
                friendRecursiveResponse?.body ?: throw java.lang.RuntimeException("未查询到好友信息")
            DBClient.getInstance().getDatabase().friendDao().insertFriend(friendInfo)
            CacheModel.getInstance().clear(friendInfo.friendId ?: "")


            // Returns every group id that has this user as a member, so that the friend's avatar
            // and nickname are copied into each group's member row. A null head URL or nickname is
            // written as an empty string.
            val lists = DBClient.getInstance().getDatabase().groupMemberDao().findGroupIdsByMember(friendUserId)
            val msgIds = ArrayList<Pair<String, String>>()
            lists.forEach {
                DBClient.getInstance().getDatabase().groupMemberDao().updateHeadAndNickName(
                    friendInfo.headUrl ?: "",
                    friendInfo.nickName ?: "",
                    friendUserId,
                    it
                )
                // Each pair is (groupId, friendUserId). For example, membership in groups g1 and
                // g2 gives two row updates and the list [(g1, id), (g2, id)].
                msgIds.add(Pair(it, friendUserId))
            }

            CacheModel.getInstance().saveCacheList(msgIds)
            // Posted even when the user is in no group, so listeners refresh after every
            // successful fetch.
            RxBus.getDefault().post(BusEvent("changeRemark", friendUserId))
        }
    }

    /**
     * 获取好友信息，请求失败时改用 [fetchFriendInfo]
     */
    fun fetchFriendInfoSafely(friendUserId: String): Observable<BaseNetBean<FriendInfo?>> {
        // If getUserFriend fails for any reason, the stream switches to fetchFriendInfo. On that
        // path insertFriend runs twice: once in FriendInfoSaver and once in FriendInfoStorer.
        return Net.instance.create(FriendApi::class.java).getUserFriend(
            mapOf(
                "friendUserId" to friendUserId,
            )
        ).onErrorResumeNext(FriendInfoFallback(friendUserId)).doOnNext(FriendInfoStorer)
    }

    private class FriendInfoFallback(private val friendUserId: String) : Function<
            Throwable,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(it: Throwable): Observable<BaseNetBean<FriendInfo?>> {
            return fetchFriendInfo(friendUserId)
        }
    }

    /**
     * Unlike FriendInfoSaver, a null body is skipped silently here, and only the friend table is
     * written.
     */
    private object FriendInfoStorer : Consumer<BaseNetBean<FriendInfo?>?> {
        override fun accept(friendInfo: BaseNetBean<FriendInfo?>?) {
            friendInfo?.body?.let {
                DBClient.getInstance().getDatabase().friendDao().insertFriend(it)
            }
        }
    }


    /**
     * 接受好友申请
     */
    fun reloadFriendInfo(friendUserId: String): Observable<BaseNetBean<FriendInfo?>> {
        // The acceptRequest body is ignored. If acceptRequest errors, flatMap never runs, so no
        // re-fetch happens and the error is passed to the caller.
        return Net.instance.create(FriendApi::class.java).acceptRequest(
            mapOf(
                "friendUserId" to friendUserId,
            )
        ).flatMap(FriendInfoReloader(friendUserId))
    }

    private class FriendInfoReloader(private val friendUserId: String) : Function<
            BaseNetBean<Any>,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(listBaseNetBean: BaseNetBean<Any>): Observable<BaseNetBean<FriendInfo?>> {
            return fetchFriendInfo(friendUserId)
        }
    }

    /**
     * 拉黑
     */
    fun fetchFriendInfoStrict(friendUserId: String): Observable<BaseNetBean<FriendInfo?>> {
        // Sends addBlacklist, then re-fetches the friend through fetchFriendInfo. The caller
        // therefore receives the FriendInfo response, not the addBlacklist response.
        return Net.instance.create(FriendApi::class.java).addBlacklist(
            mapOf(
                "friendUserId" to friendUserId,
            )
        ).flatMap(FriendInfoRefresher(friendUserId))
    }

    private class FriendInfoRefresher(private val friendUserId: String) : Function<
            BaseNetBean<Any>,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(listBaseNetBean: BaseNetBean<Any>): Observable<BaseNetBean<FriendInfo?>> {
            return fetchFriendInfo(friendUserId)
        }
    }

    /**
     * 添加系统管理员
     */
    fun fetchFirstFriend(): Observable<BaseNetBean<FriendInfo?>> {
        // The friend id to re-fetch comes from the addSchFriend response body.
        return Net.instance.create(FriendApi::class.java).addSchFriend().flatMap(FriendIdFetcher)
    }

    private object FriendIdFetcher : Function<
            BaseNetBean<FriendInfo?>,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(friendInfo: BaseNetBean<FriendInfo?>): Observable<BaseNetBean<FriendInfo?>> {
            // When the body or its friendId is null, the fixed literal id is fetched instead.
            return fetchFriendInfo(friendInfo.body?.friendId ?: "666666")
        }
    }


    /**
     * 删除好友
     */
    fun deleteFriend(friendUserId: String): Observable<BaseNetBean<Any?>> {
        // The local cleanup runs on any emitted response, whatever the body contains.
        return Net.instance.create(FriendApi::class.java).delFriend(
            mapOf(
                "friendUserId" to friendUserId,
            )
        ).doOnNext(FriendDeleteCleaner(friendUserId))
    }


    private class FriendDeleteCleaner(private val friendUserId: String) : Consumer<BaseNetBean<Any?>?> {
        override fun accept(listBaseNetBean: BaseNetBean<Any?>?) {
            // Local state changes in this order: friend state set to -1, a conversation state row
            // inserted for the MAM target, then the MAM conversation deactivated.
            DBClient.getInstance().getDatabase().friendDao().updateFriendState(friendUserId, -1)
            DBClient.getInstance().getDatabase().conversationStateDao().insert(
                ConversationState(
                    friendUserId,
                    MsgTargetTypeEnum.MAM,
                    0,
                    999
                )
            )
            DBClient.getInstance().getDatabase().conversationDao().deactivateConversation(friendUserId, MsgTargetTypeEnum.MAM)
        }
    }

    /**
     * 获取黑名单，并删除本地对应的好友
     */
    fun fetchFriendList(): Observable<BaseNetBean<List<FriendInfo>?>> {
        // The doOnNext means the local blacklist marking is finished before the caller receives
        // the list.
        return Net.instance.create(FriendApi::class.java).getBlackList().doOnNext(FriendListSaver)
    }


    private object FriendListSaver : Consumer<BaseNetBean<List<FriendInfo>?>?> {
        override fun accept(friendInfo: BaseNetBean<List<FriendInfo>?>?) {
            val friendInfos = friendInfo?.body
            // Every friend in the returned blacklist is marked blacklisted locally, which takes it
            // off the contacts list. A null or empty list marks nothing.
            if (null != friendInfos && friendInfos.isNotEmpty()) {
                for (info in friendInfos) {
                    DBClient.getInstance().getDatabase().friendDao().updateBlackState(info.friendId)
                }
            }
        }
    }

    /**
     * Sends the status integer as given and makes no local change.
     */
    fun updateFriendStatus(friendUserId: String, status: Int): Observable<BaseNetBean<Any>> {
        return Net.instance.create(FriendApi::class.java).friendScreenshotSwitch(
            mapOf(
                "friendUserId" to friendUserId,
                "status" to status,
            )
        )
    }

    /**
     * 获取好友列表
     */
    fun fetchFriendListSince(userId: Long? = null): Observable<BaseNetBean<List<FriendInfo>?>?> {
        // The userId argument is sent as the "time" field, and null is replaced by the current
        // time in milliseconds. For example, fetchFriendListSince() sends
        // System.currentTimeMillis(), while fetchFriendListSince(1000L) sends 1000.
        return Net.instance.create(FriendApi::class.java).getFriendList(
            mapOf(
                "time" to (userId ?: System.currentTimeMillis()),
            )
        ).doOnNext(FriendListCacher)
    }

    private object FriendListCacher : Consumer<BaseNetBean<List<FriendInfo>?>?> {
        override fun accept(friendInfo: BaseNetBean<List<FriendInfo>?>?) {
            // The whole list is written in one insertFriendList call. A null body is skipped,
            // while an empty list is still passed to the DAO.
            friendInfo?.body?.let {
                DBClient.getInstance().getDatabase().friendDao()
                    .insertFriendList(it)
            }
        }
    }


    /**
     * 转发消息
     */
    fun shareMessageToUsers(
        message: Message,
        userIds: Array<String>,
        messageTypeEnum: MessageTypeEnum,
    ): Observable<BaseNetBean<Any?>?> {
        message.getXmMessage().toSocketJson()
        // The message body, the numeric type and the whole array of target user ids are sent
        // together in one request.
        return Net.instance.create(FriendApi::class.java).userGroupMessage(
            mapOf(
                "message" to message.getXmMessage().body,
                "messageType" to messageTypeEnum.typeInt,
                "setUserId" to userIds,
            )
        )
    }

    fun fetchFriendDetail(friendUserId: String): Observable<BaseNetBean<FriendInfo?>> {
        // Calls removeBlackList and, only if that succeeds, re-fetches the friend so the local row
        // is rewritten from the server.
        return Net.instance.create(FriendApi::class.java).removeBlackList(
            mapOf(
                "friendUserId" to friendUserId,
            )
        ).flatMap(FriendInfoLoader(friendUserId))
    }

    private class FriendInfoLoader(val friendUserId: String) : Function<BaseNetBean<Any?>,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(listBaseNetBean: BaseNetBean<Any?>): Observable<BaseNetBean<FriendInfo?>> {
            return fetchFriendInfo(friendUserId)
        }
    }

    fun blockFriend(
        friendUserId: String,
    ): Observable<BaseNetBean<Any?>?> {
        // The response is returned with no local writes or cache changes.
        return Net.instance.create(FriendApi::class.java).friendScreenshotSwitchNotice(
            mapOf(
                "friendUserId" to friendUserId,
            )
        )
    }

    /**
     * Drops the CacheModel entry for the friend id so the next read loads fresh data. It is used
     * after a remark change where the database itself is not touched.
     */
    private class FriendCacheUpdater(private val friendUserId: String) : Consumer<BaseNetBean<Any?>?> {
        override fun accept(listBaseNetBean: BaseNetBean<Any?>?) {
            CacheModel.getInstance().clear(friendUserId)
        }
    }



    /**
     * 设置好友备注
     */
    fun setFriendRemark(
        friendUserId: String,
        remark: String,
        receiveTip: Boolean,
    ): Observable<BaseNetBean<Any?>?> {
        // Sends only friendUserId and remark. On success only the cache entry is cleared, and
        // neither the friend table nor the conversation table is written.
        return Net.instance.create(FriendApi::class.java).updateFriendsDoNotDisturb(
            mapOf(
                "friendUserId" to friendUserId,
                "remark" to remark,
            )
        ).doOnNext(FriendCacheUpdater(friendUserId))
    }


    fun updateRemark(friendId: String, remark: String): Observable<BaseNetBean<FriendInfo?>> {
        // The order matters here. RemarkUpdater first writes the remark locally and posts
        // "changeRemark", then flatMap re-fetches the friend. That re-fetch overwrites the friend
        // row with server data and posts the event a second time, so listeners get two events for
        // each successful update.
        return Net.instance.create(FriendApi::class.java).updateRemark(
            mapOf(
                "friendUserId" to friendId,
                "remark" to remark,
            )
        )
            .doOnNext(RemarkUpdater(remark, friendId))
            .flatMap(FriendInfoFetcher(friendId))
    }


    private class RemarkUpdater(val remark: String, val friendId: String) :
        Consumer<BaseNetBean<Any?>?> {
        override fun accept(t: BaseNetBean<Any?>?) {
            // The conversation title for the MAM target is set to the remark, so the conversation
            // list shows the new name without waiting for the re-fetch.
            DBClient.getInstance().getDatabase().conversationDao()
                .updateTargetName(friendId, MsgTargetTypeEnum.MAM, remark)
            DBClient.getInstance().getDatabase().friendDao()
                .updateRemark(remark, friendId)
            CacheModel.getInstance().clear(friendId)
            RxBus.getDefault().post(BusEvent("changeRemark", friendId))
        }
    }

    private class FriendInfoFetcher(val friendId: String) : Function<BaseNetBean<Any?>,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(t: BaseNetBean<Any?>): Observable<BaseNetBean<FriendInfo?>> {
            return fetchFriendInfo(friendId)
        }
    }

    /**
     * 更新好友通知状态
     */
    fun setReceiveTip(friendId: String, receiveTip: Int): Observable<BaseNetBean<FriendInfo?>> {
        // flatMap comes before doOnNext, so the cache clear runs after the re-fetched info has
        // already been saved by FriendInfoSaver. That clears the friend's cache entry one more
        // time.
        return Net.instance.create(FriendApi::class.java).updateReceiveTip(
            mapOf(
                "friendUserId" to friendId,
                "receiveTip" to receiveTip,
            )
        )
            .flatMap(FriendInfoByIdLoader(friendId))
            .doOnNext(FriendCacheWriter(friendId))
    }

    private class FriendInfoByIdLoader(val friendId: String) : Function<BaseNetBean<Any?>,
            Observable<BaseNetBean<FriendInfo?>>> {
        override fun apply(t: BaseNetBean<Any?>): Observable<BaseNetBean<FriendInfo?>> {
            return fetchFriendInfo(friendId)
        }
    }

    private class FriendCacheWriter(val friendId: String) : Consumer<BaseNetBean<FriendInfo?>?> {
        override fun accept(listBaseNetBean: BaseNetBean<FriendInfo?>?) {
            CacheModel.getInstance().clear(friendId)
        }
    }


    fun deleteNewFriendRequest(newFriendInfo: NewFriendInfo): Observable<BaseNetBean<Any?>?> {
        // The request identifies the sender by newFriendId, while the local deletion uses the
        // row's own id.
        return Net.instance.create(FriendApi::class.java).rejectRequest(
            mapOf(
                "friendUserId" to newFriendInfo.newFriendId,
            )
        )
            .doOnNext(NewFriendDeleter(newFriendInfo))
    }

    private class NewFriendDeleter(val newFriendInfo: NewFriendInfo) : Consumer<BaseNetBean<Any?>?> {
        override fun accept(data: BaseNetBean<Any?>?) {
            // A null id skips the local delete but still emits the server response. A non-null id
            // is converted with toLong() before the DAO call.
            newFriendInfo.id?.let {
                DBClient.getInstance().getDatabase().newFriendDao().deleteById(it.toLong())
            }
        }
    }


}
