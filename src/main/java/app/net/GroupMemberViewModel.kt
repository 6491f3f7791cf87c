/*
 * Fetches a group's members through GroupApi. It shows the view's loading state while the request
 * runs, and on success it hides that state and publishes the response body to groupMembers.
 */
package app.net

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class GroupMemberViewModel : BaseViewModel() {

    val groupMembers = MutableLiveData<List<GroupMember>>()

    /**
     * The subscription's Disposable is not kept, so CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    fun loadGroupMembers(groupId: String) {

        view.showLoading()

        Net.instance
                .create(GroupApi::class.java)
                .getGroupMembers(mapOf("groupId" to groupId))
                .compose(applyObservableSchedulers())
                .subscribe(object : NetObserver<BaseNetBean<List<GroupMember>>>(view) {
                    override fun onSuccess(t: BaseNetBean<List<GroupMember>>) {
                        view.hideLoading()
                        groupMembers.value = t.body
                    }
                })


    }
}
