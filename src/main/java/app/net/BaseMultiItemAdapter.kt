/*
 * Adds one fixed item type, -99, to the library's multi-type adapter and binds it through
 * convertFixedItem and convertPayloads instead of the base path. The adapter can also register an
 * extra layout as type -100. Both bind overrides catch -99 first and pass every other type to the
 * base class.
 */
package app.net

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity as MultiItem

abstract class BaseMultiItemAdapter<T : MultiItem, VH : BaseViewHolder>
@JvmOverloads constructor(@LayoutRes private val layoutResId: Int, data: MutableList<T>? = null) :
        BaseMultiItemQuickAdapter<T, VH>(data) {

    init {
        addItemType(-99, layoutResId)
    }

    constructor(@LayoutRes layoutResId: Int, @LayoutRes extraLayoutResId: Int, data: MutableList<T>? = null)
            : this(layoutResId, data) {
        addExtraLayout(extraLayoutResId)
    }

    /**
     * Empty payloads mean a full rebind, which goes through the two-argument override, so -99
     * items still reach convertFixedItem.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val viewType = holder.itemViewType
        if (viewType == -99) {
            // Adapter positions count header views, so those are subtracted: with two headers,
            // position 5 reads item 3.
            val item = getItem(position - headerLayoutCount)
            convertPayloads(holder, item, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun isFixedViewType(type: Int): Boolean {
        return super.isFixedViewType(type) || type == -99
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val viewType = holder.itemViewType
        if (viewType == -99) {
            val item = getItem(position - headerLayoutCount)
            this.convertFixedItem(holder, item)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    abstract fun convertFixedItem(holder: VH, item: T)

    /**
     * This does nothing by default, so partial updates of -99 items change nothing unless a
     * subclass overrides it.
     */
    open fun convertPayloads(helper: VH, item: T, payloads: List<Any>) {}

    fun addExtraLayout(@LayoutRes extraLayoutResId: Int) {
        // -100 is neither fixed nor caught by the bind overrides, so the base class binds its
        // items.
        addItemType(-100, extraLayoutResId)
    }
}
