/*
 * Sizes and loads the picture of a collected image message inside a collect list row, after the
 * base class has bound the shared row content. The image view is capped at a 90dp width. Pictures
 * no wider than the cap keep their own size, and wider ones are scaled down with their aspect
 * ratio kept. Click handling on the image is set twice, and the listener set last is the one that
 * stays on the view.
 */
package app.net

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.im_core.message.ImgMessage
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.bean.PreViewBox
import com.umbrella.im.xianxin.bean.PreViewItem
import com.umbrella.im.xianxin.me.CollectAdapter
import com.umbrella.im.xianxin.picture.PreViewGalleryActivity

class CollectImageViewHolder(itemView: View) : CollectViewHolder(itemView) {
    /**
     * Width cap in pixels, compared against the picture's own pixel width to decide whether to
     * scale.
     */
    private val imageWidth = ScreenUtils.dp2px(90f)
    private val imageSpacing = ScreenUtils.dp2px(5f)

    override fun bind(position: Int, collectBean: Collect, listener: CollectAdapter.OnCollectClickListener?) {
        super.bind(position, collectBean, listener)
        val message: Message? = collectBean.message
        if (message is ImgMessage) {
            val imgMessage = message
            var imageWidth = 200f
            // Missing or non-positive sizes fall back to 200, so the ratio below never divides by
            // zero.
            val width = if (imgMessage.width <= 0) 200f else imgMessage.width.toFloat()
            val height = if (imgMessage.height <= 0) 200f else imgMessage.height.toFloat()
            val layoutParams = itemView.findViewById<ImageView>(R.id.img).layoutParams
            if (this.imageWidth >= width) {
                imageWidth = width
                layoutParams.width = imageWidth.toInt()
                layoutParams.height = height.toInt()
            } else {
                layoutParams.width = this.imageWidth
                // Keeps the aspect ratio: with a 270px cap and a 400x300 picture, height is
                // 300*270/400 = 202.5, truncated to 202.
                layoutParams.height = (height * this.imageWidth / width).toInt()
            }
            if (itemView.findViewById<ImageView>(R.id.img) != null) {
                ImageLoader.loadRounded(itemView.findViewById<ImageView>(R.id.img), imgMessage.path ?: "", imageSpacing)
            }
            if (itemView.findViewById<ImageView>(R.id.img) != null) {
                itemView.findViewById<ImageView>(R.id.img).setOnClickListener {
                    val es = ArrayList<PreViewItem>()
                    es.add(PreViewItem(imgMessage.path ?: "", 1))
                    itemView.context
                        .startActivity(Intent(itemView.context, PreViewGalleryActivity::class.java)
                            .putExtra("preViewBox", PreViewBox(es)))
                }
            }
        }
        // Runs for every collect type and replaces the preview listener set above, so a tap on the
        // image reports the collect to the adapter's listener.
        if (itemView.findViewById<ImageView>(R.id.img) != null) {
            itemView.findViewById<ImageView>(R.id.img).setOnClickListener { listener?.onCollectClick(collectBean) }
        }
    }

}
