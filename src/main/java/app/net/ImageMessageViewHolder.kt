/*
 * Sizes an image chat bubble from the message's stored dimensions, then loads the image with
 * rounded corners. The limits are derived from screen width once per holder. bindContent sets both
 * width and height in every branch, so a recycled view keeps no earlier message's size.
 */
package app.net

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.umbrella.im.db.bean.Message
import com.umbrella.im.im_core.message.ImgMessage
import com.umbrella.im.xianxin.R

class ImageMessageViewHolder(
    itemView: View, listener: MessageClickListener, isSelf: Boolean
) : MessageViewHolder(itemView, listener, isSelf) {
    private val defaultSize: Float = ScreenUtils.screenWidth() * 2 / 5f
    private val halfScreenWidth: Float = ScreenUtils.screenWidth() / 2f
    private val maxWidthPx = ScreenUtils.dp2px(200f)  // 最大宽度限制
    private val cornerRadiusPx = ScreenUtils.dp2px(5f)  // 圆角半径

    override fun bindContent(position: Int, message: Message) {
        val imgMessage = message as ImgMessage
        // A zero or negative dimension falls back to two fifths of the screen width. On a 1080 px
        // screen that is 432.
        val imageWidth = if(imgMessage.width <= 0) defaultSize else imgMessage.width
        val imageHeight = if(imgMessage.height <= 0) defaultSize else imgMessage.height

        val imageView = itemView.findViewById<ImageView>(R.id.msgImg)
        val params = imageView.layoutParams

        // 计算显示尺寸
        if (defaultSize >= imageWidth && defaultSize >= imageHeight) {
            // 小图保持原样
            params.width = imageWidth.toInt()
            params.height = imageHeight.toInt()
        } else if (imageWidth > imageHeight) {
            // 宽图
            params.height = defaultSize.toInt()
            // The height is pinned to defaultSize and the width scales by aspect. For a 1000x500
            // image on a 1080 px screen this gives 432x864.
            params.width = (defaultSize * imageWidth / imageHeight).toInt()
            // 限制最大宽度
            if (params.width > maxWidthPx) {
                params.width = maxWidthPx
                // If maxWidthPx were 600, the width is capped at 600 and the height becomes 500 /
                // (1000 / 600) = 300, keeping the 2:1 ratio.
                params.height = (imageHeight / (imageWidth / maxWidthPx)).toInt()
            }
        } else {
            // 竖图
            params.height = halfScreenWidth.toInt()
            // A tall or square image gets half the screen width as its height. A 500x1000 image on
            // a 1080 px screen becomes 270 wide by 540 high.
            params.width = (halfScreenWidth * imageWidth / imageHeight).toInt()
        }
        // 使用 ImageLoader 显示圆角图片
        ImageLoader.display(
            imgView = itemView.findViewById<ImageView>(R.id.msgImg),
            url = imgMessage.path ?: "",
            roundPixels = cornerRadiusPx,
            error = com.shengns.xmgou.R.mipmap.icon_load_img_error
        )
    }



    override fun getContentView(height: Boolean): View? = null
}
