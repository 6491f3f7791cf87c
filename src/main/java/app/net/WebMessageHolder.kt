/*
 * Shows an HTML chat message inside a WebView and lets that page drive the app. The init block
 * configures the view once per holder: it turns JavaScript on, hides the scroll bars, sends every
 * link navigation to a client that opens an activity, and registers the holder itself as the
 * script object "android". bindContent loads the message's HTML, and script calls to the annotated
 * methods open the matching screens.
 */
package app.net

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.im_core.message.GroupTransWebMessage
import com.umbrella.im.im_core.message.HelpWebMessage
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.chat.ChatActivity
import com.umbrella.im.xianxin.friend.NewFriendActivity
import com.umbrella.im.xianxin.group.GroupTransActivity
import com.umbrella.im.xianxin.register.RegisterAgreementActivity
import com.umbrella.im.xianxin.version.VersionActivity

class WebMessageHolder(context: Context, itemView: View, listener: MessageClickListener) :
    MessageViewHolder(itemView, listener, false) {

    /**
     * Gson needs a TypeToken subclass to keep the HashMap<String, String> type argument, which
     * erasure would otherwise drop at runtime.
     */
    companion object {
        private class StringMapTypeToken :
            TypeToken<HashMap<String, String>>()
    }

    init {
        // 设置Web视图
        val webView = itemView.findViewById<WebView>(R.id.webView)
        val settings: WebSettings = webView.settings
        // The page's script cannot run without this, so the interface registered below is
        // reachable only while it is on.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true // 将图片调整到适合控件大小
        settings.setSupportMultipleWindows(true) // 多窗口
        val webView1 = itemView.findViewById<WebView>(R.id.webView)
        webView1.isHorizontalScrollBarEnabled = false // 不显示滚动条
        val webView2 = itemView.findViewById<WebView>(R.id.webView)
        webView2.isVerticalScrollBarEnabled = false
        val webView3 = itemView.findViewById<WebView>(R.id.webView)
        webView3.webViewClient = UrlInterceptClient(context)
        // The page can call only methods annotated with @JavascriptInterface, and the bridge calls
        // them on a WebView background thread, not the main thread.
        itemView.findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    override fun bindContent(position: Int, message: Message) {
        if (message is HelpWebMessage) {
            // With a null base URL the page gets about:blank as its base, and null content loads
            // an empty page instead of failing.
            itemView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                null,
                message.content ?: "",
                "text/html",
                "utf-8",
                null
            )
        } else if (message is GroupTransWebMessage) {
            itemView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                null,
                message.content ?: "",
                "text/html",
                "utf-8",
                null
            )
        }
    }

    // 添加好友详情
    @JavascriptInterface
    fun addFriendDetail(msg: String?) {
        // The msg argument is ignored here and in groupAskIn, and both open the same
        // NewFriendActivity.
        itemView.context.startActivity(Intent(itemView.context, NewFriendActivity::class.java))
    }

    // 加群申请
    @JavascriptInterface
    fun groupAskIn(msg: String?) {
        itemView.context.startActivity(Intent(itemView.context, NewFriendActivity::class.java))
    }

    // 邀请入群
    @JavascriptInterface
    fun inviteJoinGroup(msg: String?) {
        // Example: msg {"groupId":"42"} opens ChatActivity with targetId "42" and targetType
        // GROUP. Malformed or null JSON throws inside the try, and the call ends without opening
        // anything.
        try {
            val gson = Gson()
            val paramMap = gson.fromJson<Map<String, String>>(
                msg,
                StringMapTypeToken().type
            )
            val bundle = Bundle()
            bundle.putString("targetId", paramMap["groupId"].toString())
            bundle.putSerializable("targetType", MsgTargetTypeEnum.GROUP)
            itemView.context.startActivity(
                Intent(itemView.context, ChatActivity::class.java).putExtras(
                    bundle
                )
            )
        } catch (e: Exception) {
        }
    }

    // 显示升级列表
    @JavascriptInterface
    fun showVersionList(msg: String?) {
        itemView.context.startActivity(Intent(itemView.context, VersionActivity::class.java))
    }

    // 显示转增列表
    @JavascriptInterface
    fun transferGroupDetail(msg: String?) {
        Log.d("transferGroupDetail", msg ?: "")
        itemView.context.startActivity(Intent(itemView.context, GroupTransActivity::class.java))
    }

    /**
     * Left empty, so this holder changes no background when asked.
     */
    override fun setBubbleBackground(notify: Boolean) {
    }

    // 定义一个WebViewClient
    class UrlInterceptClient(private val context: Context) : WebViewClient() {
        // 使webView加载的所有url都会被这个函数拦截
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every URL the page navigates to is handed to RegisterAgreementActivity under WebUrl
            // with type -99. Returning true stops the WebView from loading the URL itself.
            val intent = Intent(context, RegisterAgreementActivity::class.java)
            intent.putExtra("WebUrl", url)
            intent.putExtra("type", -99)
            context.startActivity(intent)
            return true
        }
    }
}
