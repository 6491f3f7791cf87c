/*
 * Exposes a View's clicks as an RxJava Observable built on ViewClickObservable.
 */
package app.net

import android.annotation.SuppressLint
import android.view.View
import io.reactivex.Observable

/**
 * 监听View的点击事件
 */
@SuppressLint("CheckResult")
class ViewClicks(){
    companion object {
        private fun <T> isNull(`object`: T?): Boolean {
            return `object` == null
        }

        /**
         * Each call creates a new Observable for the given view.
         */
        fun observeClicks(view:View): Observable<View> = Observable.create(ViewClickObservable(view))


    }
}
