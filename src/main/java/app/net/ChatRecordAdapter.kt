/*
 * Binds chat-search result rows with the sender name, formatted send time, content and avatar. The
 * full convert picks the sender's name from CacheModel by target type and highlights keyword
 * through buildHighlighted, which hands off to the recursive applyHighlight. The payload convert
 * handles partial refreshes: a type-6 MessageNotify carrying a user id reloads that group member
 * and rewrites the row name when that user sent the message.
 */
package app.net

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.im_core.message.RedPacketMessage
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.util.TimeUtil

class ChatRecordAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_chat_record) {

    /** Search keyword highlighted in friend names and text content. */
    var keyword: String = ""

    public override fun convert(holder: BaseViewHolder, item: Message) {
        if (item.targetType === MsgTargetTypeEnum.MAM) {
            val friendInfo: FriendInfo? =
                CacheModel.instance.getFriendInfo(item.sendId)
            // A friend missing from the cache leaves tvName as it was, and only this friend branch
            // highlights the keyword.
            if (friendInfo != null) holder.setText(R.id.tvName, buildHighlighted(keyword, friendInfo.name))
        } else if (item.targetType === MsgTargetTypeEnum.GROUP) {
            val member: GroupMember? =
                CacheModel.instance.getGroupMember(item.targetId, item.sendId)
            // Group member names are set without highlighting.
            if (member != null) holder.setText(R.id.tvName, member.name)
        }
        holder.setText(R.id.tvTime, TimeUtil.formatTime(item.sendTime))
        if (item is TextMessage) {
            // A null emojiName yields empty content.
            holder.setText(R.id.tvContent, buildHighlighted(keyword, item.emojiName ?: ""))
        } else if (item is RedPacketMessage) {
            // Message types other than text and red packet leave tvContent unchanged.
            holder.setText(R.id.tvContent, "[红包]")
        }
        holder.itemView.findViewById<ImageView>(R.id.ivHead).loadImage(
            item.sendHeadUrl ?: "",
        )
    }

    public override fun convert(holder: BaseViewHolder, item: Message, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // Only the first payload is examined; with no payloads nothing runs beyond super.
        if (payloads.isNotEmpty()) {
            val messageNotify = payloads[0]
            if (messageNotify is MessageNotify) {
                // Only notifications of type 6 refresh the cached member and the sender's name
                if (messageNotify.getType() == 6) {
                    // The notification data's string form is used as the user id.
                    val userId: String = messageNotify.getData().toString()
                    if (item.targetType === MsgTargetTypeEnum.GROUP) {
                        // A null targetId is passed as an empty string.
                        CacheModel.instance.loadGroupMember(item.targetId ?: "", userId)
                    }
                    if (item.sendId == userId) {
                        val friendInfo =
                            CacheModel.instance.getFriendInfo(userId)
                        if (friendInfo != null) {
                            holder.setText(R.id.tvName, friendInfo.name)
                        }
                    }
                }
            }
        }
    }

    /** Returns a [SpannableStringBuilder] with all case-insensitive occurrences of [keyword] highlighted. */
    private fun buildHighlighted(keyword: String, text: String): SpannableStringBuilder {
        val sb = SpannableStringBuilder(text)
        // An empty keyword would match at the same index forever, so it skips the search entirely.
        if (keyword.isNotEmpty()) applyHighlight(keyword, sb, 0)
        return sb
    }

    private fun applyHighlight(keyword: String, sb: SpannableStringBuilder, from: Int) {
        // For example, keyword "ab" in "xAbyab" matches at 1, then the search from 3 matches at 4,
        // and the search from 6 returns -1.
        val idx = sb.indexOf(keyword, from, ignoreCase = true)
        if (idx == -1) return
        sb.setSpan(
            ForegroundColorSpan(ResourceUtil.getColor(R.color.main_color)),
            idx,
            idx + keyword.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // Resuming after the match end keeps highlighted ranges from overlapping.
        applyHighlight(keyword, sb, idx + keyword.length)
    }
}
