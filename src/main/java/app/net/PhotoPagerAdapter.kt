/*
 * Backs a ViewPager that previews the images and videos in box.datas, one page per item.
 * instantiateItem reuses the cached view for a position or inflates one. It then binds that
 * position's item afresh: play-button visibility and click, image loading and the long-press
 * callback. destroyItem detaches the page and trims the position-keyed cache once it exceeds its
 * limit.
 */
package app.net

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.photoview.PhotoView
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.PreViewBox
import com.umbrella.im.xianxin.bean.PreViewItem

/**
 * 图片/视频预览适配器
 */
class PhotoPagerAdapter(
    val box: PreViewBox?
) : PagerAdapter() {

    /** 视图缓存池（避免重复 inflate） */
    private val viewCache: SparseArray<View> = SparseArray()

    /** 最大缓存数量 */
    private val maxCacheSize = 25

    /** 长按事件回调 */
    private var longClickListener: ((PreViewItem) -> Boolean)? = null

    fun setOnItemLongClickListener(longClickListener: (PreViewItem) -> Boolean) {
        this.longClickListener = longClickListener
    }

    /**
     * No pages when box or its data list is null.
     */
    override fun getCount(): Int = box?.datas?.size ?: 0

    /**
     * Pages are keyed by their own view, because instantiateItem returns the view it adds.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Lookup is by position, so a cached view is reused only for the same index; the play icon
        // drawable is set once, at inflation.
        val itemView = viewCache[position] ?: run {
            val layout = LayoutInflater.from(container.context)
                .inflate(R.layout.item_picture_gallery, container, false)
            layout.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivPlay)
                .setImageResource(com.ehking.sdk.R.drawable.picture_icon_video_play)
            viewCache.put(position, layout)
            layout
        }

        // Null when there is no data; the image then loads an empty path.
        val item = box?.datas?.get(position)
        // 仅类型为 2 时显示播放按钮
        itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivPlay).visibility = if (item?.type == 2) View.VISIBLE else View.GONE
        // A new listener is attached on each bind so it refers to the current item.
        itemView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.ivPlay).setOnClickListener(MediaClickListener(item, itemView))

        // 加载图片，失败时改用另一种加载方式
        try {
            itemView.findViewById<PhotoView>(com.umbrella.im.xianxin.R.id.photoView).let { photo ->
                photo.loadRoundImage(item?.path ?: "", defaultDraw = R.mipmap.icon_load_img_error)
            }
        } catch (e: Exception) {
            // Runs only when loadRoundImage throws.
            itemView.findViewById<PhotoView>(com.umbrella.im.xianxin.R.id.photoView).loadImage(item?.path ?: "", defaultDraw = R.mipmap.icon_load_img_error)
        }

        // 设置长按监听
        itemView.findViewById<PhotoView>(com.umbrella.im.xianxin.R.id.photoView).apply {
            maximumScale = 6f
            setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // Returning false leaves the long press unconsumed when there is no item or
                    // listener.
                    return if (item == null || longClickListener == null) false
                    else longClickListener?.invoke(item) ?: false
                }
            })
        }

        // 添加到容器
        container.addView(itemView)
        return itemView
    }

    /** 点击播放视频 */
    private class MediaClickListener(
        private val item: PreViewItem?,
        private val view: View
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val args = Bundle().apply {
                // The bundle carries the item twice: as a LocalMedia built from its path and as
                // the item itself.
                putParcelable("mediaKey", LocalMedia().apply { path = item?.path })
                putParcelable("BOX_KEY", item)
            }
            VideoPlayActivity.start(view.context, args, 1)
        }
    }

    /** 缓存超过上限时移除该位置的视图 */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // The size is checked before removal: with 26 cached views, destroying position 3 evicts
        // only position 3; at 25 or fewer the view stays cached for reuse.
        if (viewCache.size() > maxCacheSize) viewCache.remove(position)
    }
}
