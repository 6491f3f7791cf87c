/*
 * Runs three network calls for a login flow and reports their results through LiveData: sending a
 * verification code, loading face-auth info, and submitting a face check. Each call shows the
 * loading view, applies the shared schedulers and subscribes with a NetObserver bound to the view.
 * On success it hides loading and posts a value.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class LoginViewModel2 : BaseViewModel() {
    /**
     * sendCode sets this to true on success and false on error.
     */
    val codeSent = MutableLiveData<Boolean>()
    val userInfo = MutableLiveData<FaceAuth>()

    val verified = MutableLiveData<Boolean>()


    fun verifyFace(phone: String, faceImageUrl: String) {
        view.showLoading()
        WalletApi2.submitFaceVerify(phone, faceImageUrl)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    // Only success is overridden, so this class only ever sets verified to true.
                    verified.value = true
                }
            })
    }

    fun loadUserInfo() {
        view.showLoading()

        Net.instance.create(FaceApi::class.java).byUserId
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<FaceAuth>>(view) {
                override fun onSuccess(t: BaseNetBean<FaceAuth>) {
                    view.hideLoading()
                    userInfo.value = t.body
                }
            })

    }

    fun sendCode(phoneNum: String) {

        val map = HashMap<String, Any>()
        map["mobile"] = phoneNum
        map["type"] = 6
        view.showLoading()

        Net.instance.create(ApiService::class.java).getVerificationCode(map)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    codeSent.value = true
                    view.hideLoading()
                }

                // Unlike the other two calls, sendCode also handles failure. The default error
                // handling runs first, then codeSent becomes false, so observers can tell a sent
                // code from a failed request.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    codeSent.value = false
                    view.hideLoading()
                }
            })
    }
}
