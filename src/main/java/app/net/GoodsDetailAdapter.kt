/*
 * Shows one goods detail page as a single flat RecyclerView list. The list is a header with an
 * image banner and the main goods' name, tags, origin and price, then a title row, one picture row
 * per CommodityDetails entry, a second title row, and one row per recommended Goods. updateData
 * stores the three inputs and redraws everything. getItemCount and getItemViewType work out each
 * row's kind from its position and the current commodityDetails size, and onBindViewHolder
 * subtracts the same offsets to index into the lists. ImageHeightListener resizes picture rows
 * once Glide has the image, and taps on goods rows go to listener.
 */
package app.net

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.CommodityDetails
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xxcore.ui.BaseAppCompatActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

import java.math.BigDecimal
import java.text.DecimalFormat

class GoodsDetailAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * View-type values returned by getItemViewType and mapped to layouts in onCreateViewHolder.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_PIC = 1
        const val TYPE_GOODS = 2
        const val TYPE_HEAD = 3
    }



    var listener: OnGoodsClickListener? = null
    /**
     * Image entries shared by the header banner and the picture rows; its size decides where the
     * second title and the goods rows start.
     */
    var commodityDetails: List<CommodityDetails> = ArrayList()
    private var goodsList: List<Goods> = ArrayList()
    /**
     * Main goods shown in the header; while it is null the header texts are set to empty strings.
     */
    private var goods:Goods?=null


    /**
     * Gives the ImageView a height that keeps the image's aspect ratio at the width from
     * ScreenUtils.getScreenWidth(). For example, a 750x1500 image on a 1080-wide screen gets
     * 1080*1500/750 = 2160. Returning false lets Glide still handle the result itself.
     */
    class ImageHeightListener(private val view: ImageView) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            resource?.apply {
                val drawable: Drawable = resource
                val width: Int = drawable.intrinsicWidth    // 宽度
                val height: Int = drawable.intrinsicHeight  // 高度
                view.layoutParams.height = ScreenUtils.getScreenWidth() * height / width
                view.setImageDrawable(resource)
            }
            return false
        }

    }

    interface OnGoodsClickListener {
        fun onGoodsClick(goods: Goods)
    }


    /**
     * Joins tags with no separator: brandNew 0 adds 全新, then selfMention 0 adds 自提 and any other
     * value adds 包邮, so brandNew 0 with selfMention 1 gives "全新包邮".
     */
    private fun buildTags(goods: Goods):String{
        var tags = StringBuffer()
        if (goods.brandNew == 0){
            tags.append("全新")
        }
        if (goods.selfMention == 0){
            tags.append("自提")
        }else{
            tags.append("包邮")
        }
        return tags.toString()
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        var viewType = getItemViewType(position)

        val context = holder.itemView.context

        if (viewType == TYPE_PIC) {

            // Picture rows start after the header and first title, so position 2 shows entry 0.
            val commodityDetail = commodityDetails[position - 2]
            val imageView:ImageView = holder.itemView.findViewById(R.id.ivPic)
            // Int.MIN_VALUE for both sides loads the image at its original size
            Glide.with(context)
                .load(commodityDetail.productDetails)
                .listener(ImageHeightListener(imageView))
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .placeholder(R.mipmap.goods_detail_defalut)
                .error(R.mipmap.goods_detail_defalut)
                .into(imageView)

        } else if (viewType == TYPE_TITLE) {
            // The title at position 1 is hidden, so only the title after the pictures is visible.
            holder
                .setText(R.id.tvTitle, if (position == 1)  "商品介绍" else  "为你推荐")
                .setGone(R.id.tvTitle, position == 1)

        } else if (viewType == TYPE_HEAD) {

            // A new banner adapter is built on every bind from the current commodityDetails list.
            val banner = holder.itemView.findViewById<Banner<CommodityDetails, BannerImageAdapter<CommodityDetails>>>(R.id.topBanner)


            banner?.setAdapter(object :BannerImageAdapter<CommodityDetails>(commodityDetails){
                override fun onBindView(holder: BannerImageHolder?, data: CommodityDetails?, position: Int, size: Int) {
                    holder?.apply {
                        imageView?.let {
                            ImageLoader.displayImage(it,data?.productDetails ?: "", R.mipmap.goods_detail_defalut,R.mipmap.goods_detail_defalut)
                        }
                    }
                }


            }, false)
            // The banner is tied to the host lifecycle only when the context is a
            // BaseAppCompatActivity; otherwise no observer is added.
            if (context is BaseAppCompatActivity){
                banner?.addBannerLifecycleObserver(context)
            }
            banner?.indicator = CircleIndicator(context)
            holder.setText(R.id.tvGoodsDesc,goods?.productName ?: "")
                .setText(R.id.tvTag3, goods?.let {
                    buildTags(it)
                } ?: "")
                .setText(R.id.tvGoodsLocation, goods?.commodityOrigin ?: "")
                .setText(R.id.tvGoodsMoney, goods?.run {
                    // The "0.00" pattern always prints two decimals, e.g. a price of 12.5 shows as
                    // ￥12.50.
                    val decimalFormat = DecimalFormat("0.00")
                    "￥" + decimalFormat.format(BigDecimal(commodityPrice))
                } ?: "")




        } else {

            // Goods rows follow the header, first title, pictures and second title, so with 4
            // details position 7 maps to 7-4-2-1 = goods 0.
            val goods = goodsList[position - commodityDetails.size - 2 - 1]
            val decimalFormat = DecimalFormat("0.00")
            holder
                .setText(R.id.tvGoodsMoney, "￥" + decimalFormat.format(BigDecimal(goods.commodityPrice)))
                .setText(R.id.tvGoodsPay, "0人付款")
            val ivGoodsCover = holder.itemView.findViewById<ImageView>(R.id.ivGoodsCover)
            ImageLoader.loadImage(ivGoodsCover,goods.productPicture)
            val tvGoodsDesc = holder.itemView.findViewById<TextView>(R.id.tvGoodsDesc)

            tvGoodsDesc.text = goods.productName

            var tags = buildTags(goods)


            // The tag view is hidden, although its text is still filled in.
            holder.setGone(R.id.tvTag, true)
            holder.setText(R.id.tvTag, tags)



            // Each bind replaces the click handler with one that captures this row's goods; a tap
            // does nothing while listener is null.
            holder.itemView.setOnClickListener {
                listener?.onGoodsClick(goods)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than head, picture or title falls back to the goods row layout.
        val layout = when (viewType) {
            TYPE_HEAD -> {
                R.layout.head_goods_detail
            }
            TYPE_PIC -> {
                R.layout.item_goods_detail_pic
            }
            TYPE_TITLE -> {
                R.layout.item_goods_detail_title
            }
            else -> {
                R.layout.item_goods
            }
        }

        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    /**
     * A null or empty argument keeps the previous value, so a list cannot be cleared to empty
     * here. notifyDataSetChanged runs on every call and redraws all rows.
     */
    fun updateData(commodityDetails: List<CommodityDetails>? = null, goodsList: List<Goods>? = null, goods:Goods?=null) {

        if (commodityDetails != null && commodityDetails.isNotEmpty()) {
            this.commodityDetails = commodityDetails
        }
        if (goodsList != null && goodsList.isNotEmpty()) {
            this.goodsList = goodsList
        }
        if (goods != null){
            this.goods = goods
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With no data the count is 3: the header and two title rows.
        return 1 /**banner*/ + 1 /**商品介绍标题*/ + commodityDetails.size + 1 /**为你推荐 */ + goodsList.size
    }

    /**
     * With 4 details: 0 is the header, 1 a title, 2–5 pictures, 6 a title and 7 onward goods. With
     * 0 details, positions 1 and 2 are both titles.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEAD
            1, commodityDetails.size + 2 -> {
                TYPE_TITLE
            }
            else -> {
                if (position > 1 && position < commodityDetails.size + 2) {
                    TYPE_PIC
                } else {
                    TYPE_GOODS
                }
            }
        }
    }

}
