/*
 * Drives the pay-password screens: each method sends one request, with passwords first hashed by
 * md532, runs it through applyObservableSchedulers and reports success by setting one of three
 * LiveData flags. The calls that show loading hide it again only in their own onSuccess, and
 * failures go to NetObserver's onError. checkPayPasswordSet and loadPayPasswordStatus show no
 * loading at all. Screens observe the flags rather than reading return values.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.PayPwdBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.md532

class PasswordViewModel : BaseViewModel() {
    /**
     * Set true once a code request succeeds and never set false here, so observers see only
     * success.
     */
    val smsCodeVerified = MutableLiveData<Boolean>()
    /**
     * changePassword, resetPassword and bindPayPassword all set this same flag, so an observer
     * cannot tell which of them succeeded.
     */
    val passwordChanged = MutableLiveData<Boolean>()
    /**
     * True only when the response body reports isSetPwd equal to 1; a null body or any other value
     * gives false.
     */
    val hasPayPassword = MutableLiveData<Boolean>()

    /**
     * Both the new and the old password are hashed with md532 before sending, while validateNum is
     * sent unchanged.
     */
    fun changePassword(password: String, validateNum: String, oldPwd: String) {
        view.showLoading()
        WalletApi2.changePayPassword(password.md532(), validateNum, oldPwd.md532())
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    passwordChanged.value = true
                }
            })
    }

    fun requestValidateCode(type: Int, mobile: String? = null) {
        view.showLoading()
        // A non-null, non-empty mobile picks getValidateNum with the number and type; otherwise
        // getVerificationCode is sent with the type alone.
        val observable = if (!mobile.isNullOrEmpty()) {
            Net.instance.create(ApiService::class.java)
                .getValidateNum(mapOf("mobile" to mobile, "type" to type))
        } else {
            Net.instance.create(ApiService::class.java).getVerificationCode(mapOf("type" to type))
        }
        observable
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    smsCodeVerified.value = true
                }
            })
    }

    fun resetPassword(password: String, validateNum: String) {
        view.showLoading()
        // Sends the hashed password and the code through verifyPayPassword, and reports success on
        // the shared passwordChanged flag.
        WalletApi2.verifyPayPassword(password.md532(), validateNum)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    passwordChanged.value = true
                }
            })
    }


    fun bindPayPassword(
        phoneNum: String,
        password: String,
        validateCode: String,
        type: String,
        s: String?,
    ) {
        view.showLoading()
        // Only the password is hashed; phoneNum, validateCode, type and s are passed to register
        // as given.
        HttpClient.register(phoneNum, password.md532(), validateCode, type, s)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    passwordChanged.value = true
                }
            })
    }

    fun checkPayPasswordSet(phoneNum: String) {
        Net.instance.create(WalletApi::class.java).checkPhonePaymentPassword(mutableMapOf("mobile" to phoneNum))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayPwdBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayPwdBean>) {
                    hasPayPassword.value = t.body?.isSetPwd == 1
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    fun loadPayPasswordStatus() {
        Net.instance.create(WalletApi::class.java).checkPaymentPassword()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayPwdBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayPwdBean>) {
                    hasPayPassword.value = t.body?.isSetPwd == 1
                }

                // After the default error handling, the hosting activity is closed, so a failed
                // status check ends the screen.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    activity.finish()
                }
            })
    }
}
