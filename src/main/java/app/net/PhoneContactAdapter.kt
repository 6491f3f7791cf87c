/*
 * Binds each PhoneContact to an item_phone_contact row. The name goes into tvName. A non-null
 * avatar is loaded into ivHead, and otherwise the default head drawable is set.
 */
package app.net

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.friend.PhoneContact

class PhoneContactAdapter : BaseQuickAdapter<PhoneContact, BaseViewHolder>(R.layout.item_phone_contact) {
    override fun convert(holder: BaseViewHolder, item: PhoneContact) {
        holder.setText(com.ehking.sdk.R.id.tvName, item.name)
        if (item.avatar != null) {
            ImageLoader.loadImage(holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.ivHead), item.avatar)
        } else {
            holder.itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivHead).setImageResource(R.drawable.head_defaul)
        }
    }
}
