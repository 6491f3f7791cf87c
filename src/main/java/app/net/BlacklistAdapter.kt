/*
 * List adapter that binds each FriendInfo to a blacklist row, showing a display name and a head
 * image.
 */
package app.net

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.FriendInfo

class BlacklistAdapter() : BaseQuickAdapter<FriendInfo, BaseViewHolder>(R.layout.item_blacklist) {


    override fun convert(
        holder: BaseViewHolder,
        item: FriendInfo
    ) {
        with(holder.itemView) {
            val context = context
            holder.setText(
                R.id.tvName,
                item.remark.takeIf { !it.isNullOrEmpty() } ?: item.name
            )
            findViewById<ImageView>(R.id.ivHead).apply {

                ImageLoader.loadHeadImage(
                    this,
                    item.headUrl ?: ""
                )
            }
        }
    }
}
