/*
 * Starts WeChat OAuth login and returns the result through RxBus. If WeChat is not installed,
 * login only passes a message to the callback. Otherwise it re-registers a WeChatLoginConsumer for
 * the context and sends an auth request with the userinfo scope. The consumer later hands the
 * WXUser from a "wxUser" event to the callback.
 */
package app.net

import android.content.Context
import com.shengns.xmgou.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umbrella.im.xianxin.bean.WXUser
import io.reactivex.functions.Consumer

object WeChatAuth {
    fun login(context: Context, callback: UserCallback) {
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        if (!wxapi.isWXAppInstalled) {
            val txt = context.getString(R.string.no_install_wx)
            callback.onMessage(txt)
            return
        }
        RxBus.getDefault().unregister(context)
        RxBus.getDefault().register(context, BusEvent::class.java, WeChatLoginConsumer(callback))

        // send oauth request
        val req: SendAuth.Req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "feiyan"
        wxapi.sendReq(req)
    }

    class WeChatLoginConsumer(val callback: UserCallback) : Consumer<BusEvent> {
        override fun accept(event: BusEvent) {
            // Events with other keys are ignored, and the cast requires a "wxUser" event to carry
            // a WXUser.
            when (event.key) {
                "wxUser" -> {
                    val user = event.any as WXUser
                    callback.onUser(user)
                }
            }
        }
    }
}
