/*
 * Holds the favourites in items, which the activity edits directly before notifying, and picks a
 * row holder by each item's favoriteType. The view type is the favoriteType itself: the image,
 * video and text message types and TYPE_GOODS each get their own layout, and any other value gets
 * the generic one. Every holder binds through the same bind call, which receives the position, the
 * item and the listener.
 */
package com.umbrella.im.xianxin.me

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.net.CollectImageViewHolder
import app.net.CollectItemHolder
import app.net.CollectViewHolder
import app.net.CollectViewHolder2
import app.net.VideoCollectHolder
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.xianxin.R
import com.umbrella.im.xianxin.bean.Collect

/** The favourites list: each favourite in the row of its kind (favoriteType). */
class CollectAdapter : RecyclerView.Adapter<CollectViewHolder>() {

    interface OnCollectClickListener {
        fun onCollectClick(collect: Collect)
    }

    var listener: OnCollectClickListener? = null
    /**
     * Owned and changed by the caller, which must call a notify method after each change.
     */
    val items = mutableListOf<Collect>()

    override fun getItemViewType(position: Int): Int = items[position].favoriteType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types not listed fall back to the plain item_collect row instead of failing.
        return when (viewType) {
            MessageTypeEnum.MSG_IMG.typeInt -> CollectImageViewHolder(inflater.inflate(R.layout.item_collect_image, parent, false))
            MessageTypeEnum.MSG_VIDEO.typeInt -> VideoCollectHolder(inflater.inflate(R.layout.item_collect_video, parent, false))
            MessageTypeEnum.MSG_TEXT.typeInt -> CollectViewHolder2(inflater.inflate(R.layout.item_collect_text, parent, false))
            TYPE_GOODS -> CollectItemHolder(inflater.inflate(R.layout.item_collect_goods, parent, false))
            else -> CollectViewHolder(inflater.inflate(R.layout.item_collect, parent, false))
        }
    }

    override fun onBindViewHolder(holder: CollectViewHolder, position: Int) {
        holder.bind(position, items[position], listener)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        /** The type of a goods favourite: no message's typeInt. */
        const val TYPE_GOODS = 100
    }
}
