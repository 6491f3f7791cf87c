/*
 * Keeps a BaseQuickAdapter's data in step with whole new lists and single-item edits. It notifies
 * the adapter through a list update callback and tells registered listeners the previous and
 * current list. submitList handles the same list, null and an empty adapter at once. Otherwise it
 * computes a DiffUtil diff on the config's background executor and applies it through the result
 * executor. Each submit raises a generation counter, and a diff result is applied only if no later
 * submit happened. The item methods change adapter.data in place on the calling thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package app.net

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback as QuickAdapterUpdateCallback
import com.chad.library.adapter.base.diff.DifferImp as ListChangeSource
import com.chad.library.adapter.base.diff.ListChangeListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class QuickAdapterListDiffer<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val config: AsyncDifferConfig<T>
) : ListChangeSource<T> {

    /**
     * Raised by every submitList; DiffResultDispatcher compares it with its own generation to drop
     * stale results.
     */
    private var maxScheduledGeneration: Int = 0
    /**
     * Turns positional insert, remove and change events into adapter notifications.
     */
    private val listUpdateCallback: ListUpdateCallback = QuickAdapterUpdateCallback(adapter)
    private val mainThreadExecutor: Executor = MainThreadExecutor()
    private val listeners = CopyOnWriteArrayList<ListChangeListener<T>>()
    /**
     * Results use the config's main thread executor when it has one, otherwise the Handler-backed
     * executor below.
     */
    private var resultExecutor: Executor = config.mMainThreadExecutor ?: mainThreadExecutor

    /**
     * Listeners are told first and the commit callback runs last, so the callback sees listeners
     * already updated.
     */
    private fun dispatchCurrentListChanged(previousList: List<T>, commitCallback: Runnable?) {
        listeners.forEach {
            it.onCurrentListChanged(previousList, adapter.data)
        }
        commitCallback?.run()
    }

    /**
     * The data is swapped before updates are dispatched, so the adapter reads the new list when it
     * rebinds.
     */
    private fun commitUpdate(list: MutableList<T>, result: DiffUtil.DiffResult, runnable: Runnable?) {
        val lastList = adapter.data
        adapter.data = list
        result.dispatchUpdatesTo(listUpdateCallback)
        dispatchCurrentListChanged(lastList, runnable)
    }

    /**
     * Appends at the end; the insert position is the old size, e.g. a size of 3 notifies an insert
     * at 3.
     */
    fun addItem(item: T) {
        val lastList = adapter.data
        val lastListSize = lastList.size
        adapter.data.add(item)
        listUpdateCallback.onInserted(lastListSize, 1)
        dispatchCurrentListChanged(lastList, null)
    }

    override fun addListListener(listener: ListChangeListener<T>) {
        listeners.add(listener)
    }

    /**
     * pos must lie in 0..size, or the list add throws before anything is notified.
     */
    fun insertItem(pos: Int, item: T) {
        val lastList = adapter.data
        adapter.data.add(pos, item)
        listUpdateCallback.onInserted(pos, 1)
        dispatchCurrentListChanged(lastList, null)
    }

    /**
     * A null list is ignored; an empty list still sends an insert of zero items.
     */
    fun addItems(list: List<T>?) {
        list ?: return
        val lastList = adapter.data
        val lastLastListSize = lastList.size
        adapter.data.addAll(list)
        listUpdateCallback.onInserted(lastLastListSize, list.size)
        dispatchCurrentListChanged(lastList, null)
    }

    /**
     * The payload is passed to onChanged so bound views can update partially.
     */
    fun changeItem(pos: Int, item: T, payload: T?) {
        val lastList = adapter.data
        adapter.data.set(pos, item)
        listUpdateCallback.onChanged(pos, 1, payload)
        dispatchCurrentListChanged(lastList, null)
    }

    /**
     * Removes only the listeners; the adapter data stays as it is.
     */
    fun clear() {
        listeners.clear()
    }

    /**
     * Matches with equals and removes only the first match; an item not present changes and
     * notifies nothing.
     */
    fun removeItem(item: T) {
        val lastList = adapter.data
        val pos: Int = adapter.data.indexOf(item)
        if (pos == -1) {
            return
        }
        adapter.data.removeAt(pos)
        listUpdateCallback.onRemoved(pos, 1)
        dispatchCurrentListChanged(lastList, null)
    }

    fun removeAt(pos: Int) {
        val lastList = adapter.data
        adapter.data.removeAt(pos)
        listUpdateCallback.onRemoved(pos, 1)
        dispatchCurrentListChanged(lastList, null)
    }

    fun removeListener(listener: ListChangeListener<T>) {
        listeners.remove(listener)
    }

    @JvmOverloads
    fun submitList(list: MutableList<T>?, runnable: Runnable? = null) {
        // The counter rises even for the early return below. For example, if submit A is still
        // diffing (generation 1) and the current list is submitted again (generation 2), A's
        // result is dropped.
        val generation = ++maxScheduledGeneration
        // The same instance cannot be diffed against itself, so only the callback runs,
        // synchronously.
        if (list === adapter.data) {
            runnable?.run()
            return
        }
        val lastList = adapter.data
        // Null clears the adapter with a fresh empty list and reports every old position as
        // removed.
        if (list == null) {
            val size: Int = adapter.data.size
            adapter.data = ArrayList()
            listUpdateCallback.onRemoved(0, size)
            dispatchCurrentListChanged(lastList, runnable)
        } else {
            // With nothing shown, the list is adopted directly as one insert of all items,
            // skipping the diff.
            if (adapter.data.isEmpty()) {
                adapter.data = list
                listUpdateCallback.onInserted(0, list.size)
                dispatchCurrentListChanged(lastList, runnable)
            } else {
                // lastList is captured now, so the diff compares against what was shown when
                // submitList was called.
                config.backgroundThreadExecutor.execute(DiffTask(lastList, list, generation, runnable))
            }
        }
    }

    /**
     * Posts every command to the main looper, so it runs later even when called from the main
     * thread.
     */
    class MainThreadExecutor : Executor {
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }

    }

    private inner class DiffTask(
        private val oldList: List<T>,
        private val newList: MutableList<T>,
        private val generation: Int,
        private val runnable: Runnable?
    ) : Runnable {
        override fun run() {
            // The diff runs on the background executor, and DiffUtil.calculateDiff with one
            // argument also detects moves.
            val result = DiffUtil.calculateDiff(DiffCallbackImpl())
            resultExecutor.execute(DiffResultDispatcher(result))
        }

        private inner class DiffCallbackImpl : DiffUtil.Callback() {
            /**
             * DiffUtil asks for contents only for pairs that areItemsTheSame accepted, which
             * excludes a null paired with a non-null, so only both-null or both-set pairs arrive.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                if (oldItem != null && newItem != null) {
                    return config.diffCallback.areContentsTheSame(oldItem, newItem)
                }
                if (oldItem == null && newItem == null) {
                    return true
                }
                throw AssertionError()
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                if (oldItem == null || newItem == null) {
                    return oldItem == null && newItem == null
                }
                return config.diffCallback.areItemsTheSame(oldItem, newItem)
            }

            /**
             * A payload is asked for only when items match but contents differ; both-null pairs
             * always have equal contents, so only non-null pairs arrive.
             */
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                if (oldItem != null && newItem != null) {
                    return config.diffCallback.getChangePayload(oldItem, newItem)
                }
                throw AssertionError()
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun getOldListSize(): Int {
                return oldList.size
            }

        }

        private inner class DiffResultDispatcher(
            private val result: DiffUtil.DiffResult
        ) : Runnable {
            override fun run() {
                // Only the result of the latest submit is committed; older ones are discarded
                // without touching the adapter or running their callback.
                if (maxScheduledGeneration == generation) {
                    commitUpdate(newList, result, runnable)
                }
            }

        }
    }
}
