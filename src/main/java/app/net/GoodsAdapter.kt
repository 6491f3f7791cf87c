/*
 * Binds each Goods item into an item_goods row: a two-part price span, a stock label, a cover
 * image with fallback drawables, a tag icon, and the product name with a colored delivery tag in
 * front. Every row is built only from the item's own fields, so convert keeps no state between
 * calls.
 */
package app.net

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xianxin.util.NewStoreUtils
import com.blankj.utilcode.util.SpanUtils
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 商品列表Adapter
 */
class GoodsAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_goods) {

    override fun convert(holder: BaseViewHolder, item: Goods) {
        // The price is a small grey currency sign followed by a larger red amount, always shown
        // with two decimals through BigDecimal; for example, 12.5 becomes 12.50.
        SpanUtils.with(holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.tvGoodsMoney))
            .append("\uffe5 ")
            .setForegroundColor(Color.parseColor("#bbbbbb"))
            .setFontSize(13, true)
            .append(DecimalFormat("0.00").format(BigDecimal(item.commodityPrice)))
            .setForegroundColor(Color.parseColor("#DF3920"))
            .setFontSize(16, true)
            .create()
        // The label shows salesVolume after the word for stock.
        holder.setText(R.id.tvGoodsPay, "库存" + item.salesVolume)

        ImageLoader.load(
            holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.ivGoodsCover),
            item.productPicture,
            R.mipmap.store_goods_defalut,
            R.mipmap.store_goods_defalut
        )
        // The tag view's visibility is driven by brandNew being 0.
        ImageLoader.setVisible(holder.itemView.findViewById(com.umbrella.im.xianxin.R.id.ivTag), item.brandNew == 0)
        val sb = StringBuffer()
        var mentionColor: Int
        // A selfMention of 0 gives a green self-pickup tag, and any other value gives a red
        // free-shipping tag. The same color is used for both the tag's text and its background.
        if (item.selfMention == 0) {
            sb.append("自提")
            mentionColor=Color.parseColor("#41CF8F")
        } else {
            sb.append("包邮")
            mentionColor=Color.parseColor("#DF3920")
        }
        holder.itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tvGoodsDesc).apply {
            text = NewStoreUtils.getTagText(sb.toString(),
                item.productName,
                holder.itemView.context,
                textColor = mentionColor,
                bgColor = mentionColor)
        }
    }

}
