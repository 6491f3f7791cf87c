/*
 * Joins a group using an invite code: after checking the inputs and the cached user id, it sends
 * an inviteMember request and, on success, replaces the current screen with that group's chat.
 */
package app.net

import android.content.Intent
import android.os.Bundle
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.chat.ChatActivity
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache

/**
 * 加入群聊
 */
class JoinGroupPresenter : BaseViewModel()
{
	fun joinGroup(groupId: String?, code: String?){
		// Null or empty values stop here with a toast, before any request or loading indicator.
		if (groupId.isNullOrEmpty() || code.isNullOrEmpty())
		{
			ToastUtil.show("二维码已失效")
			return
		}

		val countryCode = UserCache.instance.user.getUserId()
		if (countryCode == null || countryCode.isEmpty())
		{
			ToastUtil.show("登录信息已失效，请重新登录")
			return
		}

		view.showLoading()
		//弹框 -》请求加入群聊 -》 打开指定群聊聊天窗口
		ChatApi.ConversationApi
				.inviteMember(groupId,countryCode,"2",code)
				.compose(applyObservableSchedulers())
				.subscribe(object : NetObserver<BaseNetBean<Any>>(view){
					override fun onSuccess(t:BaseNetBean<Any>)
					{
						view.hideLoading()
						val bundel = Bundle()
						// groupId plus the GROUP target type tell ChatActivity which conversation
						// to open.
						bundel.putString("targetId",groupId)
						bundel.putSerializable("targetType",MsgTargetTypeEnum.GROUP)
						view.activity().startActivity(Intent(view.activity(),ChatActivity::class.java).putExtras(bundel))
						view.activity().finish()
					}
				})
	}
}
