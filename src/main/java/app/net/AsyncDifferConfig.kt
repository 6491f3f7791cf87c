/*
 * Bundles the executors and the item callback that list diffing uses, built through Builder. The
 * setters may be called in any order before build(). build() keeps a null main-thread executor as
 * it is. A missing background executor is replaced by a two-thread fixed pool, created once under
 * LOCK and then shared by every later build of any Builder.
 */
package app.net

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 列表差异计算的配置类
 *
 * @param T 差异回调所比较的数据项类型。
 */
class AsyncDifferConfig<T>(@RestrictTo(RestrictTo.Scope.LIBRARY)
                           val mMainThreadExecutor: Executor?, val backgroundThreadExecutor: Executor, val diffCallback:
                           DiffUtil.ItemCallback<T>) {

    class Builder<T>(private val mDiffCallback:
                     DiffUtil.ItemCallback<T>) {
        private  var mMainThreadExecutor:Executor? =null
        private var mBackgroundThreadExecutor :Executor?=null

        /**
         * 设置主线程执行器，可为空。
         */
        fun setMainThreadExecutor(executor: Executor?): Builder<T> {
            mMainThreadExecutor = executor
            return this
        }

        /**
         * 设置后台工作的执行器。未设置时使用共享的双线程固定线程池。
         */
        fun setBackgroundThreadExecutor(executor: Executor?): Builder<T> {
            mBackgroundThreadExecutor = executor
            return this
        }

        /**
         * 创建给定回调的 [AsyncDifferConfig]。
         *
         * @return 一个新的 AsyncDifferConfig
         */
        fun build(): AsyncDifferConfig<T> {
            // Example: two builders that set no background executor both end up with the same pool
            // object.
            if (mBackgroundThreadExecutor == null) {
                synchronized(LOCK) {
                    if (sDefaultThreadPool == null) {
                        sDefaultThreadPool = Executors.newFixedThreadPool(2)
                    }
                }
                mBackgroundThreadExecutor = sDefaultThreadPool
            }
            // The !! holds because the branch above assigns the shared pool whenever no executor
            // was set.
            return AsyncDifferConfig<T>(mMainThreadExecutor, mBackgroundThreadExecutor!!, mDiffCallback)
        }

        companion object {

            private val LOCK = Any()
            private var sDefaultThreadPool: Executor? = null
        }
    }
}
