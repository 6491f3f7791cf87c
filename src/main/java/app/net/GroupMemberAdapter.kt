/*
 * Binds group member rows: it loads each member's head image and name, and shows a role label only
 * for roles 1 and 2, with text and background chosen by role.
 */
package app.net

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.GroupMemberOut

class GroupMemberAdapter : BaseQuickAdapter<GroupMemberOut, BaseViewHolder>(R.layout.item_group_member) {
    override fun convert(holder: BaseViewHolder, item: GroupMemberOut) {
        ImageLoader.loadHead(holder.itemView.findViewById(R.id.ivHead),item.headUrl)
        holder.setText(R.id.tvName,item.name)
        // Role 1 gets the group owner text and background, and role 2 gets the administrator ones.
        if (item.role == 1||item.role == 2) {
            holder.itemView.findViewById<TextView>(R.id.tvRole).visibility = View.VISIBLE
            holder.setText(R.id.tvRole,holder.itemView.context.getString(if (item.role == 1) R.string.group_owner else R.string.administrator))
            holder.itemView.findViewById<TextView>(R.id.tvRole).setBackgroundResource(if (item.role == 1) R.drawable.bg_group_create else R.drawable.bg_group_manager)
        }else{
            // Rows are recycled, so the label must be hidden here or a reused row would keep an
            // earlier member's role.
            holder.itemView.findViewById<TextView>(R.id.tvRole).visibility = View.GONE
        }
    }
}
