/*
 * Base RxJava observer that does nothing on subscribe or completion; on error it logs, hides the
 * attached view's loading state and hands view, context and error to showNetError.
 */
package app.net

import android.content.Context

import com.umbrella.im.xxcore.util.Weak
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T> : Observer<T> {
    private var act: Context? by Weak<Context>()
    var baseView: BaseView? by Weak<BaseView>()
        private set

    companion object {
        const val TAG = "NetObserver"
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    /**
     * Each constructor sets only one of act and baseView, so the other is null when onError runs.
     */
    constructor(context: Context? = null) {
        this.act = context
    }

    constructor(view: BaseView) {
        this.baseView = view
    }

    override fun onError(e: Throwable) {
        AudioLogger.error(TAG, e, e.message)
        baseView?.hideLoading()
        showNetError(baseView, act, e, true)
    }
}
