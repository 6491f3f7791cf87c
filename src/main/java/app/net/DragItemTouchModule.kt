/*
 * An adapter drag module that replaces its item touch helper with one built from the caller's
 * callback.
 */
package app.net

import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule as DraggableModule

class DragItemTouchModule(
    baseQuickAdapter: BaseQuickAdapter<*, *>,
    callback: ItemTouchHelper.Callback
) : DraggableModule(baseQuickAdapter) {
    init {
        itemTouchHelper = ItemTouchHelper(callback)
    }
}
