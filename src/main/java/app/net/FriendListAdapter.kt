/*
 * Binds friend rows with a name, an avatar and a letter header, and shows the header only on the
 * first row of each run of items sharing firstUpperCaseToShow.
 */
package app.net

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.table.FriendInfo

class FriendListAdapter : BaseQuickAdapter<FriendInfo, BaseViewHolder>(R.layout.child_item_layout) {
    override fun convert(holder: BaseViewHolder, item: FriendInfo) {
        val pinyin = item.firstUpperCaseToShow
        // layoutPosition counts header views too, so subtracting headerLayoutCount gives the index
        // into data.
        val pp = holder.layoutPosition - headerLayoutCount
        // The first data row has no predecessor, so its header always shows; for letters A, A, B
        // the headers appear at rows 0 and 2.
        val ppV = if (pp> 0) {
            data[pp - 1]
        } else {
            null
        }
        val same = if (ppV != null) pinyin == ppV.firstUpperCaseToShow else false
        holder.itemView.findViewById<TextView>(R.id.item_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.text_pinyin).text = "" + pinyin
        holder.itemView.findViewById<TextView>(R.id.text_pinyin).visibility = if (same) View.GONE else View.VISIBLE
        // A null headUrl is passed on as an empty string.
        ImageLoader.load(holder.itemView.findViewById(R.id.img), item.headUrl ?: "")
    }
}
