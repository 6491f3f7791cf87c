/*
 * Declares the Retrofit endpoints for account, login, version, config, mall and wallet requests.
 * Each returns an RxJava Observable of a BaseNetBean that wraps the typed payload. Request
 * parameters travel as a map, which the client's converter writes into the POST body. Methods that
 * take isAddToken send it as a header whose Kotlin default is "false", and the rest send no such
 * header.
 */
package app.net

import com.umbrella.im.xianxin.bean.Attestation
import com.umbrella.im.xianxin.bean.Config
import com.umbrella.im.xianxin.bean.MallTokenBean
import com.umbrella.im.xianxin.bean.Ready
import com.umbrella.im.xianxin.bean.RegisterSuccess
import com.umbrella.im.xianxin.bean.VersionBean
import com.umbrella.im.xianxin.bean.WalletBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Stops Kotlin from writing wildcard types such as Map<String, ? extends Object> into the Java
 * signatures that Retrofit reads by reflection, so each parameter and return type reaches Retrofit
 * exactly as declared.
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * Sends a POST with no body and expects a list of WalletBean as its data.
     */
    @POST("user/checkCanceCond")
    fun checkCancelCondition(): Observable<BaseNetBean<List<WalletBean>>>

    @POST("user/unbindWxopenId")
    fun unbindWxOpenId(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("newPay/getNewPayUserWallet")
    fun getUserWallet(): Observable<BaseNetBean<Attestation>>

    @POST("user/updateUserName")
    fun updateUserName(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/updateUserUrl")
    fun updateUserUrl(@Body parms: Map<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * The only DELETE here; it sends no body and its payload is typed Any.
     */
    @DELETE("home/logout")
    fun logout(): Observable<BaseNetBean<Any>>

    @POST("user/firstSetPwd")
    fun firstSetPassword(@Body parms: Map<String, String>): Observable<BaseNetBean<Any>>

    @POST("user/updUserSex")
    fun updateUserSex(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/bindOpenid")
    fun bindOpenId(@Body parms: Map<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * isAddToken is a default argument, so Kotlin fills in "false" at the call site before
     * Retrofit's proxy sees the call; passing another string overrides it for that request only.
     */
    @POST("user/checkValidate")
    fun checkValidate(@Body parms: Map<String, Any>, @Header("isAddToken") isAdd: String = "false"): Observable<BaseNetBean<Any>>

    @POST("version/queryVersionList")
    fun queryVersionList(@Header("isAddToken") isAdd: String = "false"): Observable<BaseNetBean<List<VersionBean>>>

    @POST("user/updGlobalReminder")
    fun updateGlobalReminder(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/addUserFeedback")
    fun addUserFeedback(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/addUserReport")
    fun addUserReport(@Body parms: Map<String, Any?>): Observable<BaseNetBean<Any?>>

    @POST("version/getVersionDetail")
    fun getVersionDetail(@Body parms: Map<String, Any?>, @Header("isAddToken") isAdd: String = "false"): Observable<BaseNetBean<String>>

    /**
     * The map values are String?, so callers may put null entries in the body; login and loginWX
     * both decode the data as ActiveUser.
     */
    @POST("login")
    fun login(@Body parms: Map<String, String?>, @Header("isAddToken") isAdd: String = "false"): Observable<BaseNetBean<ActiveUser>>

    @POST("wxLogin")
    fun loginWX(@Body parms: Map<String, String>, @Header("isAddToken") isAdd: String = "false"): Observable<BaseNetBean<ActiveUser>>

    @POST("user/updUserNeedAuth")
    fun updateUserNeedAuth(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("config/getConfig")
    fun getConfig(@Body parms: Map<String, Any>): Observable<BaseNetBean<Config>>

    @POST("ready")
    fun ready(@Body parms: Map<String, Any?>): Observable<BaseNetBean<Ready>>

    @POST("user/cancellation")
    fun cancelAccount(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("version/getVersionUpdInfo")
    fun getVersionUpdInfo(@Header("isAddToken") isAdd: String = "false"): Observable<BaseNetBean<VersionBean>>

    @POST("user/getVerificationCode")
    fun getVerificationCode(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/register")
    fun register(
        @Body parms: Map<String, Any?>,
        @Header("isAddToken") isAdd: String = "false"
    ): Observable<BaseNetBean<RegisterSuccess>>

    /**
     * Like getUserWallet, this sends a body-less POST and carries no isAddToken header.
     */
    @POST("mall/getToken")
    fun getMallToken(): Observable<BaseNetBean<MallTokenBean>>

    @POST("user/getValidateNum")
    fun getValidateNum(
        @Body parms: Map<String, Any>,
        @Header("isAddToken") isAdd: String = "false"
    ): Observable<BaseNetBean<Any>>

    /**
     * Unlike the update calls, the data here is a typed Boolean result rather than Any.
     */
    @POST("face/userRealName")
    fun checkRealName(@Body parms: Map<String, String>): Observable<BaseNetBean<Boolean>>

    @POST("user/updUserSignature")
    fun updateUserSignature(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/modifyUserPwd")
    fun modifyUserPassword(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/updSearchDisplay")
    fun updateSearchDisplay(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("user/bindWxUser")
    fun bindWxUser(@Body parms: Map<String, Any?>): Observable<BaseNetBean<RegisterSuccess>>

    @POST("user/changePhoneNo")
    fun changePhoneNumber(@Body parms: Map<String, Any>): Observable<BaseNetBean<Any>>
}
