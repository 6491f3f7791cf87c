/*
 * Supplies default factory methods that wrap a given adapter in the library's stock drag, up-fetch
 * and load-more modules. An implementer can override any method to return its own module instead.
 */
package app.net

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule as DraggableModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule as LoadMoreModule
import com.chad.library.adapter.base.module.BaseUpFetchModule as SwipeModule

interface AdapterModuleFactory {
    fun createDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): DraggableModule {
        return DraggableModule(baseQuickAdapter)
    }

    /**
     * SwipeModule is the library's up-fetch module imported under another name.
     */
    fun createSwipeModule(baseQuickAdapter: BaseQuickAdapter<*, *>): SwipeModule {
        return SwipeModule(baseQuickAdapter)
    }

    fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return LoadMoreModule(baseQuickAdapter)
    }
}
