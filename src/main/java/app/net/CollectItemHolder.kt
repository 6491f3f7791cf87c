/*
 * Fills a collection list row for a favourited goods item after the base binding: rounded cover
 * image, product name, formatted price, and a row click that reports the item to the listener.
 */
package app.net

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.me.CollectAdapter
import java.math.BigDecimal
import java.text.DecimalFormat

class CollectItemHolder(itemView: View) : CollectViewHolder(itemView) {
    override fun bind(position: Int, collectBean: Collect, listener: CollectAdapter.OnCollectClickListener?) {
        super.bind(position, collectBean, listener)
        val goods = collectBean.goods
        // Rounds corners by 5dp and uses the same default mipmap as both placeholder and error
        // image.
        ImageLoader.loadRoundImage(
            itemView.findViewById<ImageView>(R.id.ivCover),
            goods?.productPicture ?: "",
            ScreenUtils.dp2px(5f),
            com.shengns.xmgou.R.mipmap.store_goods_defalut,
            com.shengns.xmgou.R.mipmap.store_goods_defalut
        )
        itemView.findViewById<TextView>(R.id.tvTitle).text = goods?.productName ?: ""
        itemView.findViewById<TextView>(R.id.tvMoney).text = when {
            // A null or empty price shows nothing; otherwise the string is parsed exactly and
            // shown with two decimals, so "12.5" becomes "￥12.50".
            goods?.commodityPrice.isNullOrEmpty() -> ""
            else -> "￥${
                DecimalFormat(
                    "0.00"
                ).format(BigDecimal(goods?.commodityPrice))
            }"
        }

        itemView.setOnClickListener {
            listener?.onCollectClick(collectBean)
        }
    }

}
