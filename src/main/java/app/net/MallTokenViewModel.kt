/*
 * Fetches the mall token through HttpClient on the schedulers from applyObservableSchedulers and
 * posts the response body, which may be null, to tokenData; errors fall to NetObserver's default
 * handling.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.MallTokenBean
import com.umbrella.im.xxcore.bean.BaseNetBean

class MallTokenViewModel : BaseViewModel() {
    val tokenData = MutableLiveData<MallTokenBean?>()

    fun fetchToken() {
        HttpClient.getMallToken()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<MallTokenBean>>(view) {
                override fun onSuccess(t: BaseNetBean<MallTokenBean>) {
                    tokenData.value = t.body
                }
            })
    }
}
