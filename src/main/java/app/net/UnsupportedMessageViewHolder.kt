/*
 * View holder for unsupported message types: it shows a fixed notice in R.id.textView whatever the
 * message holds, and leaves the bubble background unchanged.
 */
package app.net

import android.view.View
import android.widget.TextView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.xianxin.R

internal class UnsupportedMessageViewHolder(itemView: View,
                                            listener: MessageClickListener
) :
    MessageViewHolder(itemView, listener, false) {
    override fun bindContent(type: Int, messageInfo: Message) {
        val view = itemView.findViewById<TextView>(R.id.textView)
        view.text = "不支持的消息类型，请下载最新版本"
    }

    override fun setBubbleBackground(isFromMe: Boolean) {

    }
}
