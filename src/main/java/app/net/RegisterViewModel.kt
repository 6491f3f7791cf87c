/*
 * Drives the registration screens: it sends and checks SMS codes, sets a first password, and
 * registers accounts, reporting simple outcomes through Boolean LiveData fields. Both registration
 * paths chain a register call into a login call with flatMap, then open MainActivity as a fresh
 * task on success. The nested Function and Consumer classes are the steps of these Rx chains. In
 * this file Single is an import alias of io.reactivex.Observable, so every chain is an Observable.
 */
package app.net

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.RegisterSuccess
import com.umbrella.im.xianxin.main.MainActivity
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache
import com.umbrella.im.xxcore.util.encodePassword
import com.umbrella.im.xxcore.util.isRemoteUrl
import io.reactivex.Observable as Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class RegisterViewModel: BaseViewModel() {
    /**
     * Each SMS request posts one value: true on success, false on error; validateResult and
     * passwordResult follow the same pattern for their own requests.
     */
    val sendCodeResult = MutableLiveData<Boolean>()
    val validateResult = MutableLiveData<Boolean>()
    val passwordResult = MutableLiveData<Boolean>()

    /**
     * wxOpenId may be null and is then stored as a null map value. The bind response body is not
     * read; LoginAfterRegister logs in by openId only, and an error in either request skips
     * onSuccess and is left to NetObserver.
     */
    fun register(headUrl: String, name: String, phoneNo: String, validateNum: String, wxOpenId: String?) {
        Net.getInstance().create(ApiService::class.java).bindWxUser(
            hashMapOf(
                "headUrl" to headUrl,
                "name" to name,
                "phoneNo" to phoneNo,
                "validateNum" to validateNum,
                "wxOpenId" to wxOpenId
            )
        ).flatMap(LoginAfterRegister(wxOpenId)).compose(applyObservableSchedulers()).subscribe(object : NetObserver<BaseNetBean<UserInfo>>(view){
            override fun onSuccess(t: BaseNetBean<UserInfo>) {
                view.hideLoading()

                val intent = Intent(activity, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return
                // to the registration screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
        })
    }

    fun setPassword(password: String) {
        view.showLoading()
        // The password is encoded before sending. doOnNext updates the cached user only when a
        // response is emitted, so the cache changes before onSuccess runs and never on error.
        Net.getInstance().create(ApiService::class.java)
            .firstSetPassword(mapOf("password" to encodePassword(password)))
            .doOnNext(MarkUserLoggedIn)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    passwordResult.value = true
                    ToastUtil.show("设置成功")
                    view.hideLoading()
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first so the base error handling still happens before
                    // false is posted.
                    super.onError(e)
                    passwordResult.value = false
                    view.hideLoading()
                }
            })
    }

    fun verifyCode(phoneNum: String, validateNum: String) {
        view.showLoading()
        // The type value 1 matches the one sendSmsCode uses, so the code is checked against the
        // same kind of request that sent it.
        Net.getInstance().create(ApiService::class.java).checkValidate(
            hashMapOf(
                "mobile" to phoneNum,
                "type" to 1,
                "validateNum" to validateNum
            )
        ).compose(applyObservableSchedulers()).subscribe(object : NetCallback<BaseNetBean<Any>>(view){
            override fun onSuccess(t: BaseNetBean<Any>) {
                validateResult.value = true
                view.hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                validateResult.value = false
                view.hideLoading()
            }
        })
    }

    fun sendSmsCode(phoneNum: String) {
        view.showLoading()
        Net.getInstance().create(ApiService::class.java)
            .getValidateNum(hashMapOf("mobile" to phoneNum, "type" to 1))
            .compose(applyObservableSchedulers())
            .subscribe(
            object : NetCallback<BaseNetBean<Any>>(view){
                override fun onSuccess(t: BaseNetBean<Any>) {
                    sendCodeResult.value = true
                    view.hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    sendCodeResult.value = false
                    view.hideLoading()
                }
            }
        )
    }

    /**
     * Discards the bind result and logs in with null phone and password, passing only wxOpenId and
     * false.
     */
    class LoginAfterRegister(private val wxOpenId: String?): Function<BaseNetBean<RegisterSuccess>, Single<BaseNetBean<UserInfo>>> {
        override fun apply(it: BaseNetBean<RegisterSuccess>): Single<BaseNetBean<UserInfo>> {
            return HttpClient.login(null, null, wxOpenId, false)
        }
    }

    /**
     * Reads the cached user, sets isSetLoginPwd to 1 and saves it back, so later reads of the
     * cache see that a password exists.
     */
    object MarkUserLoggedIn : Consumer<BaseNetBean<Any>> {
        override fun accept(bean: BaseNetBean<Any>) {
            val user = UserCache.instance.user
            user.isSetLoginPwd = 1
            UserCache.instance.saveUser(user)
        }
    }

    /**
     * Uploads the local file under the "header/" prefix and returns what uploadFile returns; the
     * call is blocking and runs on whichever thread executes the map.
     */
    object HeadImageUploader : Function<String, String> {
        override fun apply(it: String): String {
            return XOSSClient.instance.uploadFile("header/", it)
        }
    }

    /**
     * Registers with the uploaded head URL as headUrl; a null password stays null rather than
     * being encoded.
     */
    class RegisterWithUploadedHead(
        private val name: String,
        private val password: String?,
        private val phoneNo: String,
        private val validateNum: String
    ) : Function<String, Single<BaseNetBean<RegisterSuccess>>> {
        override fun apply(it: String): Single<BaseNetBean<RegisterSuccess>> {
            return Net.getInstance().create(ApiService::class.java).register(
                hashMapOf(
                    "headUrl" to it,
                    "name" to name,
                    "password" to password?.let { pwd -> encodePassword(pwd) },
                    "phoneNo" to phoneNo,
                    "validateNum" to validateNum
                )
            )
        }
    }

    /**
     * Logs in with the phone number, the encoded password (or null) and wxOpenId; the register
     * response body is ignored.
     */
    class LoginWithPassword(
        private val phoneNo: String,
        private val password: String?,
        private val wxOpenId: String?
    ) : Function<BaseNetBean<RegisterSuccess>, Single<BaseNetBean<UserInfo>>> {
        override fun apply(it: BaseNetBean<RegisterSuccess>): Single<BaseNetBean<UserInfo>> {
            return HttpClient.login(phoneNo, password?.let { pwd -> encodePassword(pwd) }, wxOpenId, false)
        }
    }

    /**
     * Picks one of three register requests. An empty or null wxOpenId counts as no third-party
     * account: a remote headUrl is sent as is, while a local path is uploaded first. A non-empty
     * wxOpenId sends headUrl unchanged, with no upload, and adds wxOpenId to the map.
     */
    fun registerWithAvatar(
        headUrl: String,
        name: String,
        password: String?,
        phoneNo: String,
        validateNum: String,
        wxOpenId: String?
    ) {
        view.showLoading()

        // Declared as val without a value, so every branch below must assign it exactly once.
        val registerRequest: Single<BaseNetBean<RegisterSuccess>>

        if (wxOpenId.isNullOrEmpty()) {
            // If the head url is local file url, upload it to server first
            if (headUrl.isRemoteUrl()) {
                registerRequest = Net.getInstance().create(ApiService::class.java).register(
                    hashMapOf(
                        "headUrl" to headUrl,
                        "name" to name,
                        "password" to password?.let { encodePassword(it) },
                        "phoneNo" to phoneNo,
                        "validateNum" to validateNum
                    )
                )
            } else {
                // Nothing is uploaded here; the upload and register run only when the chain below
                // is subscribed.
                registerRequest = uploadImg(headUrl).flatMap(
                    RegisterWithUploadedHead(name, password, phoneNo, validateNum)
                )
            }
        } else {
            // Register the third-party account
            registerRequest = Net.getInstance().create(ApiService::class.java).register(
                hashMapOf(
                    "headUrl" to headUrl,
                    "name" to name,
                    "password" to password?.let { encodePassword(it) },
                    "phoneNo" to phoneNo,
                    "validateNum" to validateNum,
                    "wxOpenId" to wxOpenId
                )
            )
        }

        // Every branch ends in the same phone-and-password login, so a successful registration
        // always leads to MainActivity.
        registerRequest.flatMap(LoginWithPassword(phoneNo, password, wxOpenId)).compose(applyObservableSchedulers()).subscribe(object : NetObserver<BaseNetBean<UserInfo>>(view){
            override fun onSuccess(t: BaseNetBean<UserInfo>) {
                view.hideLoading()

                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
        })
    }

    /**
     * just followed by map defers uploadFile until subscription, and an exception it throws
     * reaches the subscriber as onError.
     */
    fun uploadImg(localPath: String): Single<String> {
        return Single.just(localPath).map(HeadImageUploader)
    }

}
