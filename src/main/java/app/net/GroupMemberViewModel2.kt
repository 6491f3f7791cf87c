/*
 * Pages through a group's member records and opens one member's detail screen. refresh and
 * loadMore set currentPage and then call loadMembers. loadMembers sends the page, groupId, page
 * size and current user id, publishes the response to memberLiveData and takes the server's page
 * number. groupId must be set before either call. openMemberDetail looks up one member and chooses
 * which extras FriendDetailActivity receives.
 */
package app.net

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xianxin.bean.GroupMemberRecordBean
import com.umbrella.im.xianxin.friend.FriendDetailActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache

class GroupMemberViewModel2: BaseViewModel(){
    val memberLiveData = MutableLiveData<GroupMemberRecordBean>()

    /**
     * One-based page to request. loadMore raises it before sending, a failure lowers it again, and
     * a success replaces it with the server's current value.
     */
    var currentPage = 1
    val pageSize = 10

    var groupId = ""
    private fun loadMembers(showDialog: Boolean) {
        if (showDialog) {
            view.showLoading()
        }
        val userId = UserCache.instance.user.userIdString
        Net.instance.create(GroupApi::class.java)
            .groupMemberRecordListPage(
                mapOf(
                    "current" to currentPage,
                    "groupId" to groupId,
                    "size" to pageSize,
                    "userId" to userId
                )
            )
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<GroupMemberRecordBean>>(view) {
                override fun onSuccess(bean: BaseNetBean<GroupMemberRecordBean>) {

                    view.hideLoading()
                    val reqDate = bean.body

                    // A null body leaves both the page and memberLiveData unchanged.
                    reqDate?.run {
                        currentPage = reqDate.current
                        memberLiveData.value = reqDate
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Example: loadMore moves page 2 to 3 and the request fails, so currentPage
                    // returns to 2 and the next loadMore asks for page 3 again. A failed first
                    // page stays at 1.
                    if (currentPage > 1) {
                        currentPage--
                    }
                }
            })
    }

    fun refresh(showDialog: Boolean) {
        currentPage = 1
        loadMembers(showDialog)
    }
    fun loadMore(): Boolean {
        currentPage++
        loadMembers(false)
        // Returns false at once; the loaded page arrives later through memberLiveData.
        return false
    }

    /**
     * @param userId 要跳转的用户id
     * @param groupId 群id
     */
    fun openMemberDetail(userId: String, groupId: String) {
        view.showLoading()
        ChatApi.getGroupMember(groupId, userId)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<GroupMember>>() {
                override fun onSuccess(bean: BaseNetBean<GroupMember>) {
                    view.hideLoading()
                    val ret = bean.body
                    // Group extras are sent only for an undeleted, active member who is not the
                    // current user. A null body fails the isActive check and takes the plain
                    // branch.
                    if (ret?.del != 1 && ret?.isActive == true && userId != UserCache.instance.user.userIdString) {
                        activity2.startActivity(Intent(activity2, FriendDetailActivity::class.java).apply {
                            putExtra("targetId", groupId)
                            putExtra("targetType", MsgTargetTypeEnum.GROUP)
                            putExtra("userId", userId)
                        })
                    } else {
                        activity2.startActivity(Intent(activity2, FriendDetailActivity::class.java).apply {
                            putExtra("userId", userId)
                        })

                    }


                }

                // On failure the detail screen still opens, with only the user id.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    activity2.startActivity(Intent(activity2, FriendDetailActivity::class.java).apply {
                        putExtra("userId", userId)
                    })
                }
            })

    }

}
