@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ThreadSafeHeap as Heap

/**
 * 用于安装到 Heap 的节点接口。
 */
@InternalCoroutinesApi
internal interface HeapNode {

    /**
     * Heap 实例
     */
    var heap: Heap<*>?

    /**
     * 索引位置
     */
    var index: Int
}
