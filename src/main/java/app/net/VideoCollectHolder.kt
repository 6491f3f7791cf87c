/*
 * Fills a favourites row for a video message: it sizes the cover, loads it with rounded corners
 * and shows the duration as minutes and seconds. Rows whose message is not a VideoMessage get only
 * the base binding and no click listener.
 */
package app.net

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.umbrella.im.im_core.message.VideoMessage
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.me.CollectAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 视频收藏栏
 */
class VideoCollectHolder(itemView: View) : CollectViewHolder(itemView) {

    private val coverWidth: Int = ScreenUtils.dpToPx(90F)
    private val cornerRadius: Int = ScreenUtils.dpToPx(5F)

    @SuppressLint("SimpleDateFormat")
    override fun bind(position: Int, collect: Collect, listener: CollectAdapter.OnCollectClickListener?) {
        super.bind(position, collect, listener)
        val message = collect.message
        if (message is VideoMessage) {
            // 获取封面宽高
            val w = if (message.width<=0) 200f else message.width
            val h = if (message.height<=0) 200f else message.height

            val img_video = itemView.findViewById<ImageView>(R.id.img_video)
            val params = img_video.layoutParams
            // Covers no wider than coverWidth keep their own size. Wider ones shrink to coverWidth
            // and keep their aspect ratio. For example, a 400x300 cover with coverWidth 270
            // becomes 270x202 (270*300/400 = 202.5, truncated).
            if (coverWidth >= w) {
                params.width = w.toInt()
                params.height = h.toInt()
            } else {
                params.width = coverWidth
                params.height = ((coverWidth * h) / w).toInt()
            }
            // A null or empty cover falls back to videoLocal.
            if (message.cover.isNullOrEmpty()) {
                ImageLoader.loadRounded(itemView.findViewById(R.id.img_video), message.videoLocal?:"", cornerRadius)
            }else{
                ImageLoader.loadRounded(itemView.findViewById(R.id.img_video), message.cover?:"", cornerRadius)
            }
            // 格式化时间
            val format = SimpleDateFormat(
                "mm:ss"
            )
            // UTC keeps the local offset out of the result. The duration is read as milliseconds,
            // so 75000 shows 01:15, and an hour or more wraps the minutes.
            format.timeZone = TimeZone.getTimeZone("UTC")
            itemView.findViewById<TextView>(R.id.tv_time).text = format.format(Date(message.duration))
        itemView.setOnClickListener {
            listener?.onCollectClick(collect)
        }
        }
    }

}
