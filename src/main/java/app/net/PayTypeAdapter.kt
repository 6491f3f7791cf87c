/*
 * Shows payment types as rows with a name, an icon and a check mark, and greys the name when
 * status is 0. getSelectedItem reads the same list back to find the chosen entry.
 */
package app.net

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.bean.NewPayTypeBean

class PayTypeAdapter : BaseQuickAdapter<NewPayTypeBean, BaseViewHolder>(R.layout.item_paytype) {

    override fun convert(holder: BaseViewHolder, item: NewPayTypeBean) {
        holder.setText(
            com.ehking.sdk.R.id.tvName,
            item.itemName
        )
        // An isSelected value of 1 means selected, and any other value shows the unchecked image.
        holder.itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivCheck).setImageResource(if (item.isSelected == 1) R.mipmap.dialog_yes else R.mipmap.dialog_no)
        ImageLoader.loadUrl(holder.itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivIcon), item.imgName ?: "")
        val tvName: TextView = holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.tvName)
        tvName.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (item.status == 0) R.color.gray else com.ehking.sdk.R.color.black
            )
        )

    }

    /**
     * Returns the first item whose isSelected is 1, or null if there is none or the list is empty.
     */
    fun getSelectedItem(): NewPayTypeBean? {
        data.forEach {
            if (it.isSelected == 1) return it
        }
        return null
    }
}
