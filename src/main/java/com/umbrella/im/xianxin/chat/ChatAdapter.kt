/*
 * Turns a chat's messages into RecyclerView rows. ChatActivity converts each stored XMMessage with
 * messageOf and passes the whole list to setList, which redraws every row. getItemViewType packs
 * the message kind and whether the user sent it into one number, and onCreateViewHolder unpacks it
 * to choose the row layout, the content layout and the holder. Full binds give each holder its
 * position, its message and the previous row's send time; partial updates carry MessageNotify
 * payloads.
 */
package com.umbrella.im.xianxin.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.net.AudioMessageViewHolder
import app.net.HelpWebViewHolder
import app.net.ImageMessageViewHolder
import app.net.MessageClickListener
import app.net.MessageHintViewHolder
import app.net.MessageNotify
import app.net.MessageViewHolder
import app.net.RedPacketViewHolder
import app.net.TextMessageHolder
import app.net.TransferViewHolder
import app.net.ReadStatusReporter
import app.net.UnsupportedMessageViewHolder
import app.net.VcardViewHolder
import app.net.VideoMessageViewHolder
import app.net.WebMessageHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.im_core.message.ATMessage
import com.umbrella.im.im_core.message.AudioMessage
import com.umbrella.im.im_core.message.BackMessage
import com.umbrella.im.im_core.message.FriendNotifyMessage
import com.umbrella.im.im_core.message.GroupNotifyMessage
import com.umbrella.im.im_core.message.GroupTransWebMessage
import com.umbrella.im.im_core.message.HelpWebMessage
import com.umbrella.im.im_core.message.ImgMessage
import com.umbrella.im.im_core.message.RedPacketMessage
import com.umbrella.im.im_core.message.RedPacketStateMessage
import com.umbrella.im.im_core.message.SingleNotifyMessage
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.im_core.message.VcardMessage
import com.umbrella.im.im_core.message.VideoMessage
import com.umbrella.im.xxcore.util.UserCache

/**
 * The rows of the chat: each message through the view holder of its kind, on the right when the
 * user sent it. A kind without a holder here shows as unsupported, as the holders do themselves.
 */
class ChatAdapter(private val listener: MessageClickListener) : RecyclerView.Adapter<MessageViewHolder>() {

    /**
     * ChatActivity reads this to find a tapped row's message by position, so it must stay in step
     * with what is drawn; setList replaces it as a whole.
     */
    val data = ArrayList<Message>()

    /** The user's own messages are never reported read, also in rows drawn on the left. */
    private val ownListener = object : MessageClickListener by listener {
        // Every other call goes to the activity's listener through Kotlin delegation; only the
        // read reporter is withheld. It is given to every row whose view type marks it as the
        // user's own.
        override fun getMessageEmitter(): ReadStatusReporter? = null
    }

    fun setList(messages: List<Message>) {
        data.clear()
        data.addAll(messages)
        // The whole list is swapped on each database change, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int {
        val message = data[position]
        // Kotlin takes the first matching branch. A transfer is a plain Message, so only its
        // messageType selects TRANSFER; any other unlisted class is UNSUPPORTED.
        val kind = when (message) {
            is BackMessage, is RedPacketStateMessage, is GroupNotifyMessage, is SingleNotifyMessage -> HINT
            is AudioMessage -> AUDIO
            is ImgMessage -> IMAGE
            is VideoMessage -> VIDEO
            is VcardMessage -> VCARD
            is HelpWebMessage -> HELP
            is GroupTransWebMessage -> WEB
            is RedPacketMessage -> REDPACKET
            is TextMessage, is FriendNotifyMessage -> TEXT
            else -> if (message.messageType == MessageTypeEnum.TRANSFER_MSG) TRANSFER else UNSUPPORTED
        }
        // Kind sits above the lowest bit, which holds the side: the user's own picture gives 2 * 2
        // + 1 = 5 and someone else's gives 4. onCreateViewHolder undoes this with / 2 and % 2.
        return kind * 2 + if (message.sendId == UserCache.instance.user.userIdString) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val kind = viewType / 2
        val right = viewType % 2 == 1
        // Hint rows use their own layout and the activity's listener on either side, so they never
        // read CONTENT_LAYOUTS, whose entry 0 stays unused.
        if (kind == HINT) {
            return MessageHintViewHolder(inflater.inflate(R.layout.item_chat_hint, parent, false), listener)
        }
        // Help, web and unsupported rows always use the left layout, even for the user's own
        // messages; only the listener chosen below still follows the side.
        val row = inflater.inflate(if (right && kind != HELP && kind != WEB && kind != UNSUPPORTED) R.layout.item_chat_right else R.layout.item_chat_left, parent, false)
        val content = row.findViewById<ViewGroup>(R.id.view_content)
        // The content layout, chosen by kind, is inflated into view_content. Help, unsupported,
        // transfer and text rows share the text content layout.
        inflater.inflate(CONTENT_LAYOUTS[kind], content, true)
        // Own rows get ownListener, so their holders receive no read reporter.
        val rowListener = if (right) ownListener else listener
        return when (kind) {
            AUDIO -> AudioMessageViewHolder(row, rowListener, right)
            IMAGE -> ImageMessageViewHolder(row, rowListener, right)
            VIDEO -> VideoMessageViewHolder(row, rowListener, right)
            VCARD -> VcardViewHolder(row, rowListener, right)
            HELP -> HelpWebViewHolder(row, rowListener)
            WEB -> WebMessageHolder(parent.context, row, rowListener)
            REDPACKET -> RedPacketViewHolder(row, rowListener, right)
            TRANSFER -> TransferViewHolder(row, rowListener, right)
            TEXT -> TextMessageHolder(row, rowListener, right)
            else -> UnsupportedMessageViewHolder(row, rowListener)
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bindMessage(position, data[position], prevTime(position))
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads the row is bound in full. Otherwise each payload is applied in turn and
        // must be a MessageNotify, like the playback update ChatActivity sends, or the cast
        // throws.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { holder.bindPayload(position, data[position], prevTime(position), it as MessageNotify) }
        }
    }

    /**
     * The send time of the row above, or 0 for the first row; each holder receives it with its
     * message.
     */
    private fun prevTime(position: Int): Long = if (position > 0) data[position - 1].sendTime else 0

    companion object {
        private const val HINT = 0
        private const val AUDIO = 1
        private const val IMAGE = 2
        private const val VIDEO = 3
        private const val VCARD = 4
        private const val HELP = 5
        private const val UNSUPPORTED = 6
        private const val REDPACKET = 7
        private const val WEB = 8
        private const val TRANSFER = 9
        private const val TEXT = 10
        /**
         * Indexed by the kind constants, so its order must follow HINT through TEXT; the 0 at HINT
         * is never inflated.
         */
        private val CONTENT_LAYOUTS = intArrayOf(0, R.layout.item_chat_content_audio, R.layout.item_chat_content_image,
            R.layout.item_chat_content_video, R.layout.item_chat_content_vcard, R.layout.item_chat_content_text,
            R.layout.item_chat_content_text, R.layout.item_chat_content_redpacket, R.layout.item_chat_content_web,
            R.layout.item_chat_content_text, R.layout.item_chat_content_text)

        /** The kind of message a stored row holds, by its type. */
        @JvmStatic
        fun messageOf(row: XMMessage): Message = when (row.messageType) {
            MessageTypeEnum.MSG_TEXT -> TextMessage(row)
            MessageTypeEnum.GROUP_AT_MSG -> ATMessage(row)
            MessageTypeEnum.MSG_VOICE -> AudioMessage(row)
            MessageTypeEnum.MSG_IMG -> ImgMessage(row)
            MessageTypeEnum.MSG_VIDEO -> VideoMessage(row)
            MessageTypeEnum.MSG_VCARD -> VcardMessage(row)
            MessageTypeEnum.MSG_BACK -> BackMessage(row)
            MessageTypeEnum.REDPACKAGE_RANDOM, MessageTypeEnum.REDPACKAGE_ASSIGN -> RedPacketMessage(row)
            MessageTypeEnum.REDPACKAGE_RECEIVE, MessageTypeEnum.REDPACKAGE_EXPIRE, MessageTypeEnum.REDPACKAGE_OVER ->
                RedPacketStateMessage(row)
            MessageTypeEnum.NOTICE_URL -> HelpWebMessage(row)
            // A transfer stays a plain Message, which getItemViewType recognises only by its
            // messageType.
            MessageTypeEnum.TRANSFER_MSG -> Message(row)
            MessageTypeEnum.GROUP_TRANS -> GroupTransWebMessage(row)
            // Friend agree, relieve and reject notices draw as text rows. Every type not listed
            // here becomes a group or single notify message, by the row's target type, and shows
            // as a hint.
            MessageTypeEnum.FRIEND_AGREE, MessageTypeEnum.FRIEND_RELIEVE_MSG, MessageTypeEnum.FRIEND_ASK_REJECT ->
                FriendNotifyMessage(row)
            else -> if (row.targetType == MsgTargetTypeEnum.GROUP) GroupNotifyMessage(row) else SingleNotifyMessage(row)
        }
    }
}
