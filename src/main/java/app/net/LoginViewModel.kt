/*
 * Runs the login request and turns its outcome into screen actions. The username is saved through
 * doOnNext before the observer sees the response. A check login (isCheck) neither saves the
 * username nor opens MainActivity, and it shows one fixed error message.
 */
package app.net

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.main.MainActivity
import com.umbrella.im.xxcore.bean.BaseNetBean

/**
 * 登录ViewModel
 */
class LoginViewModel : BaseViewModel() {

    /**
     * Only ever set to true, when the server answers with the verification error code below.
     */
    val verifyRequired = MutableLiveData<Boolean>()

    /**
     * 执行登录
     */
    fun login(account: String?, password: String?, smsCode: String?, isCheck: Boolean) {
        view.showLoading("登录中...")
        // The saver is given isCheck as its silent flag, so check logins never overwrite the
        // stored username.
        HttpClient.login(account, password, smsCode, isCheck)
            .doOnNext(LoginUsernameSaver(isCheck))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<UserInfo>>(view) {
                override fun onSuccess(t: BaseNetBean<UserInfo>) {
                    view.hideLoading()
                    if (!isCheck) {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                    }
                    // The login screen is finished on every success, including check logins that
                    // open nothing new.
                    activity.finish()
                }

                override fun onError(e: Throwable) {
                    view.hideLoading()
                    AudioLogger.debug("XMTest", "e=${e.message}")
                    if (isCheck) {
                        view.showError("登录失败,请重新添加账号")
                        return
                    }
                    val bean = parseErrorWithView(e, view, !isCheck)
                    if (bean != null) {
                        // Error code 10010012 is reported through verifyRequired instead of a
                        // message. Any other code shows errMsg, or an empty string when it is
                        // null.
                        if (bean.errorCode == 10010012L && !isCheck) {
                            verifyRequired.value = true
                        } else {
                            view.showError(bean.errMsg ?: "")
                        }
                    }
                }
            })
    }
}
