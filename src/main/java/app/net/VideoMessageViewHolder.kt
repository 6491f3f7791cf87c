/*
 * Binds a video message by sizing the cover ImageView from the message's width and height, capped
 * at 90dp wide with the aspect ratio kept. It then loads a rounded image from the cover, or from
 * the local video path when there is no cover.
 */
package app.net

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.im_core.message.VideoMessage
import com.umbrella.im.xianxin.R

class VideoMessageViewHolder(itemView: View, listener: MessageClickListener, rightAligned: Boolean)
    : MessageViewHolder(itemView, listener, rightAligned) {
    private val coverWidth = DensityUtils.dpToPx(90f)
    private val coverRadius = DensityUtils.dpToPx(5f)

    override fun getContentView(rightAligned: Boolean): View? {
        return null
    }

    override fun bindContent(position: Int, message: Message) {
        // Throws ClassCastException if the message is not a VideoMessage.
        val videoMessage = message as VideoMessage
        var w = videoMessage.width
        var h = videoMessage.height

        val defSize = 200f
        if (w <= 0) w = defSize
        if (h <= 0) h = defSize

        val coverImg = itemView.findViewById<ImageView>(R.id.coverImg)
        val params = coverImg.layoutParams
        // Example: if coverWidth is 270 px, a 1280x720 video gets 270x151, while a 100x50 one
        // keeps 100x50 as raw pixels.
        if (coverWidth >= w) {
            params.width = w.toInt()
            params.height = h.toInt()
        } else {
            params.width = coverWidth
            params.height = (coverWidth * h / w).toInt()
        }

        val cover = videoMessage.cover
        if (cover == null || cover.isEmpty()) {
            loadRounded(itemView.findViewById<ImageView>(R.id.coverImg),videoMessage.videoLocal?:"",coverRadius)
        } else {
            loadRounded(itemView.findViewById<ImageView>(R.id.coverImg),cover?:"",coverRadius)
        }
    }

}
