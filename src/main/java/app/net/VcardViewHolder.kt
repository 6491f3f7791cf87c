/*
 * Binds a contact-card chat message into its row: it loads the avatar, shows the nickname and ID,
 * and strips the shared content view's background and padding.
 */
package app.net

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.im_core.message.VcardMessage
import com.umbrella.im.xianxin.R

class VcardViewHolder : MessageViewHolder {

    val listener: MessageClickListener

    constructor(view: View, listener: MessageClickListener, isGroup: Boolean) : super(
        view,
        listener,
        isGroup
    ) {
        this.listener = listener
    }

    override fun bindContent(position: Int, messageListBean: Message) {
        // The cast throws if this holder is ever bound to a message that is not a VcardMessage.
        val bean = messageListBean as VcardMessage
        ImageLoader.load(itemView.findViewById<ImageView>(R.id.ivHead), bean.headUrl ?: "")
        itemView.findViewById<TextView>(R.id.tvNickName).text = bean.nickName ?: ""
        // The content view may be absent for the current side, so its styling is cleared only when
        // it exists; null names fall back to empty text.
        val tvContent = getContentView(isRightAligned())
        if (tvContent != null) {
            tvContent.background = null
            tvContent.setPadding(0, 0, 0, 0)
        }
        itemView.findViewById<TextView>(R.id.tvId).text = "ID:" + bean.userId
    }
}
