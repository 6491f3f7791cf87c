/*
 * List adapter for payment options that tracks one selected row and shows a yes or no mark on each
 * row.
 */
package app.net

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.WalletBean

/**
 * 支付方式适配器
 */
class WalletAdapter : BaseQuickAdapter<WalletBean, BaseViewHolder>(R.layout.item_paytype) {
    var selectedPosition = 0

    /**
     * Before the data is set, selects the first item whose isSelected is 1. If none matches,
     * selectedPosition keeps its previous value.
     */
    override fun setNewInstance(data: MutableList<WalletBean>?) {
        data?.let {
            for (i in it.indices) {
                if (it[i].isSelected == 1) {
                    selectedPosition = i
                    break
                }
            }
        }
        super.setNewInstance(data)
    }

    /**
     * Only stores the index. The rows show the new mark only once the adapter is refreshed.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: WalletBean) {
        holder.setText(com.ehking.sdk.R.id.tvName, item.walletName)
        holder.itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivCheck)
            .setImageResource(if (selectedPosition == holder.adapterPosition) R.mipmap.dialog_yes else R.mipmap.dialog_no)
        ImageLoader.load(holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.ivIcon), item.icon)
    }
}
