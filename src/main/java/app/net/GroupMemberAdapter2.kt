/*
 * Binds group-member rows of item_group_member_list, filling each row's image with either a fixed
 * add or delete icon or the member's avatar loaded from headUrl.
 */
package app.net

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.GroupMemberOut
import app.net.ImageLoader as ImageLoadUtils

class GroupMemberAdapter2(val itemType:Int) :
    BaseQuickAdapter<GroupMemberOut, BaseViewHolder>(R.layout.item_group_member_list) {
    override fun convert(holder: BaseViewHolder, item: GroupMemberOut) {
        // Only the exact strings "AddGroup" and "DelGroup" select local icons. Any other remark,
        // including null, loads headUrl.
        when (item.friendRemark) {
            "AddGroup" -> ImageLoadUtils.loadResource(
                holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.img),
                R.mipmap.icon_pic_add)
            "DelGroup" -> ImageLoadUtils.loadResource(
                holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.img),
                R.mipmap.icon_pic_del)
            else -> ImageLoadUtils.loadUrl(
                holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.img),
                item.headUrl)
        }

    }

}
