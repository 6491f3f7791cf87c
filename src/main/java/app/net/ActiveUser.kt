/*
 * Holds the logged-in user's profile and session data, filled from JSON whose keys the
 * SerializedName annotations give. Only id, xmgNo and accessToken must be passed in. Every other
 * field has a default, and the accessors below return id or accessToken under several names.
 */
package app.net

import com.google.gson.annotations.SerializedName
import com.umbrella.im.xxcore.bean.ActiveWallet

/** The logged-in user, under the name the account code gives it. */
typealias UserInfo = ActiveUser

/**
 * 用户信息
 */
data class ActiveUser(
    @SerializedName("userId")
    val id: String,
    @SerializedName("xmgNo")
    val xmgNo: String,
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("expires_in")
    var expires_in: Int? = null,
    @SerializedName("friendPromise")
    var friendPromise: Int? = null,
    @SerializedName("groupPromise")
    var groupPromise: Int? = null,
    @SerializedName("headUrl")
    var headUrl: String? = null,
    @SerializedName("isAuth")
    var isAuth: Int? = null,
    @SerializedName("isDel")
    var isDel: Int? = null,
    @SerializedName("isOnline")
    var isOnline: Int? = null,
    @SerializedName("jpushId")
    var jpushId: Any? = null,
    @SerializedName("loginTime")
    var loginTime: String? = null,
    @SerializedName("needAuth")
    var needAuth: Int? = null,
    @SerializedName("nickName")
    var nickName: String = "",
    @SerializedName("osType")
    var osType: Int? = null,
    @SerializedName("isSetLoginPwd")
    var isSetLoginPwd: Int? = 0,
    @SerializedName("phoneNo")
    var phoneNo: String? = null,
    @SerializedName("principal")
    var principal: Any? = null,
    @SerializedName("refreshToken")
    var refreshToken: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("userRole")
    var userRole: Int? = null,
    @SerializedName("wxOpenId")
    var wxOpenId: String? = null,
    @SerializedName("createTime")
    var createTime: String? = null,
    @SerializedName("updateTime")
    var updateTime: String? = null,
    @SerializedName("clientId")
    var clientId: String? = null,
    @SerializedName("clientSecret")
    var clientSecret: String? = null,
    @SerializedName("sex")
    var sex: Int = 2,
    @SerializedName("signature")
    var signature: String? = null, //签名
    @SerializedName("searchDisplay")
    var searchDisplay: Int? = null, //是否允许被搜索
    @SerializedName("upayUser")
    var upayUser: String? = null,
    @SerializedName("globalReminder")
    var globalReminder: Int? = null, // 全局免提醒
    @SerializedName("activeWallets")
    var activeWallets: List<ActiveWallet>? = null, //绑定的钱包
    @SerializedName("alipayCodeStatus")
    var alipayCodeStatus: Boolean? = false, //是否已配置支付宝二维码
) {
    // Calls the primary constructor with empty strings for the three required fields, so every
    // other field keeps its default, such as sex 2 and nickName empty.
    constructor() : this("", "", "")

    // The getter is exposed to Java as isFlagged(). Because the field sits outside the primary
    // constructor, equals, hashCode, toString and copy ignore it, and a copy starts at false.
    @get:JvmName("isFlagged")
    var flagged: Boolean = false

    // True for any value other than exactly 1. For example, null and 0 both give true, and only 1
    // gives false.
    val isReminderOff: Boolean
        get() = (globalReminder == null || globalReminder != 1)

    // Returns id, which the constructor types as non-null, so this never yields null despite its
    // nullable return type.
    fun getUserId(): String? = id

    /** The account's id: the user's id. */
    fun getAccountId(): String? = id

    // Returns an empty string after the no-argument constructor.
    fun getToken(): String? = accessToken

    // Same value as id, kept with a non-null type.
    val userIdString: String
        get() = id

    // Same value as getToken(), read as a property.
    val accessTokenValue: String?
        get() = accessToken
}
