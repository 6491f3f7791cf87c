/*
 * Forwards each emitted item to onSuccess, so subclasses implement only that, while error display
 * and the context-or-view choice stay with BaseObserver's constructors.
 */
package app.net

import android.content.Context

/**
 * Observer of a server call: a result goes to onSuccess; an error, unless a subclass handles it,
 * is shown through the view (or as a toast) by BaseObserver.
 */
abstract class NetCallback<T : Any> : BaseObserver<T> {
    constructor(context: Context? = null) : super(context)

    constructor(view: BaseView) : super(view)

    override fun onNext(t: T) {
        onSuccess(t)
    }

    abstract fun onSuccess(t: T)
}
