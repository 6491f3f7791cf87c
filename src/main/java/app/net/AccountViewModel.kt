/*
 * Sends two account requests, each on the shared schedulers with a NetCallback bound to the view.
 * sendVerifyCode asks for a code for the cached user's phone and reports success through
 * resultLiveData. cancelAccount submits the given validation number and shows a toast on success.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache

class AccountViewModel: BaseViewModel() {

    val resultLiveData = MutableLiveData<Boolean>()

    fun cancelAccount(
        validateNum: String
    ) {
        // Because of the safe calls, if verifyPayCode returns null, nothing subscribes and no
        // request is sent.
        HttpClient.verifyPayCode(view.activity, validateNum)
            ?.compose(applyObservableSchedulers())
            ?.subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(netBean: BaseNetBean<Any>) {
                   ToastUtil.show("注销成功")
                }
            })
    }

    fun sendVerifyCode() {
        view.showLoading()
        val map = mapOf(
            "mobile" to (UserCache.instance.user.phoneNo ?: ""),
            "type" to "5"
        )
        Net.instance.create(ApiService::class.java)
            .getValidateNum(map)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(netBean: BaseNetBean<Any>) {
                    view.hideLoading()
                    resultLiveData.value = true
                }
            })
    }
}
