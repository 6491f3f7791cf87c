/*
 * Binds each AddFriendType row of the item_add_friend list: the item's name becomes the label
 * text, and its icon resource is drawn to the left of that same label.
 */
package app.net

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R

class AddFriendAdapter : BaseQuickAdapter<AddFriendType, BaseViewHolder>(R.layout.item_add_friend) {
    override fun convert(holder: BaseViewHolder, item: AddFriendType) {
        val context = holder.itemView.context
        holder.setText(R.id.tvAddFriendName, item.name)

        //注意：setCompoundDrawables 第一步一定要调用setBounds方法才能显示图片哦，否则设置无效
        val drawable = ContextCompat.getDrawable(context, item.resIcon)?.apply {
            // Without explicit bounds, setCompoundDrawables draws nothing, so the icon is sized to
            // a 40dp square here.
            setBounds(0, 0, DensityUtil.dp2px(40f), DensityUtil.dp2px(40f))// 左上右下
        }
        holder.itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tvAddFriendName).apply {
            setCompoundDrawables(drawable, null, null, null)
        }
    }

}
