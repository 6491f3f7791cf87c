/*
 * Binds a help-web message into a left-aligned chat row. It styles the bubble and text for that
 * side and puts the message content in the row's textView.
 */
package app.net

import android.view.View
import android.widget.TextView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.im_core.message.HelpWebMessage
import com.umbrella.im.xianxin.R

class HelpWebViewHolder(itemView: View, listener: MessageClickListener) :
    MessageViewHolder(itemView, listener, rightAligned = false) {
    override fun bindContent(
        position: Int,
        message: Message
    ) {
        // This cast throws ClassCastException for any other message type, so only HelpWebMessage
        // rows may be routed to this holder.
        val linkMessage = message as HelpWebMessage
        // 设置气泡背景
        setBubbleBackground(isRightAligned())

        // 设置文本颜色
        setTextColors(isRightAligned(), itemView.findViewById<TextView>(R.id.textView))

        // 显示消息内容
        val textView: TextView = itemView.findViewById(R.id.textView)
        // Visibility is set on every bind, so the text shows whatever state the view was left in.
        textView.visibility = View.VISIBLE
        textView.text = linkMessage.getContent()
    }

    override fun getContentView(): View? {
        return itemView.findViewById<TextView>(R.id.textView)
    }
}
