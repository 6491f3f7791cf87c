/*
 * Binds one chat message to a recycled list row and keeps it current through partial updates.
 * bindMessage refreshes check box, sender-name visibility and send state on every call, then
 * stores the adapter position and the Message as view tags on the row and its clickable children.
 * It redoes the time label, sender avatar, subclass content and read marking only when the tagged
 * Message differs from the new one. bindPayload reacts to a MessageNotify by its integer type,
 * touching only the part that type concerns. Subclasses supply bindContent and may override the
 * hooks for payloads, attachments, content view and bubble styling.
 */
package app.net

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valnezo.store.widget.DTStoreMessageView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageSendTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.im_core.message.ATMessage
import com.umbrella.im.im_core.message.AudioMessage
import com.umbrella.im.im_core.message.RedPacketMessage
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.R
import com.umbrella.im.xxcore.util.TimeUtil
import com.umbrella.im.xxcore.util.UserCache
import com.shengns.xmgou.R as AppR

import java.util.ArrayList

/**
 * rightAligned is fixed for the life of the holder and decides the bubble drawable, which send and
 * read state is shown, which payload types apply, and that only rows that are not right aligned
 * are marked read.
 */
abstract class MessageViewHolder(
    view: View,
    private val listener: MessageClickListener,
    private val rightAligned: Boolean
) : RecyclerView.ViewHolder(view) {

    /**
     * Listeners are attached once per holder, not per bind, so each shared listener has to find
     * its item through the position and data tags that bindMessage writes onto these same views.
     */
    init {
        getContentView()?.setOnLongClickListener(listener.getContentLongClickListener())
        getContentView()?.setClickListener(listener.getContentClickListener())
        itemView.findViewById<ImageView>(R.id.image_view_header)?.setOnLongClickListener(listener.getHeaderLongClickListener())
        itemView.findViewById<ImageView>(R.id.image_view_header)?.setClickListener(listener.getHeaderClickListener())
        itemView.findViewById<CheckBox>(R.id.check_box)?.setClickListener(listener.getCheckBoxClickListener())
        itemView.findViewById<TextView>(R.id.text_view_send_state)?.setClickListener(listener.getSendStateClickListener())
        // The bubble is set once here, since rightAligned cannot change for this holder.
        setBubbleBackground(rightAligned)
    }

    fun bindMessage(position: Int, message: Message, prevTime: Long) {
        updateCheckBoxVisibility()
        showSenderName(message.targetType, message.sendId)
        itemView.findViewById<CheckBox>(R.id.check_box)?.isChecked = message.isChecked

        val messageType = message.messageType
        val targetType = message.targetType
        val sendStatus = message.sendStatus
        val readStatus = message.readStatus
        val sendState = itemView.findViewById<TextView>(R.id.text_view_send_state)
        val textReadState = itemView.findViewById<TextView>(R.id.text_view_state)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
        // Send state is refreshed before the tag checks, so a status change shows even when the
        // same message is bound again.
        updateSendState(messageType, targetType, sendStatus, readStatus, sendState, textReadState, progressBar)

        // On a fresh holder the tag is absent and the safe cast gives null, so the tags are
        // written; a row rebound at the same position skips the rewrite.
        if (position != (itemView.getTag(AppR.id.tag_position) as? Int)) {
            itemView.setTag(AppR.id.tag_position, position)
            getContentView()?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<View>(R.id.view_content)?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<ImageView>(R.id.image_view_header)?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<CheckBox>(R.id.check_box)?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<TextView>(R.id.text_view_send_state)?.setTag(AppR.id.tag_position, position)
        }

        // When the row already holds an equal message, the costly steps below are skipped, so
        // avatar and content are not reloaded.
        if (!message.isEquals(itemView.getTag(AppR.id.tag_data) as? Message)) {
            itemView.setTag(AppR.id.tag_data, message)
            getContentView()?.setTag(AppR.id.tag_data, message)
            itemView.findViewById<View>(R.id.view_content)?.setTag(AppR.id.tag_data, message)
            itemView.findViewById<ImageView>(R.id.image_view_header)?.setTag(AppR.id.tag_data, message)
            itemView.findViewById<CheckBox>(R.id.check_box)?.setTag(AppR.id.tag_data, message)
            itemView.findViewById<TextView>(R.id.text_view_send_state)?.setTag(AppR.id.tag_data, message)
            // With prevTime 600000 and sendTime 1000000 the difference is 400000, above the 300000
            // threshold, so the time label is shown.
            val timeDiff = message.sendTime - prevTime
            bindTimeLabel(timeDiff, itemView.findViewById<TextView>(R.id.text_view_time), message.sendTime)
            bindSenderInfo(message)
            bindContent(position, message)
            // Read marking runs only on this path, so it happens once per newly bound message
            // rather than on every refresh.
            markMessageRead(message)
        }
    }

    /**
     * Position tags are refreshed first so click listeners stay correct even when only a payload
     * arrives; notify types outside 1 to 9 fall back to a full bindMessage.
     */
    fun bindPayload(position: Int, message: Message, prevTime: Long, notify: MessageNotify) {
        if (position != itemView.getTag(AppR.id.tag_position) as? Int) {
            itemView.setTag(AppR.id.tag_position, position)
            getContentView()?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<View>(R.id.view_content)?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<ImageView>(R.id.image_view_header)?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<CheckBox>(R.id.check_box)?.setTag(AppR.id.tag_position, position)
            itemView.findViewById<TextView>(R.id.text_view_send_state)?.setTag(AppR.id.tag_position, position)
        }

        when (notify.getType()) {
            1 -> updateCheckBoxVisibility()
            2 -> showSenderName(message.targetType,message.sendId)
            3 -> {
                // Every AudioMessage in the array with this msgId triggers onPayloadChanged, so a
                // repeated id triggers it more than once.
                if (notify.getData() is Array<*>) {
                    for (item in notify.getData() as Array<*>) {
                        if (item is AudioMessage && item.msgId == message.msgId){
                            onPayloadChanged(position,message,notify)
                        }
                    }
                }
            }
            4 -> {
                // Data that is not an ArrayList counts as an empty id list; the redraw reads this
                // holder's own message fields, so they must already carry the new read status.
                if (rightAligned && MessageTypeUtil.supportsReadStatus(message.messageType)) {
                    val msgIds = if (notify.getData() is ArrayList<*>) notify.getData() as ArrayList<*> else arrayListOf<Any>()
                    for (msgId in msgIds) {
                        if (msgId is String && msgId == message.msgId) {
                            val sendState = itemView.findViewById<TextView>(R.id.text_view_send_state)
                            val textReadState = itemView.findViewById<TextView>(R.id.text_view_state)
                            val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
                            updateSendState(message.messageType, message.targetType, message.sendStatus, message.readStatus, sendState, textReadState, progressBar)
                        }
                    }
                }
            }
            5 -> {
                // The state shown comes from the notified message, but onAttachMessage is chosen
                // by the send status of the bound message.
                if (rightAligned && notify.getData() is Message) {
                    val notifyMessage = notify.getData() as Message
                    if (notifyMessage.msgId == message.msgId) {
                        val sendState = itemView.findViewById<TextView>(R.id.text_view_send_state)
                        val textReadState = itemView.findViewById<TextView>(R.id.text_view_state)
                        val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        updateSendState(notifyMessage.messageType, notifyMessage.targetType, notifyMessage.sendStatus, notifyMessage.readStatus, sendState, textReadState, progressBar)
                        if (message.sendStatus == MessageSendTypeEnum.SENDING_FILE) {
                            onAttachMessage(notifyMessage)
                        }
                    }
                }
            }
            6 -> {
                // The data is compared through toString, so a null payload becomes the text "null"
                // and matches only a sendId equal to that text.
                if (notify.getData().toString() == message.sendId) {
                    bindSenderInfo(message)
                }
            }
            7 -> {
                if (notify.getData().toString() == message.sendId) {
                    bindSenderInfo(message)
                    // Besides the sender info, text and AT messages also get their content
                    // redrawn, since it may show the sender.
                    if (message is TextMessage || message is ATMessage) {
                        onPayloadChanged(position, message, notify)
                    }
                }
            }
            8 -> {
                if (notify.getData() is Message && (notify.getData() as Message).msgId == message.msgId) {
                    onPayloadChanged(position, message, notify)
                }
            }
            9 -> {
                // No id is checked here, so every bound RedPacketMessage row receives the
                // callback.
                if(message is RedPacketMessage){
                    onPayloadChanged(position, message, notify)
                }
            }
            else -> bindMessage(position, message, prevTime)
        }
    }

    /**
     * Called only from bindMessage, and only when the tagged message changed.
     */
    abstract fun bindContent(position: Int, message: Message)

    /**
     * Called from payload type 5 while the bound message is still in SENDING_FILE state.
     */
    open fun onAttachMessage(message: Message) {}

    open fun onPayloadChanged(position: Int, message: Message, notify: MessageNotify) {}

    open fun getContentView(): View? = itemView.findViewById(R.id.view_content)

    /**
     * This overload is what the bubble methods use; the base version ignores the flag.
     */
    open fun getContentView(rightAligned: Boolean): View? = itemView.findViewById(R.id.view_content)

    fun isRightAligned(): Boolean = rightAligned

    open fun setBubbleBackground(rightAligned: Boolean) {
        getContentView(rightAligned)?.setBackgroundResource(if (rightAligned) AppR.drawable.bg_bubble_right else AppR.drawable.bg_bubble_left)
    }

    fun clearBubbleBackground() {
        // Resource id 0 removes the background.
        getContentView(rightAligned)?.setBackgroundResource(0)
    }

    /**
     * Views that are neither TextView nor DTStoreMessageView are ignored.
     */
    open fun setTextColors(rightAligned: Boolean, vararg innerTextView: View) {
        innerTextView.forEach { view ->
            when (view) {
                is TextView -> view.setTextColor(if (rightAligned) Color.WHITE else Color.BLACK)
                is DTStoreMessageView -> view.setTextColor(if (rightAligned) Color.WHITE else Color.BLACK)
            }
        }
    }

    /**
     * Only rows that are not right aligned, have a type that supports read status and are still
     * UNREAD take part; in a group only GROUP_AT_MSG is emitted, with true, and MAM messages with
     * false. readStatus becomes READ_ED only when emitMessage returns true; with no emitter or a
     * false result it stays UNREAD.
     */
    private fun markMessageRead(message: Message) {
        if (!rightAligned && MessageTypeUtil.supportsReadStatus(message.messageType) && MessageReadTypeEnum.UNREAD == message.readStatus) {
            when (message.targetType) {
                MsgTargetTypeEnum.GROUP -> {
                    if (message.messageType == MessageTypeEnum.GROUP_AT_MSG) {
                        listener.getMessageEmitter()?.let {
                            if (it.emitMessage(message.msgId, true)) {
                                message.readStatus = MessageReadTypeEnum.READ_ED
                            }
                        }
                    }
                }
                MsgTargetTypeEnum.MAM -> {
                    listener.getMessageEmitter()?.let {
                        if (it.emitMessage(message.msgId, false)) {
                            message.readStatus = MessageReadTypeEnum.READ_ED
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * complete stays true unless the send status is in flight or failed, and it gates the read
     * label below.
     */
    open fun updateSendState(messageType: MessageTypeEnum, msgTargetTypeEnum: MsgTargetTypeEnum?, mste: MessageSendTypeEnum?, mrte: MessageReadTypeEnum?,
                                       sendState: View?, textReadState: TextView?, progressBar: ProgressBar?) {
        var complete = true
        // If the status, progress bar or send-state view is missing, visibility is left alone and
        // complete stays true.
        if (mste != null && progressBar != null && sendState != null) {
            when (mste) {
                // In-flight states show the spinner and hide the send-state view, which is the one
                // that takes the resend click.
                MessageSendTypeEnum.SENDIND, MessageSendTypeEnum.SENDING_FILE, MessageSendTypeEnum.RESENDING -> {
                    progressBar.visibility = View.VISIBLE
                    sendState.visibility = View.GONE
                    complete = false
                }
                MessageSendTypeEnum.SEND_ERROR, MessageSendTypeEnum.SEND_ERROR_FILE -> {
                    progressBar.visibility = View.GONE
                    sendState.visibility = View.VISIBLE
                    complete = false
                }
                else -> {
                    progressBar.visibility = View.GONE
                    sendState.visibility = View.GONE
                }
            }
        }

        // The read label appears only for a finished send in a MAM target on a right-aligned row;
        // for example a MAM row with READ_ED but SEND_ERROR has complete false, so the label is
        // hidden.
        if (mrte != null && textReadState != null) {
            if (complete && msgTargetTypeEnum == MsgTargetTypeEnum.MAM && rightAligned) {
                if (MessageTypeUtil.supportsReadStatus(messageType)) {
                    // One of two fixed labels, chosen by whether mrte is READ_ED.
                    textReadState.text = if (mrte == MessageReadTypeEnum.READ_ED) "已读" else "未读"
                    textReadState.visibility = View.VISIBLE
                } else {
                    textReadState.visibility = View.GONE
                }
            } else {
                textReadState.visibility = View.GONE
            }
        }
    }

    private fun bindTimeLabel(timeDiff: Long, timeLabelView: TextView?, sendTime: Long) {
        timeLabelView?.apply {
            // show the time only when more than five minutes passed since the previous message
            if (timeDiff > 300000L) {
                visibility = View.VISIBLE
                text = TimeUtil.formatTime(sendTime)
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Both views must exist or nothing is bound. For the current user only the avatar is set. In a
     * group the lookup goes member, then friend, then the message's own sender fields; SYS uses
     * the message fields; other targets use the friend record and leave both views unchanged when
     * none is found.
     */
    private fun bindSenderInfo(message: Message) {
        val headerView = itemView.findViewById<ImageView>(R.id.image_view_header) ?: return
        val nameView = itemView.findViewById<TextView>(R.id.text_view_name) ?: return

        if (message.sendId == UserCache.Companion.getInstance().getUserInfo().getUserId()) {
            headerView.loadImage(UserCache.Companion.getInstance().getUserInfo().headUrl ?: "", placeholder = AppR.mipmap.head_defaul_circle)
        } else {
            when (message.targetType) {
                MsgTargetTypeEnum.GROUP -> {
                    CacheModel.Companion.getInstance().getGroupMember(message.targetId, message.sendId)?.let { member ->
                        headerView.loadImage(member.headUrl, placeholder = AppR.mipmap.head_defaul_circle)
                        nameView.text = member.name
                    } ?: run {
                        CacheModel.Companion.getInstance().getFriendInfo(message.sendId)?.let { friend ->
                            headerView.loadImage(friend.headUrl ?: "", placeholder = AppR.mipmap.head_defaul_circle)
                            nameView.text = friend.name
                        } ?: run {
                            headerView.loadImage(message.sendHeadUrl ?: "", placeholder = AppR.mipmap.head_defaul_circle)
                            nameView.text = message.sendName ?: ""
                        }
                    }
                }
                MsgTargetTypeEnum.SYS -> {
                    headerView.loadImage(message.sendHeadUrl?:"", placeholder = AppR.mipmap.head_defaul_circle)
                    nameView.text = message.sendName?:""
                }
                else -> {
                    CacheModel.Companion.getInstance().getFriendInfo(message.sendId)?.let { friend ->
                        headerView.loadImage(friend.headUrl?:"", placeholder = AppR.mipmap.head_defaul_circle)
                        nameView.text = friend.name
                    }
                }
            }
        }
    }

    private fun showSenderName(targetType: MsgTargetTypeEnum?, sendId: String?) {
        // The name is visible only in group chats, when the listener enables it, and for messages
        // from someone other than the current user.
        itemView.findViewById<TextView>(R.id.text_view_name)?.visibility = if (listener.isShowSenderName() && targetType == MsgTargetTypeEnum.GROUP && sendId != UserCache.Companion.getInstance().getUserInfo().getUserId()) View.VISIBLE else View.GONE
    }

    private fun updateCheckBoxVisibility() {
        // Runs on every bind and on payload type 1, so toggling select mode needs no full rebind.
        itemView.findViewById<CheckBox>(R.id.check_box)?.visibility = if (listener.isSelectMode()) View.VISIBLE else View.GONE
    }

    /**
     * Lets subclasses tag their own clickable views with the same two keys used for the shared
     * ones.
     */
    fun setViewTags(view: View?, position: Int, data: Message) {
        view?.setTag(AppR.id.tag_position, position)
        view?.setTag(AppR.id.tag_data, data)
    }
}
