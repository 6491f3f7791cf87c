/*
 * Retrofit declarations for the friend, blacklist, user-search and per-friend setting endpoints.
 * Every call is a POST. Where a Map is passed, it is sent as the request body. Each call returns
 * an RxJava Observable of a BaseNetBean envelope. With Retrofit's RxJava adapter, no request is
 * made until the Observable is subscribed.
 */
package app.net

import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xianxin.bean.IsNeedAuthBean
import com.umbrella.im.xianxin.bean.SearchUserBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable as o11
import retrofit2.http.Body
import retrofit2.http.POST

interface FriendApi {
    //获取好友列表
    @POST("friend/getFriendList")
    fun getFriendList(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<List<FriendInfo>?>?>

    //删除好友
    @POST("friend/delFriend")
    fun delFriend(@Body body: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>>

    //获取用户是否好友
    @POST("friend/getUserFriend")
    fun getUserFriend(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<FriendInfo?>>

    /**
     * Sends no body. The envelope's payload may be a null FriendInfo.
     */
    @POST("friendCSH/addSCHFriend")
    fun addSchFriend(): o11<BaseNetBean<FriendInfo?>>

    //拒绝添加好友申请
    @POST("friend/rejectRequest")
    fun rejectRequest(@Body body: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>?>

    //同意添加好友申请
    @POST("friend/acceptRequest")
    fun acceptRequest(@Body body: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any>>

    //修改好友备注
    @POST("friend/updateRemark")
    fun updateRemark(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>>

    /**
     * The method name differs from the path it posts to, updReceiveTip.
     */
    @POST("friend/updReceiveTip")
    fun updateReceiveTip(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>>

    /**
     * Sends no body and expects a Boolean payload.
     */
    @POST("user/getFaceSwitch")
    fun getFaceSwitch(): o11<BaseNetBean<Boolean>>

    /**
     * Unlike friendScreenshotSwitch, this variant's envelope itself is declared nullable.
     */
    @POST("friend/friendScreenshotSwitchNotice")
    fun friendScreenshotSwitchNotice(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>?>

    @POST("friend/updFriendsDoNotDisturb")
    fun updateFriendsDoNotDisturb(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>?>

    /**
     * Payload is an IsNeedAuthBean, or null.
     */
    @POST("friend/requestAddFriend")
    fun requestAddFriend(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<IsNeedAuthBean?>>

    //搜索用户
    @POST("user/selectUser")
    fun selectUser(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<List<SearchUserBean>>>

    //拉黑
    @POST("friend/addBlacklist")
    fun addBlacklist(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any>>

    //获取黑名单列表
    @POST("friend/getBlackList")
    fun getBlackList(): o11<BaseNetBean<List<FriendInfo>?>>

    //解除黑名单
    @POST("friend/removeBlackList")
    fun removeBlackList(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>>

    /**
     * Result type is a non-null envelope with a non-null Any payload.
     */
    @POST("friend/friendScreenshotSwitch")
    fun friendScreenshotSwitch(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any>>

    @POST("friend/userGroupMessage")
    fun userGroupMessage(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<Any?>?>

    /**
     * Payload may be a null FriendInfo.
     */
    @POST("friend/queryUserInfo")
    fun queryUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): o11<BaseNetBean<FriendInfo?>>
}
