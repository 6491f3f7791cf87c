/*
 * Turns a system message into hint text for one TextView. bindContent picks the text by the
 * message's class, and the two hint builders compare user ids with the logged-in user from
 * UserCache. They prefer a cached friend name over the name stored on the message. Clickable spans
 * send taps to the listener's reedit and red packet callbacks.
 */
package app.net

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.shengns.xmgou.R
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.im_core.message.BackMessage
import com.umbrella.im.im_core.message.GroupNotifyMessage
import com.umbrella.im.im_core.message.RedPacketStateMessage
import com.umbrella.im.im_core.message.SingleNotifyMessage
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.util.UserCache

/**
 * The span callbacks below read the listener at click time, after binding has returned.
 */
class MessageHintViewHolder(itemView: View, val listener: MessageClickListener) :
    MessageViewHolder(itemView, listener,false) {
    private fun getBackMessageHint(message: BackMessage): CharSequence {
        val charSequence: CharSequence
        // The first split is on whether the sender withdrew their own message; each branch then
        // checks which side, if either, is the logged-in user.
        charSequence = if (message.sendMsgUserId == message.withdrawUserId) {
            if (message.withdrawUserId == UserCache.getInstance().getUserInfo().getUserId()) {
                // Only the user's own withdrawn message with original text left gets the re-edit
                // link; without text the plain hint is shown.
                if (TextUtils.isEmpty(message.getOrginMsgText())) {
                    ResourceUtil.getString(R.string.back_message_hint)
                } else {
                    val text: CharSequence = ResourceUtil.getString(R.string.back_message_hint_reedit)
                    // linkify makes the last four characters of the string the link, so the
                    // re-edit resource must end with its four-character link text.
                    linkify(text.toString(), object : ClickableSpan() {
                        override fun onClick(view: View) {
                            listener.getReeditListener().onClick(view)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.BLUE
                            ds.isUnderlineText = true
                        }
                    })

                }
            } else {
                // getName() is null when the user is not a cached friend, and the stored name is
                // used then.
                ResourceUtil.getFormatString(
                    R.string.back_message_hint_fmt,
                    CacheModel.getInstance().getFriendInfo(message.sendId)?.name ?: message.sendMsgUserName
                )
            }
        } else {
            // In these three cases the first format argument is always the withdrawer and the
            // second the sender, with 你 in place of the logged-in user.
            if (message.sendMsgUserId == UserCache.getInstance().getUserInfo().getUserId()) {
                ResourceUtil.getFormatString(
                    R.string.back_message_hint_fmt2,
                    CacheModel.getInstance().getFriendInfo(message.withdrawUserId)?.name ?: message.withdrawUserName,
                    "你"
                )
            } else if (message.withdrawUserId == UserCache.getInstance().getUserInfo().getUserId()) {
                ResourceUtil.getFormatString(
                    R.string.back_message_hint_fmt2,
                    "你",
                    CacheModel.getInstance().getFriendInfo(message.sendMsgUserId)?.name ?: message.sendMsgUserName
                )
            } else {
                ResourceUtil.getFormatString(
                    R.string.back_message_hint_fmt2,
                    CacheModel.getInstance().getFriendInfo(message.withdrawUserId)?.name ?: message.withdrawUserName,
                    CacheModel.getInstance().getFriendInfo(message.sendMsgUserId)?.name ?: message.sendMsgUserName
                )
            }
        }
        return charSequence
    }

    private fun getRedPacketHint(message: RedPacketStateMessage): CharSequence {
        // Expired packets fall back to a built-in string and finished ones to empty text, and any
        // type other than these three yields an empty hint.
        return when (message.type) {
            MessageTypeEnum.REDPACKAGE_EXPIRE -> message.getMsgString() ?: "红包已过期"
            MessageTypeEnum.REDPACKAGE_OVER -> message.getMsgString() ?: ""
            MessageTypeEnum.REDPACKAGE_RECEIVE -> {
                val msgString = message.getMsgString() ?: ""
                // 以“红包”结尾时，这两个字可点击
                if (msgString.endsWith("红包")) {
                    val spannand =
                        SpannableStringBuilder(msgString)
                    // The span covers the last two characters, which endsWith guarantees exist: a
                    // 10-character string gets indices 8 to 10.
                    spannand.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(view: View) {
                                // The red packet callback gets the start_img icon from
                                // getContentView, not the tapped text view.
                                listener.getRedPacketListener().onClick(getContentView())
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor("#E35458")
                                ds.textSize = ds.textSize + 1
                                ds.isUnderlineText = false
                            }
                        },
                        msgString.length - 2, msgString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannand
                } else {
                    msgString
                }
            }
            else -> ""
        }
    }

    private fun linkify(text: String, whatSpan: ClickableSpan): SpannableStringBuilder {
        val linkStr = SpannableStringBuilder(text)
        // The text must have at least four characters, or the start index is negative and setSpan
        // throws.
        linkStr.setSpan(whatSpan, text.length - 4, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return linkStr
    }

    override fun bindContent(position: Int, message: Message) {
        itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tvHint).setTag(R.id.tag_position, position)
        itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tvHint).setTag(R.id.tag_data, message)
        val content = itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tvHint)
        // This text stays for any unmatched message class and for notify messages whose
        // getMsgString is null.
        var text: CharSequence = "不支持的消息类型，请下载最新版本"
        if (message is BackMessage) {
            // ClickableSpan taps reach onClick only through LinkMovementMethod, and only the
            // withdraw and red packet hints carry spans.
            content.movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.start_img).visibility = View.GONE
            text = getBackMessageHint(message)
        } else if (message is RedPacketStateMessage) {
            itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.start_img).visibility = View.VISIBLE
            content.movementMethod = LinkMovementMethod.getInstance()
            text = getRedPacketHint(message)
        } else if (message is GroupNotifyMessage) {
            itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.start_img).visibility = View.GONE
            text = message.getMsgString() ?: text
        } else if (message is SingleNotifyMessage) {
            itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.start_img).visibility = View.GONE
            text = message.getMsgString() ?: text
        }
        content.text = text
    }

    override fun getContentView(): View {
        return itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.start_img)
    }
    fun formatCountdown(startTime: Long, endTime: Long): String {
        // Integer division drops leftover milliseconds. For example, 3,725,000 ms is 3725 s, which
        // is 1 h, 2 min, 5 s and prints 1时2分5秒, while 125,000 ms prints 2分5秒.
        val totalSeconds = (endTime - startTime) / 1000

        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        var seconds = totalSeconds % 60
        if (totalSeconds < 0){
            // 时间差为负时秒数固定为 5
            seconds = 5
        }
        // For -90,000 ms, hours is 0 and minutes is -1 because division truncates toward zero, so
        // only the last branch matches and the result is 5秒.
        if (hours > 0 && minutes >= 0 && seconds >= 0) {
            return hours.toString() + "时" + minutes + "分" + seconds + "秒"
        } else if (minutes > 0 && seconds >= 0) {
            return minutes.toString() + "分" + seconds + "秒"
        } else {
            return seconds.toString() + "秒"
        }
    }

    override fun getContentView(alignRight: Boolean): View? {
        return null
    }
}
