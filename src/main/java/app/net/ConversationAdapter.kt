/*
 * Binds ConversationOut rows into the transfer-message chat item. Each bind sets the row
 * background, using a separate selector at alpha 80 for pinned conversations, then fills the
 * nickname and loads the avatar. The nickname view's tag remembers the last avatar source loaded
 * into this row: an Int for a default icon resource, or a String for a URL. A rebound recycled row
 * skips reloading an identical image. The payload overload ignores payloads and does a full bind.
 */
package app.net

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.ConversationOut

class ConversationAdapter : BaseQuickAdapter<ConversationOut, BaseViewHolder>(R.layout.item_transfer_message_chat) {

    override fun convert(holder: BaseViewHolder, item: ConversationOut) {
        val itemView = holder.itemView
        itemView.findViewById<RelativeLayout>(com.umbrella.im.xianxin.R.id.relative_allview)
            .setBackgroundResource(R.drawable.item_bg_selector)
        if (item.isTop) {
            itemView.findViewById<RelativeLayout>(com.umbrella.im.xianxin.R.id.relative_allview)
                .setBackgroundResource(R.drawable.item_bg_selector_top)
            val bg = itemView.findViewById<RelativeLayout>(com.umbrella.im.xianxin.R.id.relative_allview).background
            bg.alpha = 80
        } else {
            itemView.findViewById<RelativeLayout>(com.umbrella.im.xianxin.R.id.relative_allview)
                .setBackgroundResource(R.drawable.item_bg_selector)
        }
        /** 加载头像和昵称 */
        val nick = itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.nick)
        nick.setText(item.targetName ?: "")
        val nickTag = nick.tag

        if (item.targetHeadUrl.isNullOrEmpty()) {
            val tag = item.getDefIconRes()
            // A load happens unless the tag already holds this same Int. A URL String left on the
            // tag from an earlier row also forces a load.
            if (nickTag !is Int || nickTag != tag) {
                val imageview = itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.img)
                ImageLoader.loadRoundedResource(imageview, tag, ScreenUtils.dp2px(5f))
                nick.tag = tag
            }
        } else {
            val iconUrl = item.targetHeadUrl
            if (nickTag !is String || nickTag != iconUrl) {
                val imageview = itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.img)
                ImageLoader.loadUrl(imageview, iconUrl ?: "")
                nick.tag = iconUrl
            }
        }
    }

    /**
     * Partial updates are treated as full rebinds; the tag check still avoids reloading an
     * unchanged avatar.
     */
    override fun convert(holder: BaseViewHolder, item: ConversationOut, payloads: List<Any>) {
        convert(holder, item)
    }
}
