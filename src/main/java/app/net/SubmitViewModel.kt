/*
 * Sends a name and ID-card number for real-name verification while a loading view is shown, then
 * publishes the outcome to submitResult. On success the response body is posted. On any error
 * false is posted. The loading view is hidden on both paths.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class SubmitViewModel : BaseViewModel() {

    val submitResult = MutableLiveData<Boolean>()

    /**
     * 实名认证
     * @param name 姓名
     * @param idcard 身份证号
     */
    fun submitRealName(name: String, idcard: String) {
        view.showLoading("提交中...")
        // realName and idCard are the request parameter keys.
        val param = HashMap<String, String>().apply {
            this["realName"] = name
            this["idCard"] = idcard
        }
        Net.instance.create(ApiService::class.java).checkRealName(param)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Boolean>>() {
                override fun onSuccess(t: BaseNetBean<Boolean>) {
                    view.hideLoading()
                    submitResult.value = t.body
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    submitResult.value = false
                }
            })
    }
}
