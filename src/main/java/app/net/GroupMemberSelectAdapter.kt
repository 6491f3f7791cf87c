/*
 * Binds group members into a selectable list: each row shows name, avatar, check state, a role
 * badge and, at the start of each run of equal pinYin values, a letter header. The selectable flag
 * decides whether check marks show.
 */
package app.net

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.GroupMemberOut
import android.widget.ImageView
import android.widget.TextView

// The row's views, as the layout's synthetic properties name them.
private val View.ivHead: ImageView get() = findViewById(R.id.ivHead)
/**
 * Each of these getters runs findViewById on every access rather than caching the view.
 */
private val View.ivSelect: ImageView get() = findViewById(R.id.ivSelect)
private val View.tvRole: TextView get() = findViewById(R.id.tvRole)
private val View.tvPinYin: TextView get() = findViewById(R.id.tvPinYin)

class GroupMemberSelectAdapter :
    BaseQuickAdapter<GroupMemberOut, BaseViewHolder>(R.layout.item_select_group_member) {
    var selectable = true

    @Suppress("NAME_SHADOWING")
    override fun convert(holder: BaseViewHolder, item: GroupMemberOut) {
        val itemView = holder.itemView
        val context = itemView.context
        holder.setText(R.id.tvName, item.name)

        ImageLoader.loadAvatar(itemView.ivHead, item.headUrl)
        itemView.ivSelect.setImageResource(if (item.isChecked) R.mipmap.check_select else R.mipmap.check_defalut)
        if (selectable) {
            itemView.ivSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space of the check mark, so the row layout does
            // not shift between modes.
            itemView.ivSelect.visibility = View.INVISIBLE
        }

        // 1: 群主, 2: 管理员
        when(item.role){
            1 -> {
                holder.setText(R.id.tvRole, context.getString(R.string.group_owner))
                itemView.tvRole.setBackgroundResource(R.color.yellow)
            }
            2 -> {
                holder.setText(R.id.tvRole, context.getString(R.string.administrator))
                itemView.tvRole.setBackgroundResource(R.color.cmbkb_limit_buy_green)
            }
            else -> {
                holder.setText(R.id.tvRole, context.getString(R.string.group_details_title))
                itemView.tvRole.setBackgroundResource(R.color.main_color)
            }
        }

        // Subtracts header rows so the position indexes data directly.
        val position = holder.adapterPosition - headerLayoutCount
        // A header shows for the first item or when the previous item's pinYin differs; for pinYin
        // A, A, B, headers appear on rows 0 and 2.
        if (position == 0 || data[position - 1].pinYin != item.pinYin) {
            itemView.tvPinYin.visibility = View.VISIBLE
            holder.setText(R.id.tvPinYin,  item.firstUpperCaseToShow.toString())
        } else {
            itemView.tvPinYin.visibility = View.GONE
        }
    }

    fun hideCheckBoxes() {
        selectable = false
        try {
            // Rebinds every row so convert applies the new flag; any exception from the refresh is
            // swallowed.
            notifyDataSetChanged()
        } catch (ignore: Exception) {
        }
    }
}
