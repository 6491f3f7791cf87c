/*
 * Binds menu items into a quick-adapter list. Each row shows the item name and places the item's
 * icon resource as a left compound drawable on the same text view.
 */
package app.net

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.MenuItem

class MenuAdapter3 : BaseQuickAdapter<MenuItem, BaseViewHolder> (R.layout.item_main_menu){
    override fun convert(holder: BaseViewHolder, item: MenuItem) {
        val context = holder.itemView.context
        holder.run {
            setText(R.id.tvMenu, item.name)
            val textView = itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tvMenu)
            // Intrinsic bounds size the drawable by its own dimensions, and the three nulls clear
            // the top, right and bottom drawables.
            textView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, item.iconResId),
                null, null, null
            )
        }
    }
}
