/*
 * Fetches the first friend over the network while a loading view shows. On success it hides the
 * view and publishes the body, which may be null, to friendInfo for observers.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xxcore.bean.BaseNetBean

class FriendInfoViewModel:BaseViewModel() {

    val friendInfo = MutableLiveData<FriendInfo>()

    fun loadFriendInfo() {
        view.showLoading()
        FriendNet.fetchFirstFriend()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<FriendInfo?>>(view) {
                override fun onSuccess(t: BaseNetBean<FriendInfo?>) {
                    view.hideLoading()
                    friendInfo.value = t.body
                }
            })
    }
}
