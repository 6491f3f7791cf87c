/*
 * Requests the count summary from MallApi.getCount on the shared schedulers and publishes the
 * response body to meInfoCount; on failure only NetObserver's own handling runs, and the LiveData
 * keeps its old value.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.MeInfoCount
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class MeInfoViewModel : BaseViewModel(){
    val meInfoCount = MutableLiveData<MeInfoCount>()

    fun loadMeInfoCount() {
        Net.instance.create(MallApi::class.java).getCount()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<MeInfoCount>>(view) {
                override fun onSuccess(t: BaseNetBean<MeInfoCount>) {
                    meInfoCount.value = t.body
                }
            })
    }
}
