/*
 * Wraps the app's server calls as RxJava Observables and keeps the locally cached user, the
 * per-user database and the connections in step with the server's answers. Most setters build a
 * request through Net.instance.create(ApiService) and copy the new value into
 * UserCache.instance.user in doOnNext, so the local copy changes only after the server emits a
 * response and only if the caller subscribes. login picks the wxOpenId or phone endpoint and saves
 * the returned user as flagged. Unless reset is set, it then chains fetchReady, which bulk-loads
 * groups, friends, members and pinned conversations, parses offline messages and finally opens the
 * IM socket. logout undoes that session state and posts a bus event.
 */
package app.net

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.valnezo.sdk.constant.DTGender
import com.tencent.mmkv.MMKV
import com.umbrella.im.db.DBClient
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.im_core.util.OffLineMessageParse
import com.umbrella.im.xianxin.App
import com.umbrella.im.xianxin.bean.Attestation
import com.umbrella.im.xianxin.bean.Config
import com.umbrella.im.xianxin.bean.MallTokenBean
import com.umbrella.im.xianxin.bean.Ready
import com.umbrella.im.xianxin.bean.VersionBean
import com.umbrella.im.xianxin.bean.WalletBean
import com.umbrella.im.xianxin.login.LoginActivity
import com.umbrella.im.xianxin.util.ConfigCache
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.http.down.DownLoader
import com.umbrella.im.xxcore.util.UserCache
import com.umbrella.im.xxcore.util.isRemoteUrl
import com.umbrella.im.xxcore.util.md532
import io.reactivex.Observable as Observable3
import io.reactivex.schedulers.Schedulers

object HttpClient {

    /**
     * Does nothing for a null user or one whose flagged is false. Otherwise it installs a token
     * provider built from this user before connect(false), so the socket has credentials when it
     * connects, and then logs in to StoreApi with the prefixed user id and cached nickname. The
     * result is Unit or null and the caller ignores it.
     */
    private fun connectIm(userInfo: UserInfo?) = userInfo?.let {
        if (it.flagged) {
            SocketManager.instance.setTokenProvider(SocketTokenProvider(it))
            SocketManager.instance.connect(false)
            StoreApi.login(
                    "xybuy-" + UserCache.instance.user.userIdString,
                    UserCache.instance.user.nickName,
                    DTGender.MALE,
                    "",
                    "",
                    "",
                    null
            )
        }
    }

    const val READY_KEY = "ready_key"

    /**
     * The sync checkpoint is stored per user as READY_KEY, an underscore and the current user id,
     * so switching accounts never reuses another account's endTime. The getter runs on every
     * access, so it follows whichever user UserCache holds at that moment.
     */
    private val readyKey: String
        get() = READY_KEY + "_${UserCache.instance.user.userIdString}"

    //获取数据
    fun fetchReady(): Observable3<BaseNetBean<Ready>> {
        // -1 marks that no sync has happened yet and is sent as a null endTime. Otherwise the
        // saved value is sent as a string, so 1700 becomes "1700".
        val endTime = MMKV.defaultMMKV()
                .decodeLong(readyKey, -1L)
        return Net.instance.create(ApiService::class.java)
                .ready(
                        hashMapOf(
                                "endTime" to if (endTime == -1L) null else endTime.toString()
                        )
                ).map {
                    // Inside map, a separate config request is subscribed and its body is stored
                    // in ConfigCache. Its result never delays or replaces the ready response,
                    // which map returns unchanged as it.
                    Net.instance.create(ApiService::class.java)
                            .getConfig(mapOf("version" to "1.0.0")).subscribe(object : NetCallback<BaseNetBean<Config>>() {
                                override fun onSuccess(t: BaseNetBean<Config>) {
                                    ConfigCache.instance.saveConfig(t.body)
                                }
                            })
                    it
                }.doOnSubscribe {
                    // doOnSubscribe runs before the ready request is sent, so the per-user
                    // database is open before doOnNext writes into it. The database is opened only
                    // for a flagged user. Push is resumed on every subscription, reversing the
                    // stopPush done in logout.
                    if (UserCache.instance.user.flagged) {
                        DBClient.instance.openDb(UserCache.instance.user.userIdString)
                    }
                    JPushInterface.resumePush(App.instance)
                }.doOnNext {
                    // A null body skips all database and cache updates, but the offline-message
                    // parse and connectIm below still run.
                    it.body?.let { obj ->
                        if (!obj.group.isNullOrEmpty()) {
                            obj.group?.let { groups ->
                                DBClient.instance.getDatabase().groupDao().insertGroups(groups)
                            }
                        }
                        val user = UserCache.instance.user
                        // walletShowed overwrites the cached value only when it is present,
                        // whereas alipayCodeStatus is copied even when null.
                        if (obj.walletShowed != null) {
                            user.activeWallets = obj.walletShowed
                        }
                        user.alipayCodeStatus = obj.alipayCodeStatus
                        UserCache.instance.saveUser(user)
                        if (!obj.friends.isNullOrEmpty()) {
                            obj.friends?.let { friends ->
                                DBClient.instance.getDatabase().friendDao().insertFriendList(friends)
                            }
                        }
                        if (!obj.groupMemberList.isNullOrEmpty()) {
                            obj.groupMemberList?.let { members ->
                                DBClient.instance.getDatabase().groupMemberDao().insertMembers(members)
                                // Collects the (groupId, memberId) pairs of incoming members for
                                // which isCached already returns true and passes them to
                                // saveCacheList. Members for which it returns false are only
                                // written to the database.
                                val paiList = ArrayList<Pair<String?, String?>>()
                                members.forEach { item ->
                                    if (CacheModel.instance.isCached(item.groupId, item.memberId)) {
                                        paiList.add(Pair(item.groupId, item.memberId))
                                    }
                                }
                                CacheModel.instance.saveCacheList(paiList)
                            }
                        }
                        // Conversations are wiped on every ready response with a body and then
                        // refilled only from topList. If topList is null, the table stays empty.
                        DBClient.instance.getDatabase().conversationDao().deleteAll()
                        if (obj.alipayCodeStatus == false) {
                        }
                        obj.topList?.let { topList ->
                            DBClient.instance.getDatabase().conversationDao().insertConversations(topList)
                        }
                        // The checkpoint advances only when errorCode is 0 and time is present. A
                        // failed or incomplete response leaves the next call asking from the same
                        // endTime.
                        if (it.errorCode == 0L && obj.time != null) {
                            MMKV.defaultMMKV().encode(readyKey, it.body?.time ?: 0L)
                        }
                    }
                    //解析离线消息
                    OffLineMessageParse.instance.parse(DownLoader.instance.download(
                            "offMsg/" + UserCache.instance.user.userIdString), UserCache.instance.user.userIdString)
                    // The socket is connected last, after the cached user and the database have
                    // been refreshed from this response.
                    connectIm(UserCache.instance.user)
                }
    }


    /**
     * The cached nickname is set for any emitted response. Nothing changes locally if the request
     * errors or the Observable is never subscribed.
     */
    fun setNickname(nickName: String): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java)
                .updateUserName(
                        hashMapOf(
                                "name" to nickName
                        )
                ).doOnNext {
                    val user = UserCache.instance.user
                    user.nickName = nickName
                    UserCache.instance.saveUser(user)
                }
    }


    fun uploadAvatar(localPath: String): Observable3<BaseNetBean<Any>> {
        // imageUrl is shared by the two lambdas. flatMap assigns it the final URL, and doOnNext,
        // which runs after the update request emits, stores that value in the cached user.
        var imageUrl = ""
        return Observable3.just(localPath).flatMap {
            // A path for which isRemoteUrl is true is used as is. Any other path is uploaded under
            // "header/" and the returned URL is used instead. The upload runs only when the chain
            // is subscribed, on whatever scheduler the caller chooses.
            imageUrl = if (localPath.isRemoteUrl()) localPath else XOSSClient.instance.uploadFile("header/", it)
            val request = hashMapOf<String, Any?>()
            request["headUrl"] = imageUrl
            Net.instance.create(ApiService::class.java)
                    .updateUserUrl(
                            request
                    )
        }.doOnNext {
            val user = UserCache.instance.user
            user.headUrl = imageUrl
            UserCache.instance.saveUser(user)
        }
    }

    /**
     * The sex value is sent and cached as the same Int, with no mapping between the server and
     * local forms.
     */
    fun setSex(sex: Int): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java)
                .updateUserSex(
                        hashMapOf(
                                "sex" to sex
                        )
                ).doOnNext {
                    val user = UserCache.instance.user
                    user.sex = sex
                    UserCache.instance.saveUser(user)
                }
    }

    fun setNeedAuth(auth: Int): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java)
                .updateUserNeedAuth(mapOf("needAuth" to auth)).doOnNext {
                    val user = UserCache.instance.user
                    user.needAuth = auth
                    UserCache.instance.saveUser(user)
                }
    }

    /**
     * Same pattern as the setters above: the server value is updated first, and the cached user's
     * searchDisplay follows in doOnNext.
     */
    fun setSearchDisplay(searchDisplay: Int): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java)
                .updateSearchDisplay(mapOf("searchDisplay" to searchDisplay)).doOnNext {
                    val user = UserCache.instance.user
                    user.searchDisplay = searchDisplay
                    UserCache.instance.saveUser(user)
                }
    }

    fun setGlobalReminder(globalReminder: Int): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java)
                .updateGlobalReminder(mapOf("globalReminder" to globalReminder)).doOnNext {
                    val user = UserCache.instance.user
                    user.globalReminder = globalReminder
                    UserCache.instance.saveUser(user)
                }
    }

    fun setSignature(signature: String): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java)
                .updateUserSignature(hashMapOf("signature" to signature)).doOnNext {
                    val user = UserCache.instance.user
                    user.signature = signature
                    UserCache.instance.saveUser(user)
                }
    }

    /**
     * A non-null, non-empty wxOpenId takes priority, and phone and pwd are then ignored. Otherwise
     * the phone endpoint is used, and phone or pwd may be sent as null.
     */
    fun login(phone: String?, pwd: String?, wxOpenId: String?, reset: Boolean): Observable3<BaseNetBean<UserInfo>> {
        return (if ((wxOpenId != null) && wxOpenId.isNotEmpty()) {
            Net.instance.create(ApiService::class.java).loginWX(hashMapOf(
                    "wxOpenId" to wxOpenId,
                    "clientId" to "layla-app"
            ))
        } else {
            Net.instance.create(ApiService::class.java).login(hashMapOf(
                    "phoneNo" to phone,
                    "password" to pwd,
                    "clientId" to "layla-app"
            ))
        }).flatMap {
            // The user is flagged and saved before fetchReady, because fetchReady's doOnSubscribe
            // and connectIm read flagged and the user id from UserCache.
            saveUser(it.body, reset, pwd)
            if (!reset) {
                // Any existing socket is dropped before the ready sequence reconnects through
                // connectIm. The ready result is discarded and the login response is emitted
                // instead. With reset, only the user is saved, and no sync or reconnect happens.
                SocketManager.instance.disconnect()
                fetchReady().map { _ -> it }
            } else {
                Observable3.just(it)
            }
        }
    }

    /**
     * Sends unbindWxOpenId for the current user id and, when the server responds, clears the
     * cached wxOpenId.
     */
    fun resetPayPassword() = Net.instance.create(ApiService::class.java)
            .unbindWxOpenId(mapOf(
                    "userId" to UserCache.instance.user.userIdString
            )).doOnNext {
                val user = UserCache.instance.user
                user.wxOpenId = null
                UserCache.instance.saveUser(user)
            }

    /**
     * A null user is still passed to UserCache.saveUser, and only a non-null one gets flagged set
     * to true.
     */
    fun saveUser(user: UserInfo?, reset: Boolean, pwd: String? = null) {
        user?.flagged = true
        UserCache.instance.saveUser(user, reset, pwd)
    }

    fun register(phoneNum: String, password: String, validateCode: String, type: String, userPayPwd: String?): Observable3<BaseNetBean<Any>> {
        val map = hashMapOf<String, Any>(
                "mobile" to phoneNum,
                "pwd" to password,
                "validateNum" to validateCode,
                "type" to type
        )
        // The pay password is added only when it is non-null and non-empty, and it is hashed with
        // md532 before sending. The login password is sent as given.
        if (userPayPwd?.isNotEmpty() == true) {
            map["userPayPwd"] = userPayPwd.md532()
        }
        return Net.instance.create(ApiService::class.java).modifyUserPassword(map)
    }

    fun getVersion(): Observable3<BaseNetBean<VersionBean>> {
        return Net.instance.create(ApiService::class.java).getVersionUpdInfo()
    }

    /**
     * Sends the logout request and returns its response without changing any local state.
     */
    fun getAuthStatus(): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java).logout()
    }

    fun getMallToken(): Observable3<BaseNetBean<MallTokenBean>> {
        return Net.instance.create(ApiService::class.java).getMallToken()
    }

    fun getAttestation(): Observable3<BaseNetBean<Attestation>> {
        return Net.instance.create(ApiService::class.java).getUserWallet()
    }

    fun requestConfig() {
        // Subscribes on Schedulers.single() and discards the returned config. Only the request
        // itself takes effect.
        Net.instance.create(ApiService::class.java).getConfig(mapOf("version" to "1.0.0")).subscribeOn(Schedulers.single()).subscribe(object : NetCallback<BaseNetBean<Config>>() {
            override fun onSuccess(t: BaseNetBean<Config>) {
            }
        })
    }

    fun getWalletList(): Observable3<BaseNetBean<List<WalletBean>>> {
        return Net.instance.create(ApiService::class.java).checkCancelCondition()
    }

    fun verifyPayCode(context: Context?, validateNum: String): Observable3<BaseNetBean<Any>>? {
        val userInfo = UserCache.instance.user
        // Returns null without sending anything when the cached user is not flagged, so callers
        // must handle null. After a cancelAccount response, logout clears the session and, if a
        // context is given, opens the login screen.
        return if (userInfo.flagged) Net.instance.create(ApiService::class.java).cancelAccount(hashMapOf("userId" to userInfo.userIdString, "validateNum" to validateNum)).doOnNext {
            logout(context)
        } else null
    }

    fun verifyPhoneCode(phoneNo: String, validateNum: String): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java).changePhoneNumber(mapOf("phoneNo" to phoneNo, "validateNum" to validateNum))
    }

    fun bindWechat(openId: String): Observable3<BaseNetBean<Any>> {
        // user is read once when bindWechat is called, and that same object is updated and saved
        // in doOnNext.
        val user = UserCache.instance.user
        return Net.instance.create(ApiService::class.java).bindOpenId(mapOf(
                "wxOpenId" to openId,
                "mobile" to user.phoneNo,
                "userId" to user.userIdString
        )).doOnNext {
            user.wxOpenId = openId
            UserCache.instance.saveUser(user)
        }
    }

    fun logout(context: Context?) {
        val user = UserCache.instance.user
        // flagged=false is saved first, so later fetchReady and connectIm calls skip the database
        // open and the socket connect for this user.
        user.flagged = false
        UserCache.instance.saveUser(user)
        SocketManager.instance.disconnect()
        // 停止极光推送
        if (!user.userIdString.isNullOrEmpty()) {
            JPushInterface.stopPush(App.instance)
        }
        context?.run {
            val intent = Intent(this, LoginActivity::class.java)
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops the
            // existing back stack so the login screen becomes the only task entry.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            this.startActivity(intent)
        }
        // The event is posted even when context is null, so listeners learn of the logout whether
        // or not the login screen was opened.
        RxBus.getDefault().post(BusEvent("logout_event"))
    }

    /**
     * imageUrl is sent as given, with no upload step, unlike uploadAvatar.
     */
    fun submitReport(content: String, imageUrl: String, phoneNo: String): Observable3<BaseNetBean<Any>> {
        return Net.instance.create(ApiService::class.java).addUserFeedback(mapOf(
                "content" to content,
                "imageUrl" to imageUrl,
                "phoneNo" to phoneNo
        ))
    }

}
