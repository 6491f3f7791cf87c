/*
 * Looks up users by phone number through the friend API and publishes the response body to
 * searchResults, showing a loading indicator while the request runs.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.SearchUserBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

/**
 * 通过手机号搜索用户
 */
class SearchUserViewModel: BaseViewModel() {
    val searchResults = MutableLiveData<List<SearchUserBean>>()

    fun searchUserByPhone(phoneNo: String) {
        view.showLoading()
        Net.instance.create(FriendApi::class.java)
                .selectUser(mapOf("phoneNo" to phoneNo))
                .compose(applyObservableSchedulers())
                .subscribe(object : NetObserver<BaseNetBean<List<SearchUserBean>>>(view) {
                    override fun onSuccess(t: BaseNetBean<List<SearchUserBean>>) {
                        // Setting value directly requires the main thread. The observable is
                        // composed with applyObservableSchedulers before subscribing.
                        searchResults.value = t.body
                        view.hideLoading()
                    }

                })
    }
}
